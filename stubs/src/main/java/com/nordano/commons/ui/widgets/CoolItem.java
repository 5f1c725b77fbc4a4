/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.CoolItem: the SWT cool
 * item, open to subclasses.
 */
package com.nordano.commons.ui.widgets;

public class CoolItem extends org.eclipse.swt.widgets.CoolItem {

	public CoolItem(CoolBar parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT cool item is allowed here
	}
}
