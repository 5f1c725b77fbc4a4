package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 参数切换类型: why a node's parameter version changed (TapVersionSwitchLog.switchType).
 */
public class AFCParameterSwitchType extends Definition {

	/**
	 * The only named switch reason, and it is a Short.
	 */
	@DicItem(name = "导入")
	public static final Short imported = 5;
}
