package com.nordano.afc.dic;

import com.nordano.commons.application.IllegalType;
import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 文件异常类型: why the file server did not process a data file cleanly, the flags of IllegalType
 * that add up in a file's status.
 */
public class AFCFileIllegalType extends Definition {

	/**
	 * Values come from IllegalType, so the two stay equal. As flags they add up in one status, so
	 * test each with a bitwise and, not equality.
	 */
	@DicItem(name = "文件内容非法")
	public static final Integer FILE_CONTENT_INVALID = IllegalType.FILE_CONTENT_INVALID;

	@DicItem(name = "文件名非法")
	public static final Integer FILE_NAME_INVALID = IllegalType.FILE_NAME_INVALID;

	@DicItem(name = "文件重复")
	public static final Integer FILE_NAME_DUPLICATE = IllegalType.FILE_NAME_DUPLICATE;

	@DicItem(name = "文件解压失败")
	public static final Integer FILE_EXTRACT_INVALID = IllegalType.FILE_EXTRACT_INVALID;

	@DicItem(name = "交易非法")
	public static final Integer TRANSACTION_INVALID = IllegalType.TRANSACTION_INVALID;

	@DicItem(name = "交易重复")
	public static final Integer TRANSACTION_DUPLICATE = IllegalType.TRANSACTION_DUPLICATE;

	@DicItem(name = "其他异常")
	public static final Integer OTHER_EXCEPTION = IllegalType.OTHER_EXCEPTION;
}
