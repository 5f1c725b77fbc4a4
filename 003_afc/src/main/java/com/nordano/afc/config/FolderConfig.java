package com.nordano.afc.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 目录配置: one folder of files in the settings (an FtpInfo element): the kinds of files it holds
 * (a comma list of numbers, decimal or 0x), its name, and whether it is backed up; the FTP server
 * that takes them (address, port, login); and, as an item of its own (FolderConfig), a program's
 * work folder.
 */
@XStreamAlias("FolderConfig")
public class FolderConfig {

	/**
	 * Every setting is an attribute on the FolderConfig tag itself, not a child element.
	 */
	@XStreamAsAttribute
	private String fileType;

	@XStreamAsAttribute
	private String folderName;

	/**
	 * With no needBackup attribute, the field keeps its default of false.
	 */
	@XStreamAsAttribute
	private boolean needBackup;

	@XStreamAsAttribute
	private String ipAddr;

	/**
	 * A primitive int, so a missing port attribute reads as 0, not null.
	 */
	@XStreamAsAttribute
	private int port;

	@XStreamAsAttribute
	private String ftpName;

	@XStreamAsAttribute
	private String ftpPassword;

	/**
	 * The work folder is a separate item from the FTP settings above.
	 */
	@XStreamAsAttribute
	private String workFolder;

	public String getFileType() {
		return fileType;
	}

	public String getFolderName() {
		return folderName;
	}

	public boolean isNeedBackup() {
		return needBackup;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public int getPort() {
		return port;
	}

	public String getFtpName() {
		return ftpName;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public String getWorkFolder() {
		return workFolder;
	}
}
