/*
 * Turns a table cell value into display text, formatting Date values with the fixed pattern
 * "yyyy-MM-dd HH:mm:ss" and using toString for anything else.
 */
package com.nordano.afc.file.convertor;

import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.convert.ConvertorAdapter;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

/**
 * 功能：日期按格式输出
 */
public class DateValueConvertor extends ConvertorAdapter {

	/**
	 * @override
	 */
    public String getText(Object rowObject, Object itemObject, int row, int column, ColumnViewData view) {
        if (itemObject instanceof Date) {
            return DateTimeUtil.formatDateToString((Date) itemObject, "yyyy-MM-dd HH:mm:ss");
        }
        // A null cell shows as an empty string, and a Long 42 shows as "42".
        return itemObject == null ? "" : itemObject.toString();
    }
    
}
