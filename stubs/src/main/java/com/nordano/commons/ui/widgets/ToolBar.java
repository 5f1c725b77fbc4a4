/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.ToolBar: the SWT tool
 * bar, open to the framework's tool items.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Composite;

public class ToolBar extends org.eclipse.swt.widgets.ToolBar {

	public ToolBar(Composite parent, int style) {
		super(parent, style);
	}

	/** With accelerators on, the owner maps keys to the bar's items; the bar itself keeps the flag. */
	public void setEnableAccelerator(boolean enableAccelerator) {
		setData("enableAccelerator", enableAccelerator);
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT tool bar is allowed here
	}
}
