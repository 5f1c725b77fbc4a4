/*
 * Starts a file pipeline: it looks up services and beans through Application, roots a
 * DirectoryManager at baseDir and builds two FileQueues, one for processing and one for upload.
 * Files found under UPLOADED go into the process queue, which a pool of worker threads drains.
 * Files under WAIT go to the upload queue when uploading is on, and to the process queue when it
 * is off. With upload on, an FTP-backed transfer service feeds the upload threads, whose handler
 * outputs to the process queue, and a separate thread runs re-uploads. Last, one monitor thread
 * per DirMonitorConfig scans its directory into the same entry queue, so setters must run before
 * startServer.
 */
package com.nordano.afc.fileserver;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.fileserver.config.DirMonitorConfig;
import com.nordano.afc.fileserver.content.decoder.IFileDecoder;
import com.nordano.afc.fileserver.content.processor.provider.DefaultContentProcessorProvider;
import com.nordano.afc.fileserver.content.processor.provider.IContentProcessorProvider;
import com.nordano.afc.fileserver.queue.handler.FileProcessQueueHandler;
import com.nordano.afc.fileserver.queue.handler.FileReUploadQueueHandler;
import com.nordano.afc.fileserver.queue.handler.FileUploadQueueHandler;
import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.afc.fileserver.thread.FileLoadThread;
import com.nordano.afc.fileserver.travaler.handler.AbstractFileTravalerHandler;
import com.nordano.afc.fileserver.travaler.handler.MonitorMutilTypeFileTravalerHandler;
import com.nordano.afc.fileserver.travaler.handler.ProcessingFileTravalerHandler;
import com.nordano.afc.fileserver.validator.manager.IFileValidatorManager;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.FileQueue;
import com.nordano.commons.fileserver.IFileUPloadFilter;
import com.nordano.commons.fileserver.IFileValidator;
import com.nordano.commons.fileserver.directory.DirectoryManager;
import com.nordano.commons.fileserver.directory.DirectoryTravaler;
import com.nordano.commons.fileserver.thread.DirectoryMonitorThread;
import com.nordano.commons.fileserver.thread.FileQueueProcessThread;
import com.nordano.commons.fileserver.transfer.FileUPloadFilterImpl;
import com.nordano.commons.fileserver.transfer.IFileTransferService;
import com.nordano.commons.fileserver.transfer.SimpleFTPService;
import com.nordano.commons.log.Log;
import com.nordano.commons.log.Logs;
import com.nordano.commons.service.ILogService;

import java.io.File;
import java.util.List;

public class AFCFileServer {
	protected Log logger = Logs.getLog(AFCFileServer.class);
	
	/**
	 * Root handed to the DirectoryManager and parent of the UNCOMPRESSED directory watched for
	 * multi-type handlers; it is only read inside startServer.
	 */
	private String baseDir = "D:/AFCFileServer";
	
	/**
	 * Size of the pool draining the process queue; startServer raises a value of 0 or less to 1
	 * and writes it back to this field.
	 */
	private int dataProcessorThreadNumber = 5;
	
	/**
	 * Number of threads draining the upload queue, used only when upload is true and raised to 1
	 * when it is 0 or less.
	 */
	private int dataForwardThreadNumber = 2;

	/**
	 * Passed to SimpleFTPService.create once per FtpInfo; it has no effect when an
	 * IFileTransferService bean is found.
	 */
	private int ftpPoolSize = 2;
	

