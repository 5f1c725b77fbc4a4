package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 目录配置: one folder of files in the settings (an FtpInfo element): the kinds of files it holds
 * (a comma list of numbers, decimal or 0x), its name, and whether it is backed up.
 */
public class FolderConfig {

	@XStreamAsAttribute
	private String fileType;

	@XStreamAsAttribute
	private String folderName;

	@XStreamAsAttribute
	private boolean needBackup;

	public String getFileType() {
		return fileType;
	}

	public String getFolderName() {
		return folderName;
	}

	public boolean isNeedBackup() {
		return needBackup;
	}
}
