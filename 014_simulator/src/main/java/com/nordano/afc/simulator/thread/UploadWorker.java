/*
 * Uploads one file to the FTP location described by an FtpInfo. It can be called directly through
 * ftpUpload or run as a Runnable on the file given to the two-argument constructor. A file is
 * deleted only after a successful upload. Missing settings, a missing file or a failed upload
 * leave it in place and are only logged, so the caller may retry later.
 */
package com.nordano.afc.simulator.thread;

import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.communication.ftp.FtpUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;

public class UploadWorker implements Runnable {
	private static final Log log = LogFactory.getLog(UploadWorker.class);
	FTPClient ftpClient;
	private File file;
	private FtpInfo ftpInfo;

	public UploadWorker(FtpInfo ftpInfo) {
		this.ftpInfo = ftpInfo;
	}

	public UploadWorker(File file, FtpInfo ftpInfo) {
		this.file = file;
		this.ftpInfo = ftpInfo;
	}

	public void run() {
		log.info("开始FTP文件上传...");
		ftpUpload(file);
	}

	/**
	 * Never throws: IOException from the upload is caught, printed and logged through fail.
	 */
	public void ftpUpload(File tarFile) {
		try {
			// Missing FTP settings are logged and the file is left for a later pass.
			if (ftpInfo == null) {
				String msg = "上传的ftp信息为空，无法上传文件：" + tarFile.getName();
				log.error(msg);
				return;
			}
			// A file absent at this point counts as already handled and is not treated as a
			// failure.
			if (!tarFile.exists()) {
				log.warn("文件：" + tarFile.getAbsolutePath() + " 不存在，可能已经上传。");
				return;
			}
			// The host, user, password, port and working directory all come from ftpInfo.
			boolean ok = FtpUtil.uploadFile(ftpInfo.getHost(), ftpInfo.getUser(), ftpInfo.getPass(), ftpInfo.getPort(), ftpInfo.getWorkDir(), tarFile);
			if (ok) {
				log.info("文件上传成功...");
				tarFile.delete();
			} else {
				fail(tarFile, "未知");
			}
		} catch (IOException e) {
			e.printStackTrace();
			fail(tarFile, e.getMessage());
		}

	}

	/**
	 * Only logs the reason; the file is not moved or deleted, so it is retried on a later scan.
	 */
	private void fail(File tarFile, String msg) {
		log.info("上传失败,错误原因：" + msg);
	}
}
