/*
 * Formats an amount stored in hundredths as money text, and shows "--" for a null or empty value.
 */
package com.nordano.afc.entity.convertor;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;
import com.nordano.commons.util.Format;

import java.math.BigDecimal;

public class MoneyValueConvertor extends ConvertorAdapter{

	public String getText(Object rowObject, Object itemObject, int row, int colum, ColumnViewData viewData) {
		if( itemObject == null || "".equals(itemObject)) return "--";
		
		// Parses through the value's string form and moves the point two places left, so 12345 is
		// formatted as 123.45.
		BigDecimal bd = new BigDecimal(itemObject + "");
		if(0 < bd.intValue() && bd.intValue() < 100) return Format.money(bd.movePointLeft(2).doubleValue(), true);
		return Format.money(bd.movePointLeft(2).doubleValue(), true);
	}
}
