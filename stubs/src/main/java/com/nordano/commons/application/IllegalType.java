/*
 * Replacement for the missing framework class com.nordano.commons.application.IllegalType: why a
 * data file was not processed cleanly, as bit flags that add up in a file's status (0 is success).
 */
package com.nordano.commons.application;

public class IllegalType {

	public static final Integer PROCESS_SUCCESSED = 0;

	public static final Integer FILE_CONTENT_INVALID = 0x01;

	public static final Integer FILE_NAME_INVALID = 0x02;

	public static final Integer FILE_NAME_DUPLICATE = 0x04;

	public static final Integer FILE_EXTRACT_INVALID = 0x08;

	public static final Integer TRANSACTION_INVALID = 0x10;

	public static final Integer TRANSACTION_DUPLICATE = 0x20;

	public static final Integer OTHER_EXCEPTION = 0x40;

	private static final String[] NAMES = { "文件内容非法", "文件名非法", "文件重复", "文件解压失败", "交易非法", "交易重复", "其他异常" };

	/** The names of the flags set in the status, or 处理成功 when none is. */
	public static String getIllegeTypeName(int status) {
		if (status == PROCESS_SUCCESSED) {
			return "处理成功";
		}
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < NAMES.length; i++) {
			if ((status & (1 << i)) != 0) {
				names.append(names.length() == 0 ? "" : ",").append(NAMES[i]);
			}
		}
		return names.toString();
	}
}
