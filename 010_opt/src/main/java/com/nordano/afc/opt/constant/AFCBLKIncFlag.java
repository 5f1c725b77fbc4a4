/*
 * Singleton dictionary definition holding the one incremental blacklist flag value, 1, as a static
 * field registered through the Dic and DicItem annotations.
 */
package com.nordano.afc.opt.constant;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.Dic;
import com.nordano.commons.dic.annotation.DicItem;

@Dic(overClass = AFCBLKIncFlag.class)
public class AFCBLKIncFlag extends Definition {
	private static AFCBLKIncFlag instance = new AFCBLKIncFlag();

	private AFCBLKIncFlag() {
	}

	public static AFCBLKIncFlag getInstance() {
		return instance;
	}
	
	@DicItem(name="增量")
	public static Integer BLK_INCR = 1;
}
