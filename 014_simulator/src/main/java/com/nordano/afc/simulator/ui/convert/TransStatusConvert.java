package com.nordano.afc.simulator.ui.convert;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 模拟交易: whether the device is trading (模拟中) or not (停止).
 */
public class TransStatusConvert extends ConvertorAdapter {

	/**
	 * Only Boolean.TRUE shows 模拟中; null or any other value shows 停止.
	 */
	@Override
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		return Boolean.TRUE.equals(itemObject) ? "模拟中" : "停止";
	}
}
