/*
 * Builds a three-column row of label, text field and browse button; the browse button opens a
 * directory chooser that starts at the current text and writes the chosen folder back, and
 * getRequest turns the trimmed text into the request's value.
 */
package com.nordano.afc.parameter.view.dialog;

import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Request;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 参数导入: the folder whose version folders are imported, typed or picked with SWT's chooser; its path
 * is the request's value (EODImportActoinHandler), none when it is empty.
 */
public class ParameterImportComposite extends Composite implements IViewComponent, IRequestGenerator {

	/**
	 * Written by the browse listener and by the user's typing, and read by getRequest.
	 */
	private final Text folder;

	public ParameterImportComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(3, false));
		new Label(this, SWT.NONE).setText("导入目录：");
		folder = new Text(this, SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(this, SWT.PUSH);
		browse.setText("浏览...");
		browse.addListener(SWT.Selection, e -> {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setFilterPath(folder.getText());
			String chosen = dialog.open();
			// open() returns null when the chooser is cancelled, so the field keeps its earlier
			// text.
			if (null != chosen) {
				folder.setText(chosen);
			}
		});
	}

	public Request getRequest() {
		Request request = new Request();
		// Whitespace-only text counts as empty: "   " leaves setValue uncalled, while " /data "
		// becomes "/data".
		if (!folder.getText().trim().isEmpty()) {
			request.setValue(folder.getText().trim());
		}
		return request;
	}
}
