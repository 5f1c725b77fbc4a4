/*
 * Dictionary of device event levels, each constant labelled for display by its DicItem name: 0
 * normal, 1 warning, 2 alarm.
 */
package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/** 事件等级: the level of a device event. */
public class AFCEventLevel extends Definition {

	@DicItem(name = "正常")
	public static final Integer NORMAL = 0;

	@DicItem(name = "警告")
	public static final Integer WARNING = 1;

	@DicItem(name = "报警")
	public static final Integer ALARM = 2;
}
