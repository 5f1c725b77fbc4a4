/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.CTabFolder: SWT's
 * custom tab folder.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Composite;

public class CTabFolder extends org.eclipse.swt.custom.CTabFolder {

	public CTabFolder(Composite parent, int style) {
		super(parent, style);
	}
}
