/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.Shell: the framework's
 * window, here the SWT shell, open to subclasses.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.widgets.Display;

public class Shell extends org.eclipse.swt.widgets.Shell {

	public Shell() {
		super();
	}

	public Shell(Display display, int style) {
		super(display, style);
	}

	public Shell(org.eclipse.swt.widgets.Shell parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT shell is allowed here
	}
}
