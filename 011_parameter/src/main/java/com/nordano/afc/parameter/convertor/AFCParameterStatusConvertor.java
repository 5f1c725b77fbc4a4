/*
 * Renders a numeric table cell value as the display name of the matching ParameterStatus.
 */
package com.nordano.afc.parameter.convertor;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class AFCParameterStatusConvertor extends ConvertorAdapter {

	@Override
	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		if(itemObject instanceof Number)
		{
			Number key = (Number)itemObject;
			// Numbers with no matching status show the name of UNACTIVATED.
			return ParameterStatus.parserParamStatus(key.shortValue()).getName();
		}
		// A null value shows 未知类型, and a non-number such as "x" shows 未知类型/x.
		return "未知类型"+(itemObject==null?"":"/"+itemObject.toString());
	}

}
