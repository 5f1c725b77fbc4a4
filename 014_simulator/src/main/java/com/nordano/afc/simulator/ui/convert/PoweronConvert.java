/*
 * Turns a switch-state cell into a label by comparing the cell's int value with 1.
 */
package com.nordano.afc.simulator.ui.convert;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 开关状态: 1 on (开启), anything else off (关闭).
 */
public class PoweronConvert extends ConvertorAdapter {

	@Override
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		// Null is tested before the cast, so an empty cell shows 关闭; since intValue truncates, 1.9
		// also shows 开启.
		return null != itemObject && ((Number) itemObject).intValue() == 1 ? "开启" : "关闭";
	}
}
