/*
 * Replacement for the missing framework class com.nordano.commons.ui.dialog.DirectoryDialog: the
 * folder chooser, a modal window of its own: the folder is typed or picked with SWT's chooser
 * (浏览...), and confirmed (确定) or not (取消).
 */
package com.nordano.commons.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DirectoryDialog {

	private final Shell parent;

	private String text = "";

	private String message = "";

	private String filterPath = "";

	public DirectoryDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	public DirectoryDialog(Shell parent, int style) {
		this.parent = parent;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The folder first shown. */
	public void setFilterPath(String filterPath) {
		this.filterPath = null == filterPath ? "" : filterPath;
	}

	/** The folder chosen, or null when cancelled. */
	public String open() {
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(text);
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText(message.trim());
		new Label(shell, SWT.NONE);
		final Text folder = new Text(shell, SWT.BORDER);
		GridData wide = new GridData(SWT.FILL, SWT.CENTER, true, false);
		wide.widthHint = 300;
		folder.setLayoutData(wide);
		folder.setText(filterPath);
		Button browse = new Button(shell, SWT.PUSH);
		browse.setText("浏览...");
		browse.addListener(SWT.Selection, e -> {
			org.eclipse.swt.widgets.DirectoryDialog chooser = new org.eclipse.swt.widgets.DirectoryDialog(shell);
			chooser.setFilterPath(folder.getText());
			String chosen = chooser.open();
			if (null != chosen) {
				folder.setText(chosen);
			}
		});
		final String[] chosen = { null };
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("确定");
		ok.addListener(SWT.Selection, e -> {
			chosen[0] = folder.getText().trim();
			shell.close();
		});
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("取消");
		cancel.addListener(SWT.Selection, e -> shell.close());
		shell.pack();
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return chosen[0];
	}
}
