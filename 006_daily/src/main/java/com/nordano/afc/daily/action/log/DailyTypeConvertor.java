/*
 * Turns a daily type cell into its label: 0 shows day start, 1 shows day end, and any other number
 * shows none. The value is parsed from its string form.
 */
package com.nordano.afc.daily.action.log;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 
 *         日志查询日始日终类别转换
 */
public class DailyTypeConvertor extends ConvertorAdapter {
	@Override
	public String getText(Object rowObject, Object itemObject, int row,
			int column, ColumnViewData view) {
		Short dailyType = Short.valueOf(itemObject + "");
		if (dailyType.shortValue() == 0) {
			return "日始";
		} else if (dailyType.shortValue() == 1) {
			return "日终";
		} else {
			return "无";
		}
	}
}
