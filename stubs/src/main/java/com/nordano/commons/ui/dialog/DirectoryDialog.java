/*
 * Replacement for the missing framework class com.nordano.commons.ui.dialog.DirectoryDialog: SWT's
 * folder chooser.
 */
package com.nordano.commons.ui.dialog;

import org.eclipse.swt.widgets.Shell;

public class DirectoryDialog {

	private final org.eclipse.swt.widgets.DirectoryDialog dialog;

	public DirectoryDialog(Shell parent, int style) {
		dialog = new org.eclipse.swt.widgets.DirectoryDialog(parent, style);
	}

	public void setText(String text) {
		dialog.setText(text);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	/** The folder chosen, or null when cancelled. */
	public String open() {
		return dialog.open();
	}
}
