/*
 * Shared constants: the trading code delimiter "-" and four integer group ids, from 0 to 3, for
 * display controls.
 */
package com.nordano.afc.bom;

public class Globals {
	/**
	 * 交易码分隔符的定义.
	 */
	public static final String TRADING_CODE_DELIMITERS = "-";

	/**
	 * 展示控件
	 */
	public static final Integer TICKET_NUMBER_GROUP = 3;
	public static final Integer SELL_INFO_GROUP = 2;
	public static final Integer SELL_TREE_LAYOUT_GROUP = 1;
	public static final Integer OTHER_GROUP = 0;
}
