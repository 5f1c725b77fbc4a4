/*
 * Replacement for the missing framework class
 * com.nordano.commons.ui.anotation.data.ColumnViewData: one column of a table, read from a
 * @ColumnView field of the row class: its header, field, convertor and text for a null.
 */
package com.nordano.commons.ui.anotation.data;

import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.convert.ConvertorAdapter;

import java.lang.reflect.Field;

public class ColumnViewData {

	private final Field field;

	private final ConvertorAdapter convertor;

	public ColumnViewData(Field field) {
		this.field = field;
		try {
			this.convertor = field.getAnnotation(ColumnView.class).convertor().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot make the convertor of " + field, e);
		}
	}

	public String getName() {
		return field.getAnnotation(ColumnView.class).name();
	}

	/** The cell's text for this column of the row. */
	public String getText(Object row, int rowIndex, int column) {
		Object value = BeanUtil.getValue(row, field);
		String nullvalue = field.getAnnotation(ColumnView.class).nullvalue();
		return null == value && !nullvalue.isEmpty() ? nullvalue : convertor.getText(row, value, rowIndex, column, this);
	}
}
