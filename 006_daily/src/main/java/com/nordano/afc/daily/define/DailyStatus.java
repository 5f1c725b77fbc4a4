/*
 * Five task status codes, 0 to 4. TaskStatusConvertor maps each of them to a label and an icon.
 */
package com.nordano.afc.daily.define;

public class DailyStatus {
	public static final short HANDLE_SUCCESS = 0;//处理成功	
	public static final short HANDLE_FAIL = 1;//处理失败
	public static final short HANDLE_READY = 2;//未处理 
	public static final short HANDLE_PROCESSING = 3;//处理中
	public static final short HANDLE_REDOING = 4;//重做中
}
