package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 票卡大类: the family of a ticket, its main type (a ticket type is the main and the sub type).
 */
public class AFCTicketFamily extends Definition {

	@DicItem(name = "单程票")
	public static final Integer SINGLE_JOURNEY_T = 1;

	/**
	 * The codes skip 2; only 1 and 3 have names here.
	 */
	@DicItem(name = "出站票")
	public static final Integer EXIT_TOKEN_T = 3;
}
