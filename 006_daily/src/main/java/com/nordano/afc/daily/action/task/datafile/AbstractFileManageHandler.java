/*
 * Base class for the data-file cleanup handlers, whose subclasses implement cleanAction on top of
 * these helpers. The constructor fetches the server config and folder service and leaves them null
 * if the lookup fails. The helpers zip a source into a backup folder and delete folders or files
 * whose names start with a yyyyMMdd date older than a number of days counted from the start of
 * today.
 */
package com.nordano.afc.daily.action.task.datafile;

import com.nordano.afc.config.ServerConfig;
import com.nordano.afc.manager.ServerFolderService;
import com.nordano.commons.application.Application;
import com.nordano.commons.file.ZipFileUtil;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractFileManageHandler {
	private static Log logger = LogFactory.getLog(AbstractFileManageHandler.class);
	
	protected ServerFolderService sfs;
	protected ServerConfig config;
	public AbstractFileManageHandler() {
		try {
			this.config = Application.getConfig(ServerConfig.class);
			this.sfs = Application.getService(ServerFolderService.class);
		} catch (Exception e) {
			logger.error("构造AbstractFileManageHandler异常", e);
		}
	}
	
	public abstract boolean cleanAction();
	
	protected void backupFile(String srcPath, String backUpFilePath, String backUpFileName) {
		try {
			ZipFileUtil.compressFile(srcPath, backUpFilePath, backUpFileName, "UTF-8");
		} catch (Exception e) {
			// Compression failures are only logged, so a caller cannot tell whether the backup was
			// written.
			logger.error("备份文件夹异常" + srcPath + "异常", e);
		}
	}
	
	protected void deleteExpriedFolder(File folder, int expriedDays) {
		Date currentDate = DateTimeUtil.getCurrentBeginDate();
		// Only subdirectories are judged, by the date at the start of each name; plain files are
		// left alone, and a bad name skips only that entry.
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				try {
					if (isExpried(file.getName(), expriedDays, currentDate, 0)) {
						FileUtil.deleteFolder(file);//删除备份的文件夹
					}
				} catch (Exception e) {
					logger.error("根据文件格式清理文件" + file.getAbsolutePath() + "异常", e);
				}
			}
		}		
	}

	/**
	 * Parses the eight characters from index as yyyyMMdd and compares them with currentDate. With
	 * expriedDays 7, a name dated seven days before today's start differs by exactly 7*86400000 ms
	 * and is expired, while a name dated six days before is not. A name shorter than index+8
	 * throws.
	 */
	protected boolean isExpried(String name, int expriedDays, Date currentDate, int index) {
		Date fileNameDay = DateTimeUtil.parseStringToDate(name.substring(index, index + 8), "yyyyMMdd");
		if (currentDate.getTime() - fileNameDay.getTime() >= expriedDays * 24 * 3600 * 1000L) {
			return true;
		}
		return false;
	}

	public void deleteArchiveFiles(File archiveFile, int retainDays) {
		if (!archiveFile.exists()) {
			logger.warn("目标文件：" + archiveFile.getAbsolutePath() + "不存在，不需要清理。");
			return;
		}

		Date currentDate = DateTimeUtil.getCurrentBeginDate();
		if (archiveFile.isFile()) {
			if (isExpried(archiveFile.getName(), retainDays, currentDate, 0)) {
				boolean isDeleted = archiveFile.delete();
				if (isDeleted) {
					logger.debug("清理文件：“" + archiveFile.getAbsolutePath() + "”完成。");
				} else {
					logger.error("清理文件：“" + archiveFile.getAbsolutePath() + "”失败。");
				}
			}
		} else {
			// Directories are recursed into but never deleted themselves, even when they end up
			// empty.
			File[] delFiles = archiveFile.listFiles();
			for (File file : delFiles) {
				deleteArchiveFiles(file, retainDays);
			}
		}
	}
}
