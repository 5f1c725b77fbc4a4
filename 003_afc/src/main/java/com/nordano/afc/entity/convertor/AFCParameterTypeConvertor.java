/*
 * Turns a numeric parameter-type cell value into its name from the parameter-type dictionary; any
 * other value gets a fixed unknown-type label, with "/" and the value appended when it is
 * non-null.
 */
package com.nordano.afc.entity.convertor;

import com.nordano.afc.dic.AFCParameterType;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class AFCParameterTypeConvertor extends ConvertorAdapter{

	public String getText(Object rowObject, Object itemObject, int row,
			int colum, ColumnViewData viewData) {
		if( itemObject instanceof  Number ){
			Number key = (Number)itemObject;
			return AFCParameterType.getInstance().getNameByValue(key.intValue());
		}
		return "未知参数类型" + (itemObject == null ? "" : "/" + itemObject.toString());
	}
}
