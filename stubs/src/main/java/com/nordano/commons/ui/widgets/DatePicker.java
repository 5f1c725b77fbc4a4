/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.DatePicker: a date
 * input (SWT's date field), its value a Date at the start of the day.
 */
package com.nordano.commons.ui.widgets;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DatePicker extends Composite implements IControl {

	protected final DateTime date;

	private Date defaultDate = new Date();

	public DatePicker(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		date = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
	}

	public void setDefaultDate(Date value) {
		defaultDate = value;
		reset();
	}

	public Object getObjectValue() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(date.getYear(), date.getMonth(), date.getDay());
		return c.getTime();
	}

	public void reset() {
		Calendar c = Calendar.getInstance();
		c.setTime(defaultDate);
		date.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		date.setEnabled(enabled);
	}
}
