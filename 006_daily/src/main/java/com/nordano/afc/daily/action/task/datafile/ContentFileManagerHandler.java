/*
 * Backs up and prunes the folders listed in the FTP config for this line and station. For each
 * folder entry, the first comma-separated file type selects the local and backup paths. When the
 * entry asks for backup and the local folder exists, that folder is zipped into the backup folder
 * under the folder name plus a timestamp. Every entry, backed up or not, then has its dated backup
 * subfolders older than the configured days removed.
 */
package com.nordano.afc.daily.action.task.datafile;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentFileManagerHandler extends AbstractFileManageHandler {
	private static Log logger = LogFactory.getLog(ContentFileManagerHandler.class);
	private boolean isCleanTempFolder;
	private int daysOfLocalFolderExpried=7;//本地目录
	private int daysOfBackupFolderExpried=90;//备份目录
	@Override
	public boolean cleanAction() {//备份ACC所有目录的文件
		// Without a server config nothing is done and true is returned, while a completed pass
		// returns false.
		if (config ==null ) return true;
		getConfigDays();
		logger.debug("daysOfBackupFolderExpried:" + daysOfBackupFolderExpried);
		for (FolderConfig fc : config.getFtpConfig().getFolderConfigs()) {
			// Integer.decode accepts decimal, 0x hex or leading-zero octal, so a type list such as
			// "0x10,0x11" yields 16.
			int fileType = Integer.decode(fc.getFileType().split(",")[0]);
			if (fc.isNeedBackup()) {//acc的全部目录备份,放在备份的文件夹里面
				String folderPath = sfs.getLocalFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), fileType);//放的文件
				File folder=new File(folderPath);
				String backUpFilePath = sfs.getBackupFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), fileType, true);//备份的文件
				if(folder.exists()){
					// The second-level timestamp keeps each run's zip distinct from earlier zips
					// in the same backup folder.
					String backUpFileName=fc.getFolderName()+"_"+DateTimeUtil.formatCurrentDateToString("yyyyMMddHHmmss")+".zip";
					backupFile(folderPath, backUpFilePath, backUpFileName);
					if (isCleanTempFolder) {//清除文件夹的文件
						String tempFolderPath = sfs.getTempFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), fileType);
						File tempFolder = new File(tempFolderPath);
						if(tempFolder.exists()){
							FileUtil.delFolder(tempFolder);
						}else{
							logger.warn(tempFolderPath+"目录不存在.");
						}
					}
				}else{
					logger.warn(folderPath+"目录不存在.");
				}
			}
			// Pruning sits outside the backup branch, so backup folders are aged out even for
			// entries that are not backed up.
			String backupFolderPath = sfs.getBackupFilePath(AFCApplication.getLineId(), AFCApplication.getStationId(), fileType,false);//备份目录路径，不创建目录
			File folder=new File(backupFolderPath);
			if(folder.exists()){
				deleteExpriedFolder(folder, daysOfBackupFolderExpried);
			}else{
				logger.warn(backupFolderPath+"目录不存在.");
			}
		}
		return false;
	}
	
	private void deleteExpriedFiles(File folder, int expriedDays, String fileNameFormat) {
		try {
			Date currentDate = DateTimeUtil.getCurrentBeginDate();
			for (File file : folder.listFiles()) {
				if (file.isFile()) {
					if (fileNameFormat != null) {
						int index = fileNameFormat.toUpperCase().indexOf("YYYYMMDD");//文件名中日期的位置
						if (index > -1) {
							try {
								if (isExpried(file.getName(), expriedDays, currentDate, index)) {
									file.delete();
								}
							} catch (Exception e) {
								logger.error("根据文件格式清理文件" + file.getAbsolutePath() + "异常", e);
							}
						} else {
							logger.error("文件夹" + folder.getAbsolutePath() + "下配置文件格式不符合日期要求，无法进行清理,配置的格式为" + fileNameFormat);
						}
					} else if (System.currentTimeMillis() - file.lastModified() >= expriedDays * 24 * 3600 * 1000L) {//按最后修改时间判断过期
						file.delete();
					}
				} else {
					deleteExpriedFiles(file, expriedDays, fileNameFormat);
				}
			}
		} catch (Exception e) {
			logger.error("清理文件夹" + folder.getAbsolutePath() + "异常", e);
		}
	}
	
	
	/**
	 * Only a positive configured value replaces the 90-day default; zero, a negative value or a
	 * failed read keeps whatever value the field already holds.
	 */
	private void getConfigDays() {
		try {
			int expriedTime=SystemConfigManager.getConfigItemForInt("DAYS_OF_BACKUP_FOLDER_EXPRIED");
			if(expriedTime>0){
				daysOfBackupFolderExpried=expriedTime;
			}	
		} catch (Exception e) {
			logger.error("获取过期配置时间异常",e);
		}
	}
}
