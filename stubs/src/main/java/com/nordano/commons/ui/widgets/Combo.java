/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.Combo: the SWT combo
 * with a value behind each item, and a default value that reset chooses again.
 */
package com.nordano.commons.ui.widgets;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

public class Combo extends org.eclipse.swt.widgets.Combo implements IControl {

	private Object[] values = {};

	private Object defaultValue;

	public Combo(Composite parent, int style) {
		super(parent, style);
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

	public void setDefaultValue(Object value) {
		defaultValue = value;
		reset();
	}

	/** The value of the chosen item, or null. */
	public Object getValue() {
		int index = getSelectionIndex();
		return index < 0 || index >= values.length ? null : values[index];
	}

	public void reset() {
		select(Arrays.asList(values).indexOf(defaultValue));
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT combo is allowed here
	}
}
