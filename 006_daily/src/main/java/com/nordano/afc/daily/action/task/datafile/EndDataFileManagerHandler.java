/*
 * Ages out the END subfolder of the data-processing directory. Entries whose names start with a
 * yyyyMMdd date past the retention are zipped into the matching folder under the FTP backup base
 * and then removed. A second pass deletes files in that backup folder and its subfolders whose
 * names are dated beyond the separate backup retention. Both retentions are read from system
 * config on each run and fall back to 30 and 90 days.
 */
package com.nordano.afc.daily.action.task.datafile;

import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.file.ZipFileUtil;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EndDataFileManagerHandler extends AbstractFileManageHandler{
	private static Log logger = LogFactory.getLog(EndDataFileManagerHandler.class);
	private String subFolder = "END";
	private int daysOfUdDataExpried = 30;
	private int daysOfBackupFolderExpried=90;
	
	@Override
	public boolean cleanAction() {
		getConfigDays();
		logger.debug("daysOfUdDataExpried:" + daysOfUdDataExpried);
		logger.debug("daysOfBackupFolderExpried:" + daysOfBackupFolderExpried);
		backUpFiles();
		// Runs even when backUpFiles stopped early or found nothing, since the backup result is
		// not checked.
		cleanArchiveFiles();
		return false;
	}
	
	private void getConfigDays() {
		try {
			int udDataDays = SystemConfigManager.getConfigItemForInt("DAYS_OF_UD_DATA_EXPRIED");
			if (udDataDays > 0) {
				daysOfUdDataExpried = udDataDays;
			}
			int backupDays = SystemConfigManager.getConfigItemForInt("DAYS_OF_BACKUP_FOLDER_EXPRIED");
			if (backupDays > 0) {
				daysOfBackupFolderExpried = backupDays;
			}
		} catch (Exception e) {
			logger.error("获取过期配置时间异常", e);
		}
	}
	
	/**
	 * 备份数据处理文件夹数据
	 * @return true：备份数据成功
	 */
	public boolean backUpFiles(){
		String dataManagerBaseFolder = config.getDataManagerBaseFolder();
		if(dataManagerBaseFolder == null){
			logger.warn("数据处理文件清理没有配置数据处理的目录");
			return true;
		}
		// Only a single leading space is removed.
		if (dataManagerBaseFolder.startsWith(" ")) {
			dataManagerBaseFolder = dataManagerBaseFolder.substring(1, dataManagerBaseFolder.length());
		}
		String filePath = dataManagerBaseFolder + "/" + subFolder;
		
		File endPath = new File(filePath);	//数据处理的文件夹
		logger.debug("开始数据处理" + subFolder + "目录文件，保留该目录文件天数："+daysOfUdDataExpried);
		if (!endPath.exists()) {
			logger.warn("目标文件：" + endPath.getAbsolutePath() + "不存在，不需要清理。");
			return true;
		}else {
			String destBackUpPath = config.getFtpConfig().getBackupBaseFolder() + "/" + endPath.getName();
			File[] delFiles=endPath.listFiles();		//数据处理目录文件列表
			Date currentDate = DateTimeUtil.getCurrentBeginDate();
			for (File file : delFiles) {
				// Each entry's name must start with an eight-digit date; this check sits outside
				// the try, so a shorter name ends the whole pass with an exception.
				if(isExpried(file.getName(), daysOfUdDataExpried, currentDate, 0)){
					try {
						String zipFileName = file.getName()+".zip";
						// If a zip with the plain name is already there, a timestamp suffix keeps
						// it from being overwritten.
						if (new File(destBackUpPath, zipFileName).exists()) {
							zipFileName = file.getName()+"_"+ DateTimeUtil.formatCurrentDateToString("yyyyMMddHHmmss")+".zip";
						}
						ZipFileUtil.compressFile(file.getAbsolutePath(), destBackUpPath, zipFileName, "UTF-8");	//数据处理文件，压缩到备份目录
						logger.debug("备份文件：" + file.getAbsolutePath() + "到" + destBackUpPath + "”完成。");
					} catch (Exception e) {
						logger.error("备份异常文件:" + file.getAbsolutePath() + "异常。", e);
						// Stopping at the first compression failure keeps that source in place and
						// leaves later entries for the next run.
						return false;
					}
					// The source is removed only after compression returned without error.
					if(file.isFile()){
						file.delete();
					}else{
						FileUtil.deleteFolder(file);
					}
					logger.debug("清理源文件：" + file.getAbsolutePath() + "完成。");
				}
			}
		}
		return true;
	}
	

	public boolean cleanArchiveFiles() {
		String backUpArchivePath = config.getFtpConfig().getBackupBaseFolder() + "/" + subFolder;
		File backUpArchive = new File(backUpArchivePath);

		deleteArchiveFiles(backUpArchive, daysOfBackupFolderExpried);
		logger.debug("清理备份目录"+backUpArchivePath+"文件完成。");
		return true;
	}
}
