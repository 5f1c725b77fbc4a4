package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * UD非法类型: why a transaction of a device's data file went to the invalid table instead of the
 * transactions: its fields failed their checks, it was there already, or something else failed.
 */
public class AFCUDIllegalType extends Definition {

	@DicItem(name = "交易数据非法")
	public static final Integer TRANSACTION_INVALID = 0x01;

	@DicItem(name = "交易重复")
	public static final Integer TRANSACTION_DUPLICATE = 0x02;

	/**
	 * 0xFF is 255, a catch-all kept well apart from the specific codes 1 and 2.
	 */
	@DicItem(name = "未知原因")
	public static final Integer UNKNOW_INVLID = 0xFF;
}
