/*
 * Short codes for the daily run's phase, outcome and handling mode, plus a key suffix. The outcome
 * codes 0 and 1 match DailyStatus success and fail, but codes 2 and 3 here mean something else
 * than in DailyStatus.
 */
package com.nordano.afc.daily.define;

public class DailyHandleConstant {
	/** 每日处理开始和结束 */
	public static final short DAILY_START = 0;
	public static final short DAILY_END   = 1;
	
	/** 每日处理结束状态 */
	public static final short HANDLE_SUCCESS = 0;
	public static final short HANDLE_FAIL = 1;
	public static final short HANDLE_UN_REDO = 2;
	/** 尚有前序任务未完成 */
	public static final short HANDLE_PRE_IS_NOT_DONE = 3;
	
	/** 每日处理方式 */
	public static final short NOMAL_HANDLE = 0;	//正常处理
	public static final short REDO_HANDLE  = 1;	//重做处理
	
	/** 存储最后执行日期的键值名后缀 */
	public static final String HANDLE_DAY_CONFIG_SUFFIX = "_LAST_HANDLE_DAY";

}
