package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 交易类型: the transaction type codes of the device transactions, as the simulator's data
 * generators produce them (0 init, 1 sale, 2 add value, 3 entry, 4 exit, 5 update, 6 refund,
 * 7 block).
 */
public class AFCTransactionType extends Definition {

	/**
	 * Static fields initialise in declaration order, so this instance is built before the codes
	 * below are assigned.
	 */
	private static final AFCTransactionType instance = new AFCTransactionType();

	public static AFCTransactionType getInstance() {
		return instance;
	}

	/**
	 * TransRecord_t keeps the type as a short, so these Integers need a cast there.
	 */
	@DicItem(name = "初始化")
	public static final Integer INIT = 0;

	@DicItem(name = "发售")
	public static final Integer SALE = 1;

	@DicItem(name = "充值")
	public static final Integer ADD_VALUE = 2;

	@DicItem(name = "进站")
	public static final Integer ENTRY = 3;

	@DicItem(name = "出站")
	public static final Integer EXIT = 4;

	@DicItem(name = "更新")
	public static final Integer UPDATE = 5;

	@DicItem(name = "退款")
	public static final Integer REFUND = 6;

	@DicItem(name = "锁卡")
	public static final Integer BLOCK = 7;
}
