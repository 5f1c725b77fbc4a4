package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 版本类型: the statuses of a version (TAP_MASTER_CONTROL_DATA.STATUS_TYPE, ParameterStatus's codes)
 * as a form's choices.
 */
public class AFCStatusType extends Definition {

	/**
	 * The codes 0, 1, 2 and 4 are not contiguous, and INVALID is 0, below CURRENT.
	 */
	@DicItem(name = "当前版本")
	public static final Integer CURRENT = 1;

	@DicItem(name = "将来版本")
	public static final Integer FUTURE = 2;

	@DicItem(name = "历史版本")
	public static final Integer HISTORY = 4;

	@DicItem(name = "作废版本")
	public static final Integer INVALID = 0;
}
