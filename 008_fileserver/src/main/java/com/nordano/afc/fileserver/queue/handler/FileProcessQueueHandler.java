/*
 * Decodes a queued file, hands the decoded entity to a content processor chosen for that file,
 * then saves the file entry through the entry service. The decoder's outcome and the processor's
 * status code decide whether the file moves to the ILLEGAL or END directory. The fileStatus bit
 * flags on the FileEntry carry state between these steps and into the saved record. When no
 * processor is found, process returns IGNORE without moving or saving the file, so a later pass
 * can try it again. A save that answers REPEAT after a successful run moves the file to the REPEAT
 * directory.
 */
package com.nordano.afc.fileserver.queue.handler;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.fileserver.content.decoder.IFileDecoder;
import com.nordano.afc.fileserver.content.processor.IContentProcessor;
import com.nordano.afc.fileserver.content.processor.provider.DefaultContentProcessorProvider;
import com.nordano.afc.fileserver.content.processor.provider.IContentProcessorProvider;
import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.directory.DirectoryManager;
import com.nordano.commons.fileserver.error.ErrorCodeManager;
import com.nordano.commons.service.ILogService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件内容处理队列任务处理器。
 */
public class FileProcessQueueHandler implements IFileHandler {
	private final static Log logger = LogFactory.getLog(FileProcessQueueHandler.class);
	protected String name;
	protected DirectoryManager directoryManager;
	protected ILogService logService;
	private IFileDecoder fileDecoder;
	private IFileEntryService fileEntryService;
	private IContentProcessorProvider contentProcessorProvider = new DefaultContentProcessorProvider();
	/**
	 * Milliseconds to wait between save attempts while the entry service keeps answering RETRY;
	 * the default is 1000.
	 */
	private long saveTransactionRetryInterval=1000;
	public FileProcessQueueHandler() {
		name="文件内容处理";
	}
	public FileProcessQueueHandler(String name) {
		this.name = name;
	}

	@Override
	public Result process(FileEntry fileEntry) {
		Result result = Result.OK;
		Object xdrEntity = null;
		try {
			logger.debug("1.文件解析："+fileEntry.getName());
			xdrEntity = fileDecoder.decode(fileEntry);	
			// The file status is a bit set read after decoding, so masking with
			// FILE_CONTENT_INVALID tests only that flag; a status carrying that bit plus others
			// still counts as invalid.
			int tempStatus = fileEntry.getFileStatus() & IllegalType.FILE_CONTENT_INVALID.intValue();
			if(tempStatus == IllegalType.FILE_CONTENT_INVALID.intValue()){
				directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, fileEntry);
				// Clearing the entity makes the processing step below skip this file.
				xdrEntity = null;
				result = Result.FAIL;
			}
			
		} catch (Exception e) { // 捕获解析异常
			logService.doBizErrorLog(
					ErrorCodeManager.getErrorCode("FE", IllegalType.FILE_CONTENT_INVALID.intValue(), 1)
							+ fileEntry.getName() + "文件解析失败。", e);
			fileEntry.addComment("文件解析失败" + e.getMessage());
			// Process status 1 marks a failed run on each failure path; 2 marks success further
			// down.
			fileEntry.setProcessStatus(1);
			fileEntry.addFileStatus(IllegalType.FILE_CONTENT_INVALID);
			directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, fileEntry);
			result = Result.FAIL;
		}

		// A null entity, whether from an exception or a decoder returning null, skips processing;
		// a file flagged as content-invalid has its entity cleared and is not processed.
		if (xdrEntity != null) {
			logger.debug("2.文件明细入库："+fileEntry.getName());
			IContentProcessor processor = this.contentProcessorProvider.getProcessor(fileEntry);
			if (processor == null) {
				logger.fatal("文件"+fileEntry.getName()+"內容处理器不存在");//严重错误，重启解决。
				logService.doBizErrorLog("文件"+fileEntry.getName()+"內容处理器不存在，不移动文件，待重启后再处理");
				return Result.IGNORE;//此处直接返回，IGNORE出去后，下次还可以尝试进行处理。
			}
			fileEntry.setProcessTime(new Date());//记录处理时间
			int processResult = processor.process(fileEntry, xdrEntity);
			// Any code other than PROCESS_SUCCESSED is merged into the file status as a flag, and
			// the file is sent to ILLEGAL.
			if (processResult != IllegalType.PROCESS_SUCCESSED.intValue()) {
				fileEntry.setProcessStatus(1);
				fileEntry.addFileStatus(processResult);
				directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, fileEntry);
				result = Result.FAIL;
			} else {
				fileEntry.setProcessStatus(2);
				if (fileEntry.getFileType()!=AFCDeviceFileType.StockFile.shortValue()) {
					if(fileEntry.getFileType()==AFCDeviceFileType.PreSingleTicketSaleFile.shortValue()){
					}
				} 
				
				// The move to END needs the whole status to equal PROCESS_SUCCESSED, so any other
				// flag left on the entry keeps the file out of END while result keeps its earlier
				// value.
				if(fileEntry.getFileStatus()==IllegalType.PROCESS_SUCCESSED.intValue()){
					logger.debug("3.文件移动到END目录："+fileEntry.getName());
					directoryManager.moveFile(DirectoryManager.DirectoryType.END, fileEntry); // 文件处理成功，转移到处理完毕目录
					result = Result.OK;
				}
			}
		}

		logger.debug("4.文件信息入库："+fileEntry.getName() + " file 最终状态 : " + fileEntry.getFileStatus());
		// The final status is turned into a readable name and appended as a comment before the
		// save, so the stored record carries it.
		String illegeTypeName = IllegalType.getIllegeTypeName(fileEntry.getFileStatus());
		fileEntry.addComment(illegeTypeName);
		Result saveFileResult=saveFileEntry(fileEntry);
		// REPEAT is acted on only after a run that ended OK: the entry gets the duplicate-name
		// flag and the file moves to REPEAT, yet process still returns OK.
		if(result==Result.OK && saveFileResult==Result.REPEAT){
			fileEntry.addFileStatus(IllegalType.FILE_NAME_DUPLICATE);
			directoryManager.moveFile(DirectoryManager.DirectoryType.REPEAT, fileEntry); 
		}
		
		return result;
	}
	
	/**
	 * An interrupt during the wait is logged and ends the wait early, after which the save is
	 * tried again.
	 */
	private void sleepOnDBException(){
		try {
			Thread.sleep(saveTransactionRetryInterval);
		} catch (InterruptedException e) {
			logger.warn(e,e);
		}
	}

	/**
	 * Calls the service again after each pause until it answers something other than RETRY, and
	 * there is no limit on the number of attempts; OK, FAIL or REPEAT is passed back to process.
	 */
	private Result saveFileEntry(FileEntry fileEntry) {
		Result result = null;
		result = this.fileEntryService.saveFileEntry(fileEntry);
		while (result == Result.RETRY) {
			sleepOnDBException();
			result = this.fileEntryService.saveFileEntry(fileEntry);
			logger.debug(fileEntry.getFullName() + "保存文件到数据库时，数据库异常，现在做内部数据库轮循操作(时间："+new Date()+")。");
		}
		return result;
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

	public void setFileDecoder(IFileDecoder fileDecoder) {
		this.fileDecoder = fileDecoder;
	}

	public void setContentProcessorProvider(IContentProcessorProvider contentProcessorProvider) {
		this.contentProcessorProvider = contentProcessorProvider;
	}

	public void setFileEntryService(IFileEntryService fileEntryService) {
		this.fileEntryService = fileEntryService;
	}

	public String toString() {
		return this.name;
	}
}
