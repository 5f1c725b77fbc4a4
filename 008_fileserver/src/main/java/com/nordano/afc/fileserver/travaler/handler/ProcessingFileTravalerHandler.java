/*
 * Revalidates files in the wait/uploaded directories and offers a file to the output queue only
 * when every validator passes and a queue is set; FAIL and RETRY results are just returned, with
 * no move or save.
 */
package com.nordano.afc.fileserver.travaler.handler;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wait目录下文件检查,验证,输出队列
 * 
 *
 */
public class ProcessingFileTravalerHandler extends AbstractFileTravalerHandler {

	private Log logger = LogFactory.getLog(ProcessingFileTravalerHandler.class);
	
	public ProcessingFileTravalerHandler(String name) {
		super(name);
	}
	
	public ProcessingFileTravalerHandler() {
		super("处理wait/uploaded目录下的文件");
	}

	public Result process(FileEntry file){
		Result result = validateFile(file);
		if(outputFileQueue != null && result == Result.OK){
			logger.debug("文件：" + file.getFullName() + "放到队列: "
					+ outputFileQueue.getName());
			outputFileQueue.offer(file);
		}
		return result;
	}
}