	/**
	 * Runs without upload, so WAIT files and monitored files all go to the process queue and no
	 * transfer service is built.
	 */
	public void startServer(DirMonitorConfig ...dirMonitorConfigArray){
		startServer(false,null,dirMonitorConfigArray);
	}
	public void startServer(boolean upload,List<FtpInfo> ftpInfos,DirMonitorConfig ...dirMonitorConfigArray){
		ILogService logService = null;
		
		// Having no monitor configs fails at once, before any service lookup, queue or thread
		// exists.
		if(dirMonitorConfigArray.length <= 0){
			throw new ApplicationException("监控目录不允许为空："+dirMonitorConfigArray);
		}
		
		try{
			// 服务 初始化
			IFileEntryService fileEntryService = (IFileEntryService) Application.getService(IFileEntryService.class);
			logService = (ILogService) Application.getService(ILogService.class);
			
			IFileUPloadFilter fileUPloadFilter = (IFileUPloadFilter) Application.getClassBean(IFileUPloadFilter.class, new FileUPloadFilterImpl());

			IContentProcessorProvider contentProcessorProvider = (IContentProcessorProvider) Application.getClassBean(IContentProcessorProvider.class, new DefaultContentProcessorProvider());
			// The provider gets the log service here, before the process handler receives it.
			contentProcessorProvider.setLogService(logService);
			
			IFileValidatorManager fileValidatorManager = (IFileValidatorManager) Application.getClassBean(IFileValidatorManager.class);

			IFileDecoder fileDecoder = (IFileDecoder) Application.getClassBean(IFileDecoder.class); 
			
			// 文件处理器
			AbstractFileTravalerHandler travalerHandler = (AbstractFileTravalerHandler) Application.getClassBean(AbstractFileTravalerHandler.class); 

			String applicationName = AFCApplication.getApplicationName() + "-" + AFCApplication.getVersion(AFCFileServer.class);
			logService.doBizLog(applicationName + "开始启动。");

			// 初始化目录管理器
			DirectoryManager directoryManager = new DirectoryManager();
			directoryManager.setBasePath(baseDir);
			logService.doBizLog("初始化文件管理器完成。");
			
			// 中间传递器队列
			FileQueue<FileEntry> processQueue = new FileQueue("处理队列");
			FileQueue<FileEntry> uploadQueue = new FileQueue("上传队列");
			logService.doBizLog("初始化队列完成。");
			
			// 文件遍历器
			DirectoryTravaler directoryTravaler = new DirectoryTravaler();
			
			// /////////////////////////////扫描UPLOADED文件，统计信息
			List<IFileValidator> validators = fileValidatorManager.getValidators();
			// UPLOADED entries always go to the process queue, whatever the upload flag says.
			ProcessingFileTravalerHandler uploadHandler = new ProcessingFileTravalerHandler("初始化统计UPLOADED目录");
			uploadHandler.setValidators(validators);
			uploadHandler.setLogService(logService);
			uploadHandler.setDirectoryManager(directoryManager);
			uploadHandler.setOutputFileQueue(processQueue);
			directoryTravaler.list(new File(directoryManager
					.getAbsoluteBasePath(DirectoryManager.DirectoryType.UPLOADED)), uploadHandler);
			logService.doBizLog("初始化统计UPLOADED目录完成。");
			
			// /////////////////////////////启动文件处理线程
			FileProcessQueueHandler handler = new FileProcessQueueHandler();
			handler.setContentProcessorProvider(contentProcessorProvider);
			handler.setFileDecoder(fileDecoder);
			handler.setFileEntryService(fileEntryService);
			handler.setLogService(logService);
			handler.setDirectoryManager(directoryManager);

			// Clamp example: a configured 0 or -3 still yields one thread named with index 0.
			if(dataProcessorThreadNumber <= 0){
				dataProcessorThreadNumber = 1;
			}

			// Every thread shares one handler and one queue; with the default of 5, the thread
			// names end in indexes 0 to 4.
			for(int i=0;i<dataProcessorThreadNumber;i++){
				FileQueueProcessThread processthread = new FileQueueProcessThread("文件处理线程"+i, processQueue, handler);
				processthread.setInterval(1);
				processthread.start();
			}
			logService.doBizLog("开启文件处理线程完成。");
			
			// /////////////////////////////扫描WAIT文件，统计信息，并加入到上传队列（根据实际情况）
			ProcessingFileTravalerHandler waitHandler = new ProcessingFileTravalerHandler("初始化统计WAIT目录");
			waitHandler.setValidators(validators);
			waitHandler.setLogService(logService);
			waitHandler.setDirectoryManager(directoryManager);
			// With upload on, WAIT entries sit in the upload queue until the upload threads are
			// started further down.
			waitHandler.setOutputFileQueue(upload ? uploadQueue : processQueue);
			directoryTravaler.list(new File(directoryManager
					.getAbsoluteBasePath(DirectoryManager.DirectoryType.WAIT)), waitHandler);
			logService.doBizLog("初始化统计WAIT目录完成。");

			// /////////////////////////////FTP通信提供者初始化
			if (upload) {
				if (dataForwardThreadNumber <= 0) {
					dataForwardThreadNumber = 1;
				}
				// Throws ApplicationException for null or empty ftpInfos; the outer catch then
				// logs it, so neither upload threads nor directory monitors get started.
				IFileTransferService fileTransferService = initFtpServer(
						ftpInfos, fileUPloadFilter);
				logService.doBizLog("需要上传文件，开启FTP服务完成。");
				
				// 文件处理队列
				FileUploadQueueHandler fileUploadQueueHandler = new FileUploadQueueHandler();
				fileUploadQueueHandler.setFileEntryService(fileEntryService);
				fileUploadQueueHandler.setFileTransferService(fileTransferService);
				fileUploadQueueHandler.setLogService(logService);
				fileUploadQueueHandler
						.setDirectoryManager(directoryManager);
				// This links the two stages: whatever the upload handler outputs goes on to the
				// process queue and its worker threads.
				fileUploadQueueHandler.setOutputFileQueue(processQueue);

				// This thread runs the re-upload handler rather than taking from the upload queue.
				FileLoadThread fileLoadThread = new FileLoadThread("文件上传线程");

				FileReUploadQueueHandler fileHandler = new FileReUploadQueueHandler();
				fileHandler.setFileEntryService(fileEntryService);
				fileHandler.setFileTransferService(fileTransferService);
				fileHandler.setLogService(logService);

				fileLoadThread.setFileHandler(fileHandler);
				fileLoadThread.start();

				if (dataForwardThreadNumber <= 0) {
					dataForwardThreadNumber = 1;
				}

				// 根据配置启动n个文件发送线程。
				for (int i = 0; i < dataForwardThreadNumber; i++) {
					FileQueueProcessThread thread = new FileQueueProcessThread(
							"文件上传线程" + i, uploadQueue, fileUploadQueueHandler);
					thread.setInterval(1);
					thread.start();
				}

				logService.doBizLog("需要上传文件，开启文件上传线程完成。");
			} else {
				logService.doBizLog("配置上传状态为["+upload+"]不需要上传文件。");
			}

			// /////////////////////////////文件夹监控
			travalerHandler.setOutputFileQueue(upload ? uploadQueue : processQueue);
			travalerHandler.setDirectoryManager(directoryManager);
			travalerHandler.setValidators(validators);
			travalerHandler.setLogService(logService);

			// One traveler instance is shared by all the monitor threads below.
			DirectoryTravaler dirMonitorTravaler = new DirectoryTravaler();
			// 文件夹监控
			for(DirMonitorConfig dirMonitorConfig : dirMonitorConfigArray){
				File ftpFile = new File(dirMonitorConfig.getMonitorDir());
				DirectoryMonitorThread directorymonitor = new DirectoryMonitorThread(
						"["+dirMonitorConfig.getName()+"]监控线程", ftpFile,
						travalerHandler, dirMonitorTravaler);

				long monitorInterval = dirMonitorConfig.getMonitorInterval();
				// A configured 0 or negative value falls back to 5000; for example, 2000 is used
				// as given.
				if(monitorInterval <=0)
				{
					directorymonitor.setInterval(5000);
				}
				else
				{//用户配置的时间
					directorymonitor.setInterval(monitorInterval);
				}
				directorymonitor.start();
			}
			//区分是否为多类型的文件travalerHandler
			if (travalerHandler instanceof MonitorMutilTypeFileTravalerHandler) {

				//添加一个对Uncompress文件的处理
				File ftpFile = new File(baseDir,"UNCOMPRESSED");
				// Only for MonitorMutilTypeFileTravalerHandler, an extra monitor watches
				// baseDir/UNCOMPRESSED at a fixed 5000, with the same handler and traveler.
				DirectoryMonitorThread directorymonitor = new DirectoryMonitorThread(
						"[UNCOMPRESSED]监控线程", ftpFile,
						travalerHandler, dirMonitorTravaler);
				directorymonitor.setInterval(5000);
				directorymonitor.start();

			}
			
			logService.doBizLog("数据处理启动完成。");
		} catch(Exception e){
			// The exception is logged and swallowed, so the caller can't tell that startup failed.
			logService.doBizErrorLog("数据处理启动异常。", e);
		}
	}

