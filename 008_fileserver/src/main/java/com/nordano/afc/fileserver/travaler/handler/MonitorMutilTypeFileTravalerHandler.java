/*
 * Handles a directory that holds both plain and compressed files. process first runs the archive
 * validators on the file, and a RETRY there returns at once. Files the uncompress service does not
 * claim, or every file when no service is set, go through processOriginalSourceFile as plain
 * files. Claimed files that failed validation are moved to the illegal directory. The rest are
 * extracted into the uncompressed directory and, on success, moved by the finally block to the
 * archive directory.
 */
package com.nordano.afc.fileserver.travaler.handler;

import com.nordano.afc.fileserver.service.IFileEntryService;
import com.nordano.afc.fileserver.uncompress.IFileUncompressService;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileValidator;
import com.nordano.commons.fileserver.Result;
import com.nordano.commons.fileserver.directory.DirectoryManager;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 目录中多种类型（包括原始文件和压缩文件）的文件分别做验证、处理。
 * 
 *
 */
public class MonitorMutilTypeFileTravalerHandler extends
		AbstractFileTravalerHandler {

	private static Log logger = LogFactory.getLog(MonitorMutilTypeFileTravalerHandler.class);
		
	/**
	 * 压缩文件的文件验证器
	 */
	private List<IFileValidator> archiveFileValidator;

	/**
	 * 文件解压
	 */
	private IFileUncompressService uncompresser;

	/**
	 * 文件服务
	 */
	private IFileEntryService fileEntryService;

	/**
	 * 保存文件，数据库异常时，线程休眠毫秒
	 */
	private long saveRetryInterval = 60 * 1000L;
	
	public MonitorMutilTypeFileTravalerHandler(String name) {
		super(name);
		
	}
	
	public MonitorMutilTypeFileTravalerHandler() {
		super("监控压缩目录文件处理");
	}

	/**
	 * 压缩文件验证需重试时等待下次处理；非压缩文件按原始文件处理，压缩文件解压后归档。
	 */
	public Result process(FileEntry file) {
		String comment = "";
		Result result = Result.OK;
		// Archive validators run on every file, plain ones included, and a null list leaves the
		// result OK. The first FAIL stops the loop and keeps its description for the file comment.
		if(archiveFileValidator != null){
			for(IFileValidator validator : archiveFileValidator){
				result = validator.validate(file);
				logger.debug("验证类型：" + validator.getClass().getSimpleName());
				if(result == Result.FAIL){
					comment = validator.getDiscription();
					logService.doBizErrorLog("文件：" + file.getFullName() +
							" 验证失败：" + comment);
					break;
				}else if(result == Result.RETRY){
					logger.debug("文件：" + file.getFullName()+" 验证结果：" + result + "等待下次处理。");
					return result;
				}
			}
		}
		
		try{
			// A plain file follows its own validation; the archive validator result is only
			// returned here. So an archive FAIL does not stop a plain file from being queued, but
			// process still reports FAIL.
			if (uncompresser == null || !uncompresser.isCurrentFileType(file)) {
				//原始文件，直接处理。
				processOriginalSourceFile(file);
				return result;
			}
			if (result != Result.OK) {
				file.addComment(comment);
				directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, file);
				return result;
			}
			// The directory manager supplies the extraction target for this file; the archive
			// itself stays in place until the finally block.
			String uncompressPath = directoryManager.getPath(
					DirectoryManager.DirectoryType.UNCOMPRESSED, file);
			try {
				List<File> uncompressFiles = uncompresser.uncompress(file
						.getFullName(), uncompressPath);
				// The comment records the number of extracted files; for example, three files give
				// a comment stating 3 files.
				comment = "包含" + uncompressFiles.size() + "个文件";
			} catch (Exception e) {
				logger.error("解压文件" + file.getName() + "异常。", e);
				comment = "解压文件" + file.getName() + "异常。";
				// This flag is what keeps the outer finally from also moving the file, which has
				// just gone to the illegal directory, into the archive directory.
				file.addFileStatus(IllegalType.FILE_EXTRACT_INVALID);
				directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, file);
				return Result.FAIL;
			} finally {
				// Runs on both success and failure, so the file gets either the file count or the
				// error text as a comment.
				file.addComment(comment);
			}			
		}finally{
			
			// This block also runs after the early returns. The type check excludes plain files,
			// the OK check excludes archives that failed validation, and the status bit excludes
			// failed extractions. Only a successfully extracted archive is moved to the archive
			// directory.
			if (uncompresser != null && uncompresser.isCurrentFileType(file) && result == Result.OK
					&& (file.getFileStatus() & IllegalType.FILE_EXTRACT_INVALID) == 0) {
				directoryManager.moveFile(DirectoryManager.DirectoryType.ARCHIVE, file);
			}
		}
		return result;
	}
	
	
	/**
	 * 原始文件处理
	 * @param file
	 */
	private void processOriginalSourceFile(FileEntry file){
		// Follows the same steps as the single-type monitor handler: validate, stop on RETRY,
		// record as received, then either queue the file via the wait directory or send it to the
		// illegal directory and save it with status 0.
		Result result = validateFile(file);
		if (result == Result.RETRY) {
			return;
		}
		fileEntryService.saveReceivedFileList(file);
		if (result == Result.OK) {
			directoryManager.moveFile(DirectoryManager.DirectoryType.WAIT, file);
			logger.debug("文件：" + file.getFullName() + "放到队列: "
					+ outputFileQueue.getName());
			outputFileQueue.offer(file);
		} else {
			directoryManager.moveFile(DirectoryManager.DirectoryType.ILLEGAL, file);
			file.setProcessStatus(0);
			saveUnprocessFileEntry(file);
		}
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

	public void setSaveRetryInterval(long saveRetryInterval) {
		this.saveRetryInterval = saveRetryInterval;
	}

	private void saveUnprocessFileEntry(FileEntry fileEntry) {
		Result result = fileEntryService.saveFileEntry(fileEntry);
		
		// Retries without limit, sleeping saveRetryInterval (60000 ms by default) each time, until
		// the service returns anything other than RETRY.
		while (result == Result.RETRY) {
			sleepOnDBException();
			result = fileEntryService.saveFileEntry(fileEntry);
			logger.debug(fileEntry.getFullName() + "保存文件到数据库时，数据库异常，"
					+ "现在做内部数据库轮循操作(时间：" + new Date() + ")。");
		}
	}

	public void setUncompresser(IFileUncompressService uncompresser) {
		this.uncompresser = uncompresser;
	}

	public void setFileEntryService(IFileEntryService fileEntryService) {
		this.fileEntryService = fileEntryService;
	}

	public void setArchiveFileValidator(List<IFileValidator> archiveFileValidator) {
		this.archiveFileValidator = archiveFileValidator;
	}

}
