/*
 * Re-uploads files that an earlier pass left un-uploaded: loadFiles asks the entry service for
 * such entries, and process sends each one through the transfer service. A file gets up to retry+1
 * transfer attempts. An OK or IGNORE result leads to a transfer record and an updated upload time,
 * while any other result is only logged. It moves no files and feeds no output queue.
 */
package com.nordano.afc.fileserver.queue.handler;

import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.transfer.IFileTransferService;
import com.nordano.commons.service.ILogService;

import java.util.Date;
import java.util.List;

/**
 * 文件上传队列任务处理器的重传处理
 */
public class FileReUploadQueueHandler implements IFileHandler {
	private IFileTransferService fileTransferService;
	/**
	 * Count of extra attempts after the first one: 3 allows four transfer calls, and 0 allows one.
	 */
	private int retry = 3;
	protected String name;
	protected ILogService logService;
	private IFileEntryService fileEntryService; 

	public FileReUploadQueueHandler(String name){
		this.name=name;
	}
	public FileReUploadQueueHandler(){
		name="重传文件处理";
	}
	
	public List<FileEntry> loadFiles(int fetchCount, FileServerConstant.DateType dateType) {
		List<FileEntry> fileList=fileEntryService.getUnUploadProcessedFiles(1, fetchCount, dateType);
		return fileList;
	}
	
	@Override
	public Result process(FileEntry file) {
		Result result = Result.FAIL;
		Date uploadedTime = null;
		// The loop runs for i from 0 to retry and stops at the first OK, so an IGNORE or FAIL
		// leads to another attempt until the count runs out.
		for(int i=0;i<retry+1;i++){
			result = fileTransferService.transfer(file);
			if (result == Result.OK){
				file.setUploadStatus(1);
				uploadedTime = new Date();
				file.setUploadTime(uploadedTime);
				break;
			}
		}
		// IGNORE is saved like OK, but uploadedTime stays null and the upload status is not set,
		// so that record is saved with a null time.
		if(result==Result.OK || result==Result.IGNORE){
			saveFileUploadRecord(file, uploadedTime);
		}else{
			logService.doBizErrorLog("重传文件["+file.getFullName()+"]失败。");
		}
		return result;
	}
	/**
	 * A failure while saving the transfer record is logged and swallowed so the upload time is
	 * still updated; an exception from updateUploadTime itself is not caught here.
	 */
	private void saveFileUploadRecord(FileEntry file, Date uploadedTime) {
		try{
			fileEntryService.saveTransferRecord(file, uploadedTime);
		}catch (Exception e) {
			logService.doBizErrorLog("保存文件:"+file.getName()+" 上传记录表失败。",e);
		}
		fileEntryService.updateUploadTime(file,new Date());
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
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}
	public void setFileEntryService(IFileEntryService fileEntryService) {
		this.fileEntryService = fileEntryService;
	}
	public IFileEntryService getFileEntryService() {
		return fileEntryService;
	}

}
