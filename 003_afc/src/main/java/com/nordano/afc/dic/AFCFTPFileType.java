package com.nordano.afc.dic;

/**
 * FTP文件类型: the kinds of file that nodes exchange over FTP (FileDownloadInfo.paraType, the FTP
 * settings of a kind). The tree names no codes; the other kinds it names (EOD, EOD_RES_FILE, BLK,
 * WAIVER) come with their parts and must take codes of their own.
 */
public class AFCFTPFileType {

	/** 权限文件: the authority file SYSROLE00.xxxx. */
	public static final Integer AUTH = 5;
}
