/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.ToolItem: the SWT tool
 * item, enabled only for a user whose roles allow its function. setWidth is SWT's: it sizes a
 * separator and leaves a push or radio item at the size of its text and image.
 */
package com.nordano.commons.ui.widgets;

public class ToolItem extends org.eclipse.swt.widgets.ToolItem {

	public ToolItem(ToolBar parent, int style) {
		super(parent, style);
	}

	/** Disables the item unless the logged-in user (if any) has the function. */
	public void setFunctionID(String functionId) {
		setEnabled(Button.allows(functionId));
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT tool item is allowed here
	}
}