	/**
	 * The ftpInfos check comes first, so an empty list throws even when a transfer bean is
	 * configured. A failed bean lookup is logged and treated as absent; otherwise a
	 * SimpleFTPService gets one create per entry, keyed by file type, and is then started.
	 */
	private final IFileTransferService initFtpServer(List<FtpInfo> ftpInfos,IFileUPloadFilter fileUPloadFilter) {
		if(null == ftpInfos || ftpInfos.isEmpty()) {
			throw new ApplicationException("FTP信息不允许为空。");
		}
		IFileTransferService fileTransferService = null;
		try{
			fileTransferService = (IFileTransferService)Application.getClassBean(IFileTransferService.class, null);
		} catch(Exception e){
			logger.error("",e);
		}
		if(fileTransferService != null){
			logger.info("IFileTransferService已配置，类型："+fileTransferService.getClass().getName());
			return fileTransferService;
		}
		logger.info("IFileTransferService未配置，采用默认FTP方式传输");
		SimpleFTPService ftpService = new SimpleFTPService();
		ftpService.setFileUPloadFilter(fileUPloadFilter);
		for(FtpInfo entry : ftpInfos) {
			ftpService.create(entry.getFileType(), entry,ftpPoolSize);
		}
		ftpService.start();
		return ftpService;
	}


	/**
	 * These setters only affect later startServer calls, since the values are read during startup.
	 */
	public void setFtpPoolSize(int ftpPoolSize) {
		this.ftpPoolSize = ftpPoolSize;
	}

	public void setDataForwardThreadNumber(int dataForwardThreadNumber) {
		this.dataForwardThreadNumber = dataForwardThreadNumber;
	}

	public void setDataProcessorThreadNumber(int dataProcessorThreadNumber) {
		this.dataProcessorThreadNumber = dataProcessorThreadNumber;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}



}
