/*
 * Shared constants for file status, passenger flow direction, table and view names, pack modes and
 * notify or compress results, plus enums for charge type and day ranges.
 */
package com.nordano.afc.fileserver;

public class FileServerConstant {

	/**
	 * Stored as short; 0 means normal and 1 means abnormal.
	 */
	public static final short FILE_STATUS_NORMAL = 0;
	public static final short FILE_STATUS_ABNORMAL = 1;

	/**
	 * Unlike most constants here these are boxed Short, so compare them with equals or unbox them
	 * rather than relying on ==.
	 */
	public static final Short UP_PASSENGER_FLOW = 0;
	public static final Short DOWN_PASSENGER_FLOW = 1;
	public static final String T_MESSAGE_DATA_PROFIX = "TDF_PROCESSED_FILE";
	/**
	 * The suffixes 3DAY, 7DAY, 15DAY and 30DAY match the four DateType values by name.
	 */
	public static final String V_MESSAGE_DATA_3DAY = "V_TDF_PROCESSED_FILE_3DAY";
	public static final String V_MESSAGE_DATA_7DAY = "V_TDF_PROCESSED_FILE_7DAY";
	public static final String V_MESSAGE_DATA_15DAY = "V_TDF_PROCESSED_FILE_15DAY";
	public static final String V_MESSAGE_DATA_30DAY = "V_TDF_PROCESSED_FILE_30DAY";
	public static final String V_RECEIVED_FILE_LIST_3DAY = "V_TDF_RECEIVED_FILE_LIST_3DAY";
	public static final String V_RECEIVED_FILE_LIST_7DAY = "V_TDF_RECEIVED_FILE_LIST_7DAY";
	public static final String V_RECEIVED_FILE_LIST_15DAY = "V_TDF_RECEIVED_FILE_LIST_15DAY";
	public static final String V_RECEIVED_FILE_LIST_30DAY = "V_TDF_RECEIVED_FILE_LIST_30DAY";
	
	/** 不同线路进出收费类型 */
	public enum TransSupType {
		ENTRY,EXIT,SALE,ADD,OTHER;
	}
	
	public enum DateType {
		THREE_DAYS,SEVEN_DAYS,FIFTEEN_DAYS,THIRTY_DAYS;
	}
	
	/**
	 * 封车打包方式  lc = line and center
	 * */
	public static final short LC_PACK_BY_TIME = 0;//时间打包
	public static final short LC_PACK_BY_COUNT = 1;//件数打包（封车）
	
	
	/**
	 * 发送文件监控状态(恢复)
	 * */
	public static final short SEND_FILE_NOTIFY_SUCCESS = 0;
	public static final short SEND_FILE_NOTIFY_FAIL = 1;	
	
	/**
	 * 压缩文件监控
	 * */
	public static final short COMPRESS_FILE_SUCCESS = 0;
	public static final short COMPRESS_FILE_FAIL = 1;
	
}
