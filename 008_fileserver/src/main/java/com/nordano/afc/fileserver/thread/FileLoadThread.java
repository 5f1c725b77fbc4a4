/*
 * Periodic task that pulls up to 1000 file entries for the configured date range from the
 * re-upload queue handler and passes each one to the handler's process method. The handler is
 * either injected through the setter or, while still null, looked up from the application; in that
 * case processing starts on the following run. A failure on a single file is logged and the loop
 * moves on; any other failure is logged and ends the run.
 */
package com.nordano.afc.fileserver.thread;

import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.queue.handler.FileReUploadQueueHandler;
import com.nordano.commons.application.Application;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.thread.EnhancedThread;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 定期加载文件,上传
 * 
 *
 */
public class FileLoadThread extends EnhancedThread {
	
	private static Log logger = LogFactory.getLog(FileLoadThread.class);
	
	/**
	 * 上传文件处理
	 */
	private FileReUploadQueueHandler fileHandler ;
	
	/**
	 * 获取文件列表的时间选择，默认3天
	 */
	private FileServerConstant.DateType dateType = FileServerConstant.DateType.THREE_DAYS;
	
	public FileLoadThread(String name){
		super(name);
		// Sets the base thread's interval to 60000 ms, which is one minute.
		setInterval(60000L);
	}
	
	@Override
	public void execute() {
		try{
			if(fileHandler!=null){
				List<FileEntry> fileList = fileHandler.loadFiles(1000,dateType);
				logger.debug("获取"+fileList.size()+"个文件用于上传处理。");
				if(fileList!=null){
					for(FileEntry file:fileList){
						try{
							fileHandler.process(file);
						}catch(Exception e){
							logger.error("处理文件失败"+file.getFullName(),e);
						}
					}
				}
			}else{
				// This run only fills the field and processes no files, so the first batch waits
				// for the next run.
				fileHandler =(FileReUploadQueueHandler)Application.getClassBean(
						FileReUploadQueueHandler.class );
			}
		}catch(Exception e){
			logger.error("加载文件列表失败",e);
		}
	}
	/**
	 * 设置文件处理方式，如三天，7天等
	 * @param dateType
	 */
	public void setDateType(FileServerConstant.DateType dateType){
		this.dateType = dateType;
	}
	/**
	 * 文件上传队列处理
	 * @param fileHandler
	 */
	public void setFileHandler(FileReUploadQueueHandler fileHandler) {
		this.fileHandler = fileHandler;
	}
}
