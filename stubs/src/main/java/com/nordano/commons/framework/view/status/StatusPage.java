/*
 * Replacement for the missing framework class com.nordano.commons.framework.view.status.StatusPage:
 * a text cell of the workbench window's status bar.
 */
package com.nordano.commons.framework.view.status;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Label;

public class StatusPage {

	private String text;

	private Label label;

	private int width = SWT.DEFAULT;

	public String getText() {
		return text;
	}

	/** The text, shown at once where the window shows the page. */
	public void setText(String text) {
		this.text = text;
		if (null != label && !label.isDisposed()) {
			label.getDisplay().asyncExec(() -> {
				if (!label.isDisposed()) {
					label.setText(null == text ? "" : text);
					label.getParent().layout();
				}
			});
		}
	}

	/** The label that shows the page in the window. */
	public void setLabel(Label label) {
		this.label = label;
		if (width > 0) {
			label.setLayoutData(new RowData(width, SWT.DEFAULT));
		}
	}

	/** The width of the page's label in pixels (SWT.DEFAULT: as its text needs). */
	protected void setLabelWidth(int width) {
		this.width = width;
	}
}
