/*
 * Replacement for the missing framework class
 * com.nordano.commons.ui.anotation.data.ColumnViewData: one column of a table, read from a
 * @ColumnView field of the row class: its header, field, convertor and text for a null; or from a
 * @View field, its label the header, its value shown plain or in the View's format. The value is
 * the property's getter's, where the row has one, else the field's. A ColumnView's el gives the
 * text of a cell with a value: $f{format} the value in a String.format pattern, or ${...} an
 * expression (Jakarta EL) of field, the value, and this, the row, with numberFormat(value, pattern).
 */
package com.nordano.commons.ui.anotation.data;

import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.convert.ConvertorAdapter;

import jakarta.el.ELProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ColumnViewData {

	private final Field field;

	private final ConvertorAdapter convertor;

	private final ColumnView view;

	public ColumnViewData(Field field) {
		this.field = field;
		this.view = field.getAnnotation(ColumnView.class);
		try {
			this.convertor = null == view ? new ConvertorAdapter() : view.convertor().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot make the convertor of " + field, e);
		}
	}

	public String getName() {
		return null == view ? field.getAnnotation(View.class).label() : view.name();
	}

	/** The cell's text for this column of the row. */
	public String getText(Object row, int rowIndex, int column) {
		Object value = value(row);
		View shown = field.getAnnotation(View.class);
		if (null == view && null != value && null != shown && !shown.format().isEmpty()) {
			return String.format(shown.format(), value);
		}
		String nullvalue = null == view ? "" : view.nullvalue();
		if (null != value && null != view && !view.el().isEmpty()) {
			return evaluate(view.el(), row, value);
		}
		return null == value && !nullvalue.isEmpty() ? nullvalue : convertor.getText(row, value, rowIndex, column, this);
	}

	private static String evaluate(String el, Object row, Object value) {
		if (el.startsWith("$f{") && el.endsWith("}")) {
			return String.format(el.substring(3, el.length() - 1), value);
		}
		ELProcessor processor = new ELProcessor();
		processor.defineBean("field", value);
		processor.defineBean("this", row);
		try {
			processor.defineFunction("", "numberFormat", ColumnViewData.class.getMethod("numberFormat", Object.class, String.class));
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		return processor.getELManager().getExpressionFactory()
				.createValueExpression(processor.getELManager().getELContext(), el, String.class)
				.getValue(processor.getELManager().getELContext()).toString();
	}

	/** The number in a String.format pattern, for an el's numberFormat(value, pattern). */
	public static String numberFormat(Object number, String pattern) {
		return String.format(pattern, number);
	}

	/** The getter's value (the field's when there is none, or it fails). */
	private Object value(Object row) {
		String name = field.getName();
		try {
			Method getter = row.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			return getter.invoke(row);
		} catch (ReflectiveOperationException e) {
			return BeanUtil.getValue(row, field);
		}
	}
}
