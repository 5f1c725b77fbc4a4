/*
 * Finds the content processor for a file entry by looking up a bean named after the entry's file
 * type, reporting a warning and returning null when none is found. Business warnings go to the log
 * service when one is set and to the class logger otherwise.
 */
package com.nordano.afc.fileserver.content.processor.provider;

import com.nordano.afc.fileserver.content.processor.IContentProcessor;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.error.ErrorCodeManager;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.spring.BeanFactoryUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultContentProcessorProvider implements IContentProcessorProvider {
	private Log logger = LogFactory.getLog(DefaultContentProcessorProvider.class);

	private ILogService logService;

	public final IContentProcessor getProcessor(FileEntry fileEntry) {
		Short fileType = fileEntry.getFileType();

		debug("开始查找Processor" + fileType);

		IContentProcessor processor = getContentProcessor(fileType);

		// A missing processor is reported twice: once to the class logger, and once as a business
		// warning prefixed with an error code from ErrorCodeManager. Callers must handle the null
		// return.
		if (processor == null) {
			warn("未查找到类型为：" + fileType + "的Processor。");
			doBizWarningLog(ErrorCodeManager.getErrorCode("SW",
					IllegalType.OTHER_EXCEPTION, 1)
					+ "未查找到类型为：" + fileType + "的Processor。");
			return null;
		}
		else {
			return processor;
		}
	}

	private final IContentProcessor getContentProcessor(Short fileType) {
		IContentProcessor processor = null;
		try {
			// The bean name is "Processor" plus the type, so file type 3 looks up Processor3 and a
			// null type gives Processornull.
			processor = (IContentProcessor) BeanFactoryUtil.getBean("Processor" + fileType);
		}
		catch (Exception e) {
			logger.warn("未查找到类型为：" + fileType + "的Processor,尝试查找类型为：" + fileType + "的Processor。");
			try {
				processor = (IContentProcessor) BeanFactoryUtil.getBean("Processor" + fileType);
			}
			catch (ApplicationException e1) {
				logger.error("尝试查找类型为：" + fileType + "的Processor失败。", e1);
			}
		}
		return processor;
	}

	private final void doBizWarningLog(String string) {
		// Without a log service the message still reaches the class logger, so nothing is lost
		// when the setter was never called.
		if (logService != null) {
			logService.doBizWarningLog(string);
		}
		else {
			warn(string);
		}
	}

	/**
	 * 设置<code>ILogService</code>的实现类
	 * 
	 * @param logService
	 */
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	private final void debug(String message) {
		logger.debug(message);
	}

	private final void warn(String message) {
		logger.warn(message);
	}

}
