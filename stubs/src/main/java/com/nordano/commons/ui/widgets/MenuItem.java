/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.MenuItem: the SWT menu
 * item, enabled only for a user whose roles allow its function.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Menu;

public class MenuItem extends org.eclipse.swt.widgets.MenuItem {

	public MenuItem(Menu parent, int style) {
		super(parent, style);
	}

	/** Disables the item unless the logged-in user (if any) has the function. */
	public void setFunctionID(String functionId) {
		setEnabled(Button.allows(functionId));
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT menu item is allowed here
	}
}
