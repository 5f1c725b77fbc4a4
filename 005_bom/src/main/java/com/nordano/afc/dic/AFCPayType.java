/*
 * Dictionary of payment methods, each constant labelled by its DicItem name: 1 cash, 2
 * stored-value card.
 */
package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/** 支付方式: how a sale is paid. */
public class AFCPayType extends Definition {

	@DicItem(name = "现金")
	public static final Integer MONEY = 1;

	@DicItem(name = "储值卡")
	public static final Integer STORE_CARD = 2;
}
