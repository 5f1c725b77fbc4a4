package com.nordano.afc.manager;

/**
 * FTP信息管理: the kinds of FTP servers a node knows.
 */
public class FTPInfoManager {

	public enum FtpType {
		/** 导出: where files are sent out. */
		EXPORT_FTP,
		/** 导入: where files are taken in. */
		IMPORT_FTP
	}
}
