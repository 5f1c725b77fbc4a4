/*
 * Uploads queued files one at a time through a pooled FTP service from a worker thread. Producers
 * call putFile to queue a file with its type and wake the worker. Each execute pass blocks until a
 * file is queued, uploads it, and on success calls the uploaded hook. A failed upload goes back to
 * the tail of the queue and the worker sleeps ten seconds before its next pass; init creates one
 * FTP pool per entry under the entry's key.
 */
package com.nordano.afc.bom.file.manager;

import com.nordano.afc.bom.file.IFileUploadManager;
import com.nordano.afc.bom.file.ftp.FTPEntry;
import com.nordano.afc.bom.file.ftp.FTPFileEntry;
import com.nordano.afc.bom.file.ftp.FTPPoolService;
import com.nordano.afc.bom.file.ftp.FTPResult;
import com.nordano.afc.bom.file.ftp.IFTPService;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.thread.EnhancedThread;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileUploadManager  extends EnhancedThread implements IFileUploadManager {

	private  Log logger = LogFactory.getLog(FileUploadManager.class);

	private LinkedList<FTPFileEntry> fileQueue = new LinkedList<FTPFileEntry>();

	private IFTPService ftpService = FTPPoolService.getInstance();

	public FileUploadManager() {
		super("文件上传管理");
		setInterval(1);

	}

	public void init(List<FTPEntry> ftpEntries) {
		for (FTPEntry ftpEntry : ftpEntries) {
			FtpInfo ftpInfo = ftpEntry.getFtpInfo();
			ftpService.create(ftpEntry.getKey(), ftpInfo, ftpEntry.getPoolSize());
		}
	}

	@Override
	public void error(Exception e) {
		super.error(e);
		logger.error("",e);
	}

	@Override
	public void execute() {
		super.execute();
		FTPFileEntry fileEntry = getFile();
		if(null != fileEntry){
			logger.debug("上传文件："+fileEntry.getFile());
			FTPResult upload = ftpService.upload(fileEntry);
			logger.debug("上传文件："+fileEntry.getFile()+"结果："+upload);
			if (upload == FTPResult.OK) {
				uploaded(fileEntry);
			} else {
				logger.debug("上传文件："+fileEntry.getFile()+"失败，重新放回队列，并等待10秒后上传。" );
				// Queues a new entry with the same type and file, behind any files added in the
				// meantime.
				putFile(fileEntry.getFileType(), fileEntry.getFile() );
				try {
					sleep(1000*10);
				} catch (InterruptedException e) {
					logger.error("等待重新上传异常。",e);
				}
			}
		}else{
			logger.warn("上传文件为空。");
		}
	
	}

	/** Told of each file now on its server; nothing here. */
	protected void uploaded(FTPFileEntry fileEntry) {
	}

	public void putFile(int fileType, File file ) {
		synchronized (fileQueue) {
			FTPFileEntry fileEntry =new FTPFileEntry(fileType, file);
			fileQueue.offer(fileEntry);

			// Wakes the worker blocked in getFile.
			fileQueue.notifyAll();
		}
	}

	private FTPFileEntry getFile(){
		synchronized (fileQueue) {
			try {
				// The loop checks again after every wake-up. If the wait is interrupted, it logs
				// and polls anyway, which gives null on an empty queue, and execute then logs a
				// warning.
				while(fileQueue.isEmpty()){
					logger.debug("上传队列为空，等待...");
					fileQueue.wait();
				}
			} 
			catch (InterruptedException e) {
				logger.error("从队列获取上传文件失败。",e);
			}
			return fileQueue.poll();
		}
	}

}
