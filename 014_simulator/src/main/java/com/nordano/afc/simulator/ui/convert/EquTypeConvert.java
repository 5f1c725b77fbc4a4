/*
 * Shows a device-type cell as its AFCDeviceType name, falling back to the adapter's default text
 * when the cell is null or its number has no name.
 */
package com.nordano.afc.simulator.ui.convert;

import com.nordano.afc.dic.AFCDeviceType;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

/**
 * 设备类型: a device's kind (AFCDeviceType) by its name.
 */
public class EquTypeConvert extends ConvertorAdapter {

	@Override
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		String name = null == itemObject ? null : AFCDeviceType.getInstance().getNameByValue(((Number) itemObject).intValue());
		return null == name ? super.getText(rowObject, itemObject, row, column, view) : name;
	}
}
