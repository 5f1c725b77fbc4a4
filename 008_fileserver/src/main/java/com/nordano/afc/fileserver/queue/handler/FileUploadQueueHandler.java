/*
 * Uploads each file it is given through the transfer service, with up to retry extra attempts. On
 * success it saves a transfer record and moves the file into the UPLOADED directory. Every file
 * that gets through, uploaded or not, is then offered to outputFileQueue, so the next stage also
 * sees failures. The collaborators are injected through setters and used without null checks, so
 * each must be set before process reaches it.
 */
package com.nordano.afc.fileserver.queue.handler;

import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.FileQueue;
import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.directory.DirectoryManager;
import com.nordano.commons.fileserver.transfer.IFileTransferService;
import com.nordano.commons.service.ILogService;

import java.util.Date;

public class FileUploadQueueHandler implements IFileHandler {
	private IFileTransferService fileTransferService;
	/**
	 * Count of extra attempts after the first one; the default of 3 allows four transfer calls in
	 * all.
	 */
	private int retry = 3;
	protected String name;
	protected DirectoryManager directoryManager;
	protected ILogService logService;
	private FileQueue outputFileQueue;
	private IFileEntryService fileEntryService; 

	public FileUploadQueueHandler(String name){
		this.name=name;
	}
	public FileUploadQueueHandler(){
		name="上传文件处理";
	}
	@Override
	public Result process(FileEntry file) {
		Result result = Result.FAIL;
		Date uploadedTime = null;
		// The loop stops at the first OK; IGNORE and FAIL both use up an attempt and lead to
		// another try.
		for(int i=0;i<retry+1;i++){
			result = fileTransferService.transfer(file);
			if (result == Result.OK){
				file.setUploadStatus(1);
				uploadedTime = new Date();
				file.setUploadTime(uploadedTime);
				break;
			}
		}
		// Only OK counts as success here, so a final IGNORE is logged as a failed upload and the
		// file is not moved.
		if(result==Result.OK){
			// The record is saved before the move, so if saving throws, the file is neither moved
			// nor queued.
			saveFileUploadRecord(file, uploadedTime);
			directoryManager.moveFile(DirectoryManager.DirectoryType.UPLOADED, file);
		}else{
			logService.doBizErrorLog("上传文件["+file.getFullName()+"]失败。");
		}
		// This line is reached after both success and failure, so the output queue receives failed
		// uploads as well as uploaded ones.
		outputFileQueue.offer(file);
		return result;
	}
	/**
	 * Nothing catches a failure here, so an exception from the service leaves process before the
	 * move and the queue offer.
	 */
	private void saveFileUploadRecord(FileEntry file, Date uploadedTime) {
		fileEntryService.saveTransferRecord(file, uploadedTime);
	}
	
	public IFileTransferService getFileTransferService() {
		return fileTransferService;
	}

	public void setFileTransferService(IFileTransferService fileTransferService) {
		this.fileTransferService = fileTransferService;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public String toString(){
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDirectoryManager(DirectoryManager directoryManager) {
		this.directoryManager = directoryManager;
	}
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
	public void setOutputFileQueue(FileQueue outputFileQueue) {
		this.outputFileQueue = outputFileQueue;
	}
	public void setFileEntryService(IFileEntryService fileEntryService) {
		this.fileEntryService = fileEntryService;
	}
	public IFileEntryService getFileEntryService() {
		return fileEntryService;
	}

}
