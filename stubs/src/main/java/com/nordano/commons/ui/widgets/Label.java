/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.Label: the framework's
 * label, here the SWT label itself.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Composite;

public class Label extends org.eclipse.swt.widgets.Label {

	public Label(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT label is allowed here
	}
}
