/*
 * Replacement for the missing framework class com.nordano.commons.ui.control.DialogHeaderComposite:
 * the banner at the top of a dialog, a bold title over a description.
 */
package com.nordano.commons.ui.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DialogHeaderComposite extends Composite {

	private final Label titleLabel;

	private final Label descriptionLabel;

	public DialogHeaderComposite(Composite parent, int style) {
		super(parent, style);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		setLayout(new GridLayout());
		titleLabel = new Label(this, SWT.NONE);
		titleLabel.setBackground(getBackground());
		titleLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		FontData fontData = titleLabel.getFont().getFontData()[0];
		final Font bold = new Font(getDisplay(), fontData.getName(), fontData.getHeight() + 2, SWT.BOLD);
		titleLabel.setFont(bold);
		addDisposeListener(e -> bold.dispose());
		descriptionLabel = new Label(this, SWT.WRAP);
		descriptionLabel.setBackground(getBackground());
		descriptionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		titleLabel.setText(null == title ? "" : title);
	}

	public void setDescription(String description) {
		descriptionLabel.setText(null == description ? "" : description);
	}
}
