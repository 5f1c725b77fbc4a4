/*
 * Replacement for the missing framework class com.nordano.commons.ui.form.BeanField: one @View
 * field of the object a form edits.
 */
package com.nordano.commons.ui.form;

import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.ui.anotation.View;

import java.lang.reflect.Field;

public class BeanField {

	private final Object bean;

	private final Field field;

	public BeanField(Object bean, Field field) {
		this.bean = bean;
		this.field = field;
	}

	public Field getField() {
		return field;
	}

	public View getView() {
		return field.getAnnotation(View.class);
	}

	public Object getValue() {
		return BeanUtil.getValue(bean, field);
	}

	public void setValue(Object value) {
		BeanUtil.setValue(bean, field, value);
	}
}
