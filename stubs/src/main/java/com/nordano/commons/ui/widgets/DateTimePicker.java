/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.DateTimePicker: a
 * date and time input (SWT's date and time fields), its value a Date to the second.
 */
package com.nordano.commons.ui.widgets;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DateTimePicker extends DatePicker {

	private final DateTime time;

	public DateTimePicker(Composite parent, int style) {
		super(parent, style);
		time = new DateTime(this, SWT.TIME);
	}

	public void setObjectValue(Object value) {
		setDefaultDate((Date) value);
		Calendar c = Calendar.getInstance();
		c.setTime((Date) value);
		time.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/** The date and time chosen. */
	public Date getTime() {
		return (Date) getObjectValue();
	}

	@Override
	public Object getObjectValue() {
		Calendar c = Calendar.getInstance();
		c.setTime((Date) super.getObjectValue());
		c.set(Calendar.HOUR_OF_DAY, time.getHours());
		c.set(Calendar.MINUTE, time.getMinutes());
		c.set(Calendar.SECOND, time.getSeconds());
		return c.getTime();
	}
}
