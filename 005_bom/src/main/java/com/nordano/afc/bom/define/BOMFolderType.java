/*
 * Short codes that name the folder kinds this module tells apart: system, trade, temporary and
 * error files, numbered zero to three.
 */
package com.nordano.afc.bom.define;

public class BOMFolderType {
	/** 系统文件目录(含配置，参数文件等) */
	public static final short SYSTEM_FILE_FOLDERTYPE = 0;
	/** 交易业务文件(含审计审计日志，设备日志，交易数据文件) */
	public static final short TRADE_FILE_FOLDERTYPE = 1;
	/** 临时文件目录(上传格式化前及UD文件仓库) */
	public static final short TEMP_FILE_FOLDERTYPE = 2;
	/** 错误文件目录 */
	public static final short ERROR_FOLDERTYPE = 3;
}
