/*
 * Handles a file found in the monitored directory. After validation, a RETRY leaves the file
 * untouched. Otherwise the file is recorded as received and then either moved to the wait
 * directory and offered to the output queue (OK), or moved to the illegal directory and saved with
 * process status 0. The save of a failed entry repeats until the file-entry service stops
 * answering RETRY.
 */
package com.nordano.afc.fileserver.travaler.handler;

import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.directory.DirectoryManager;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorFileTravalerHandler extends AbstractFileTravalerHandler {

	private static Log logger = LogFactory.getLog(MonitorFileTravalerHandler.class);

	/**
	 * 文件服务
	 */
	protected IFileEntryService fileEntryService;

	/**
	 * 数据库异常时，线程休眠毫秒
	 */
	private long saveRetryInterval = 60 * 1000L;
	
	public MonitorFileTravalerHandler(String name) {
		super(name);
	}
	
	public MonitorFileTravalerHandler() {
		super("文件目录监控");
	}

	public Result process(FileEntry file) {
		Result result = validateFile(file);
		
		// Returning before any save or move leaves both the file and the database as they were.
		if (result == Result.RETRY) {
			return result;
		}
		fileEntryService.saveReceivedFileList(file);
		if (result == Result.OK) {
			directoryManager.moveFile(DirectoryManager.DirectoryType.WAIT, file);
			outputFileQueue.offer(file);
		} else {
			directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, file);
			file.setProcessStatus(0);
			saveImCompressFileEntry(file);
		}
		return result;
	}

	public void setSaveRetryInterval(long saveRetryInterval) {
		this.saveRetryInterval = saveRetryInterval;
	}

	/**
	 * 如果保存数据库文件表异常，则休眠等待再次保存
	 */
	private final void sleepOnDBException() {
		try {
			Thread.sleep(saveRetryInterval);
		} catch (InterruptedException e) {
			logger.warn(e, e);
		}
	}

	private void saveImCompressFileEntry(FileEntry fileEntry) {
		Result result = fileEntryService.saveFileEntry(fileEntry);
		// Blocks the calling thread between attempts, sleeping saveRetryInterval (60000 ms by
		// default), with no limit on the number of retries. An interrupt during the sleep is
		// logged and the loop goes on.
		while (result == Result.RETRY) {
			sleepOnDBException();
			result = fileEntryService.saveFileEntry(fileEntry);
			logger.debug(fileEntry.getFullName() + "保存文件到数据库时，数据库异常，"
					+ "现在做内部数据库轮循操作(时间：" + new Date() + ")。");
		}
	}

	public void setFileEntryService(IFileEntryService fileEntryService) {
		this.fileEntryService = fileEntryService;
	}

}
