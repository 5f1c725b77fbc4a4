/*
 * Base for file handlers: it holds the name, output queue, directory manager, log service and
 * validator list, which are filled through the setters and used by the subclasses' process
 * methods. validateFile runs the validators in list order and stops at the first FAIL or RETRY.
 */
package com.nordano.afc.fileserver.travaler.handler;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.FileQueue;
import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.fileserver.IFileValidator;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.directory.DirectoryManager;
import com.nordano.commons.service.ILogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractFileTravalerHandler implements IFileHandler{

	private Log logger = LogFactory.getLog(AbstractFileTravalerHandler.class);
	
	protected String name;
	
	protected FileQueue outputFileQueue;
	
	protected DirectoryManager directoryManager;
	
	protected ILogService logService;
	
	/**
	 * 文件验证器
	 */
	protected List<IFileValidator> validators = new ArrayList<IFileValidator>();
	
	public AbstractFileTravalerHandler(String name){
		this.name = name;
	}
	
	/**
	 * 验证文件
	 * 
	 * @param file
	 * @return
	 */
	public final Result validateFile(FileEntry file) {
		// With an empty validator list the file passes as OK. Otherwise the result is that of the
		// last validator that ran.
		Result result = Result.OK;
		for(IFileValidator validator : validators){
			result = validator.validate(file);
			logger.debug("验证类型：" + validator.getClass().getSimpleName());
			String discription = validator.getDiscription();
			
			// Only FAIL writes a business warning and adds the validator's description as a
			// comment on the file. RETRY is just logged at debug level. Both skip the remaining
			// validators.
			if(result == Result.FAIL){
				doBizWarningLog("文件：" + file.getFullName() +
						" 验证结果：" + discription + ",验证失败。");
				file.addComment(discription);
				break;
			}else if(result == Result.RETRY){
				logger.debug("文件：" + file.getFullName()+" 验证结果：" + discription + "，等待 下次处理。");
				break;
			}
		}
		return result;
	}
	
	protected final void doBizWarningLog(String message){
		// When no log service is set, business warnings are dropped silently.
		if(logService != null){
			logService.doBizWarningLog(message);
		}
	}
	
	public void setDirectoryManager(DirectoryManager directoryManager){
		this.directoryManager = directoryManager;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	public void setOutputFileQueue(FileQueue outputFileQueue) {
		this.outputFileQueue = outputFileQueue;
	}
	
	public void setValidators(List<IFileValidator> validators) {
		// A null argument is ignored and the previous list is kept, initially an empty one, so
		// validateFile never iterates over null.
		if(validators != null){
			this.validators = validators;
		}
	}
	
	@Override
	public String toString() {
		return name;
	}
}
