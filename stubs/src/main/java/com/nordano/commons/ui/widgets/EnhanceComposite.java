/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.EnhanceComposite: the
 * framework's panel, a SWT composite that may have a background image and be reset. Given no layout,
 * it lays its children out one under another (a grid of one column, as their GridData expect).
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class EnhanceComposite extends Composite {

	public EnhanceComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
	}

	/** The background image, tiled. */
	public void setImage(Image image) {
		setBackgroundImage(image);
	}

	/** Brings the panel's inputs back to their start; subclasses say what that is. */
	public void reset() {
	}
}
