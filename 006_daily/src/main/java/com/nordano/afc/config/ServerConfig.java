package com.nordano.afc.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器配置: the server's day-end task groups (a comma list; none: all of the database's), the
 * data-processing folder, and its FTP folders with their backup folder.
 */
@XStreamAlias("ServerConfig")
public class ServerConfig extends ConfigurationItem {

	private String taskGroups;

	private String dataManagerBaseFolder;

	/**
	 * Starts as an empty FTPConfig rather than null.
	 */
	private FTPConfig ftpConfig = new FTPConfig();

	/** The folders of files (FtpInfo elements) and the folder their backups go to. */
	public static class FTPConfig {

		/**
		 * The one folder that the backups of all the FTP folders go to.
		 */
		private String backupBaseFolder;

		/**
		 * Each FtpInfo element is one FolderConfig, with no element wrapping the list.
		 */
		@XStreamImplicit(itemFieldName = "FtpInfo")
		private List<FolderConfig> folderConfigs = new ArrayList<FolderConfig>();

		public String getBackupBaseFolder() {
			return backupBaseFolder;
		}

		public List<FolderConfig> getFolderConfigs() {
			return folderConfigs;
		}
	}

	public String getTaskGroups() {
		return taskGroups;
	}

	public String getDataManagerBaseFolder() {
		return dataManagerBaseFolder;
	}

	public FTPConfig getFtpConfig() {
		return ftpConfig;
	}
}
