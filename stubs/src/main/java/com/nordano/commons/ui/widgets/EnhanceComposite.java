/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.EnhanceComposite: the
 * framework's panel, here a plain SWT composite.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Composite;

public class EnhanceComposite extends Composite {

	public EnhanceComposite(Composite parent, int style) {
		super(parent, style);
	}
}
