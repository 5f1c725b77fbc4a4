/*
 * Replacement for the missing framework class com.nordano.commons.ui.convert.ConvertorAdapter:
 * turns a field's value into the text of a table cell; the plain one shows the value as it is
 * (empty for null, dates as yyyy-MM-dd HH:mm:ss).
 */
package com.nordano.commons.ui.convert;

import com.nordano.commons.ui.anotation.data.ColumnViewData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertorAdapter {

	public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
		if (itemObject == null) {
			return "";
		}
		if (itemObject instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) itemObject);
		}
		return itemObject.toString();
	}
}
