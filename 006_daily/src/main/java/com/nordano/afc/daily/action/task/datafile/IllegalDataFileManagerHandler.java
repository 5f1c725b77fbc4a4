/*
 * Archives and then removes old entries from the ILLEGAL subfolder of the configured data folder.
 * cleanAction first refreshes the two expiry day counts from system config. It then calls
 * backUpFiles and cleanArchiveFiles in that order. backUpFiles zips the entries that
 * IllegalFolderFilter accepts into the backup folder, and only then deletes those same entries,
 * which the filter recorded during the walk. cleanArchiveFiles hands the backup subfolder to the
 * inherited deleteArchiveFiles with the longer backup expiry.
 */
package com.nordano.afc.daily.action.task.datafile;

import com.nordano.afc.manager.SystemConfigManager;
import com.nordano.commons.file.IFolderFilter;
import com.nordano.commons.file.ZipFileUtil;
import com.nordano.commons.io.FileUtil;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IllegalDataFileManagerHandler extends AbstractFileManageHandler{

	private static Log logger = LogFactory.getLog(IllegalDataFileManagerHandler.class);
	
	private String subFolder="ILLEGAL";
	
	/**
	 * These defaults stay in force unless getConfigDays reads a positive value for them.
	 */
	private int daysOfUdDataExpried=30;
	private int daysOfBackupFolderExpried=90;
	
	@Override
	public boolean cleanAction() {
		String dataManagerBaseFolder=this.config.getDataManagerBaseFolder();
		
		if(dataManagerBaseFolder==null)
		{
			logger.warn("数据处理文件清理没有配置数据处理的目录");
			return true;
		}
		
		// This must run before backUpFiles, because the filter reads daysOfUdDataExpried while it
		// walks the folder.
		this.getConfigDays();
		
		logger.debug("daysOfUdDataExpried:"+daysOfUdDataExpried);
		logger.debug("daysOfBackupFolderExpried:"+daysOfBackupFolderExpried);
		
		//backup
		this.backUpFiles();
		this.cleanArchiveFiles();
		// The booleans from backUpFiles and cleanArchiveFiles are ignored, so a configured folder
		// always yields false, while a missing folder yields true.
		return false;
	}
	
	private void getConfigDays()
	{
		try
		{
			int d=SystemConfigManager.getConfigItemForInt("DAYS_OF_UD_DATA_EXPRIED");
			// Zero or negative values keep the default. If the second lookup throws, the first may
			// already have been applied.
			if(d>0) this.daysOfUdDataExpried=d;
			d=SystemConfigManager.getConfigItemForInt("DAYS_OF_BACKUP_FOLDER_EXPRIED");
			if(d>0) this.daysOfBackupFolderExpried=d;
		}catch(Exception e)
		{
			logger.error("获取过期配置时间异常",e);
		}
	}
	
	public boolean backUpFiles()
	{
		String dataManagerBaseFolder=this.config.getDataManagerBaseFolder();
		
		if(dataManagerBaseFolder==null)
		{
			logger.warn("数据处理文件清理没有配置数据处理的目录");
			return true;
		}
		
		// Only one leading space is stripped, so a value starting with two spaces still keeps one.
		if(dataManagerBaseFolder.startsWith(" ")) {
			dataManagerBaseFolder=dataManagerBaseFolder.substring(1,dataManagerBaseFolder.length());
		}
		
		String illegalPathString=dataManagerBaseFolder+"/"+this.subFolder;
		
		String backUpIllegalPath=this.config.getFtpConfig().getBackupBaseFolder()+"/"+this.subFolder;
		// The archive is named by the current day; if that file already exists, a second-precision
		// timestamp name is used instead so an earlier archive is not overwritten.
		String zipFileName=DateTimeUtil.formatDateToString(new Date(), "yyyyMMdd")+".zip";
		
		IllegalFolderFilter illegalFolderFilter=new IllegalFolderFilter();
		
		try
		{
			File f=new File(backUpIllegalPath,zipFileName);
			if(f.exists()) {
				zipFileName=DateTimeUtil.formatCurrentDateToString("yyyyMMddHHmmss")+".zip";
			}
			// During the compress walk, the filter both limits what goes into the zip and records
			// each accepted depth-2 entry.
			ZipFileUtil.compressFile(illegalPathString, backUpIllegalPath, zipFileName, "UTF-8", illegalFolderFilter);
		}catch(Exception e)
		{
			logger.error("备份数据处理illegal目录异常。",e);
			// Returning here skips cleanSrcFiles, so nothing is deleted unless the compress call
			// completed without throwing.
			return false;
		}
		
		// Deletes only the entries the filter recorded, not the whole ILLEGAL folder.
		illegalFolderFilter.cleanSrcFiles();
		logger.debug("清理数据处理illegal目录文件完成。");
		
		return true;
	}
	
	public boolean cleanArchiveFiles()
	{
		String backUpArchivePath=this.config.getFtpConfig().getBackupBaseFolder()+"/"+this.subFolder;
		
		File backUpArchive=new File(backUpArchivePath);
		
		// Archives in the backup subfolder are judged against the backup expiry, not the data
		// expiry.
		deleteArchiveFiles(backUpArchive,this.daysOfBackupFolderExpried);
		
		logger.debug("清理备份目录"+backUpArchivePath+"文件完成。");
		
		
		return true;
	}
	
	/**
	 * 文件夹过滤器
	 * 注意，这里是个非线程安全的方法
	 */
	private class IllegalFolderFilter extends IFolderFilter
	{

		/**
		 * A new filter is created for each backUpFiles call, so this list holds only that run's
		 * accepted entries.
		 */
		private List<File> compressFileList=new ArrayList<File>();
		
		@Override
		public boolean accept(File pathname) {
			// Only entries at depth 2 are tested for age. Every other depth is accepted so the
			// walk can continue through the folders.
			if(this.getDepth()==2)
			{
				logger.debug(pathname.getAbsolutePath()+" depth："+this.getDepth());
				// Age is judged against the start of the current day and is recomputed for each
				// entry.
				Date currentDate=DateTimeUtil.getCurrentBeginDate();
				if(isExpried(pathname.getName(),daysOfUdDataExpried, currentDate,0))
				{
					compressFileList.add(pathname);
					logger.debug("合法路径："+pathname.getAbsolutePath());
					return true;
				}else
				{
					return false;
				}
			}
			return true;
		}
		
		public void cleanSrcFiles()
		{
			for(File file:compressFileList)
			{
				// Each recorded entry is removed with FileUtil.deleteFolder, whether it is a file
				// or a folder.
				FileUtil.deleteFolder(file);
				logger.debug("清理源文件："+file.getAbsolutePath()+"完成。");
			}
		}
	}
}
