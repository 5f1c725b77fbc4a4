/*
 * Singleton dictionary of blacklist process flag values 1 to 3, all tagged with the group
 * ProcessFlag so they can be looked up together. Callers read the values as static Integer fields,
 * and getInstance returns the one shared instance.
 */
package com.nordano.afc.opt.constant;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.Dic;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 1＝锁卡；
 * 2＝不允许进站；
 * 3＝允许进站但不允许出站；
*/
@Dic(overClass = AFCBLKProcessFlag.class)
public class AFCBLKProcessFlag extends Definition {
	private static AFCBLKProcessFlag instance = new AFCBLKProcessFlag();

	private AFCBLKProcessFlag() {
	}

	public static AFCBLKProcessFlag getInstance() {
		return instance;
	}
	
	@DicItem(name="锁卡",group="ProcessFlag")
	public static Integer cardLock = 1;
	
	@DicItem(name="不允许进站",group="ProcessFlag")
	public static Integer inNotAllowed = 2;
	
	@DicItem(name="允许进，不允许出",group="ProcessFlag")
	public static Integer inAllowedOutNotAllowed = 3;
	
}
