/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.Text: the SWT text
 * input, which can be limited to digits and a length.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class Text extends org.eclipse.swt.widgets.Text {

	public Text(Composite parent, int style) {
		super(parent, style);
	}

	/** Takes only digits when digitalOnly. */
	public void setDigitalOnly(boolean digitalOnly) {
		setDigitalOnly(digitalOnly, LIMIT);
	}

	/** Takes only digits when digitalOnly, and at most length characters. */
	public void setDigitalOnly(boolean digitalOnly, int length) {
		setTextLimit(length);
		if (digitalOnly) {
			addListener(SWT.Verify, e -> e.doit = e.text.chars().allMatch(Character::isDigit));
		}
	}

	public void setObjectValue(Object value) {
		setText(null == value ? "" : value.toString());
	}

	public Object getObjectValue() {
		return getText();
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT text is allowed here
	}
}
