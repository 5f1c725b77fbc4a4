/*
 * Replacement for the missing framework class com.nordano.commons.ui.dialog.ProgressBarDialog: a
 * window with a busy bar while work runs; it does not block, nor keep input from the program's
 * other windows (the local switch asks for a version number under it), and any thread may close it.
 */
package com.nordano.commons.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ProgressBarDialog {

	private final Shell shell;

	public ProgressBarDialog(Shell parent, int style) {
		shell = new Shell(parent, SWT.TITLE);
		shell.setLayout(new FillLayout());
		new ProgressBar(shell, SWT.INDETERMINATE);
		shell.setSize(360, 60);
	}

	public void setText(String text) {
		shell.setText(text);
	}

	public void open() {
		shell.open();
	}

	public void close() {
		if (!shell.isDisposed()) {
			shell.getDisplay().syncExec(() -> {
				if (!shell.isDisposed()) {
					shell.dispose();
				}
			});
		}
	}
}
