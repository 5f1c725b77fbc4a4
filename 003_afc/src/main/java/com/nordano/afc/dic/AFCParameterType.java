package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 参数类型: the parameter (master file) type codes and their names: the parameter (EOD) types that
 * 011's master type settings ship, and the operation-parameter types of 010, numbered after them
 * (the version query counts 2 to 5 as blacklist kinds).
 */
public class AFCParameterType extends Definition {

	@DicItem(name = "票价参数")
	public static final Integer FARE_TYPE = 0;

	@DicItem(name = "运营时间参数")
	public static final Integer OPERATION_TIME_TYPE = 1;

	@DicItem(name = "黑名单参数")
	public static final Integer BLK_TYPE = 2;

	@DicItem(name = "模式履历参数")
	public static final Integer WAIVER_TYPE = 3;

	/**
	 * Static fields initialise in declaration order, so the codes above already hold their values
	 * when this instance is built.
	 */
	private static final AFCParameterType instance = new AFCParameterType();

	public static AFCParameterType getInstance() {
		return instance;
	}
}
