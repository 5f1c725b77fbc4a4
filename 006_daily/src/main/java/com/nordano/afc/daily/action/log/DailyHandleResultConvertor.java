/*
 * Turns a daily run result cell into its label: 0 shows success, 1 shows failure, and any other
 * number shows none. The value is parsed from its string form.
 */
package com.nordano.afc.daily.action.log;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 
 *         日始日终运行状态查询转换
 */
public class DailyHandleResultConvertor extends ConvertorAdapter {
	@Override
	public String getText(Object rowObject, Object itemObject, int row,
			int column, ColumnViewData view) {
		Short dailyResult = Short.valueOf(itemObject + "");
		if (dailyResult.shortValue() == 0) {
			return "成功";
		} else if (dailyResult.shortValue() == 1) {
			return "失败";
		} else {
			return "无";
		}
	}
}
