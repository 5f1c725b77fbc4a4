/*
 * A three-column row of two wrapping labels, a title and an amount, drawn in white with the
 * passenger-view font. PassagerView stacks ten of these rows and fills them through setLabel.
 */
package com.nordano.afc.bom.view.pv;

import com.nordano.afc.bom.view.SWTConstants;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelComposite extends Composite {
// 乘客显示界面头部控件类
	private Label titleLabel;

	private Label amountLabel;

	private Font font = SWTConstants.PASSAGEVIEW_FONT;

	protected Color foregroundColor = SWTResourceManager.getColor(255, 255, 255);

	public LabelComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		setLayout(gridLayout);

		titleLabel = new Label(this, SWT.WRAP);
		// Fixed size hints, 300 and 350 pixels wide by 64 high, keep the two labels in fixed
		// columns whatever their text length.
		titleLabel.setLayoutData(new GridData(300,64));
		titleLabel.setFont(font);
		titleLabel.setForeground(foregroundColor);
		titleLabel.setText("购票车站 Issuer Station");
		
		amountLabel = new Label(this, SWT.WRAP);
		GridData gridData = new GridData(350,64);
		amountLabel.setLayoutData(gridData);
		amountLabel.pack();
		amountLabel.setText("单程票 Single Journey Ticket");
		amountLabel.setForeground(foregroundColor);
		amountLabel.setFont(font);
	}

	/**
	 * A null argument keeps that label's current text, while an empty string blanks it, so a
	 * caller can update one column alone.
	 */
	public void setLabel(String titleString, String amountString) {
		if (titleString != null)
			titleLabel.setText(titleString);
		if (amountString != null)
			amountLabel.setText(amountString);
	}

	/**
	 * Text is reset only when it is not already empty, skipping a needless setText on a blank
	 * label.
	 */
	public void clearLabel() {
		if (!titleLabel.getText().equals(""))
			titleLabel.setText("");
		if (!amountLabel.getText().equals(""))
			amountLabel.setText("");
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * The empty override lets this class extend Composite without SWT's subclassing check
	 * rejecting it.
	 */
	protected void checkSubclass() {
	}
}
