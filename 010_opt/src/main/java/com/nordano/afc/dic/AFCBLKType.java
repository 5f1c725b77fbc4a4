package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 黑白名单类型: the component types of the operation parameters (011's entity-versions-component
 * and entity-opt-component), the blacklists' in the blacklist type (AFCParameterType.BLK_TYPE),
 * the waiver dates' in the waiver type.
 */
public class AFCBLKType extends Definition {

	/**
	 * This is the one shared instance. The constructor is protected so subclasses can still extend
	 * it.
	 */
	private static final AFCBLKType instance = new AFCBLKType();

	/**
	 * 0x21 to 0x26 are the blacklist types, and WAIVER, 0x31, is the waiver type.
	 */
	@DicItem(name = "一卡通全量")
	public static final Integer FULL_YKT = 0x21;

	@DicItem(name = "一票通全量")
	public static final Integer FULL_YPT = 0x22;

	@DicItem(name = "一卡通增量")
	public static final Integer INCR_YKT = 0x23;

	@DicItem(name = "一票通增量")
	public static final Integer INCR_YPT = 0x24;

	@DicItem(name = "一票通号段")
	public static final Integer RANGE_YPT = 0x25;

	@DicItem(name = "员工票")
	public static final Integer STAFF = 0x26;

	@DicItem(name = "模式履历")
	public static final Integer WAIVER = 0x31;

	protected AFCBLKType() {
	}

	public static AFCBLKType getInstance() {
		return instance;
	}
}
