/*
 * Renders a command result cell as its plain string form, so null is shown as "null" by
 * String.valueOf.
 */
package com.nordano.afc.entity.convertor;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;

public class CommandResultConvertor extends ConvertorAdapter{

	public String getText(Object rowObject, Object itemObject, int row,
			int colum, ColumnViewData viewData) {
		return String.valueOf(itemObject);
	}

}
