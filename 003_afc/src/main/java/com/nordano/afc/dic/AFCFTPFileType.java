package com.nordano.afc.dic;

/**
 * FTP文件类型: the kinds of file that nodes exchange over FTP (FileDownloadInfo.paraType, the FTP
 * settings of a kind, FtpInfo.fileType). The tree names no codes, so each kind takes its own.
 */
public class AFCFTPFileType {

	/** EOD参数文件: the parameter (EOD) files of a version. */
	public static final Integer EOD = 1;

	/** EOD资源文件: the resource files that parameter versions attach. */
	public static final Integer EOD_RES_FILE = 2;

	/** 黑名单文件: the blacklist versions (010). */
	public static final Integer BLK = 3;

	/** 模式履历文件: the waiver-date versions (010). */
	public static final Integer WAIVER = 4;

	/** 权限文件: the authority file SYSROLE00.xxxx. */
	public static final Integer AUTH = 5;
}
