/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.transfer.SimpleFTPService: sends data files by FTP to the server
 * set for their kind, at most the pool's number of sends at once for a kind.
 */
package com.nordano.commons.fileserver.transfer;

import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileUPloadFilter;
import com.nordano.commons.fileserver.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class SimpleFTPService implements IFileTransferService {

	private IFileUPloadFilter fileUPloadFilter;

	private final Map<Integer, FtpInfo> servers = new HashMap<Integer, FtpInfo>();

	private final Map<Integer, Semaphore> pools = new HashMap<Integer, Semaphore>();

	private volatile boolean started;

	public void setFileUPloadFilter(IFileUPloadFilter fileUPloadFilter) {
		this.fileUPloadFilter = fileUPloadFilter;
	}

	public void create(int fileType, FtpInfo ftpInfo, int poolSize) {
		servers.put(fileType, ftpInfo);
		pools.put(fileType, new Semaphore(Math.max(1, poolSize)));
	}

	public void start() {
		started = true;
	}

	public Result transfer(FileEntry file) {
		FtpInfo ftp = null == file.getFileType() ? null : servers.get(file.getFileType().intValue());
		if (!started || null == ftp || (null != fileUPloadFilter && !fileUPloadFilter.accept(file))) {
			return Result.IGNORE;
		}
		Semaphore pool = pools.get(file.getFileType().intValue());
		try {
			pool.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return Result.RETRY;
		}
		try {
			return FtpUtil.uploadFiles(ftp.getHost(), ftp.getUser(), ftp.getPass(), ftp.getPort(), ftp.getWorkDir(),
					new File[] { new File(file.getFullName()) }) ? Result.OK : Result.FAIL;
		} finally {
			pool.release();
		}
	}
}
