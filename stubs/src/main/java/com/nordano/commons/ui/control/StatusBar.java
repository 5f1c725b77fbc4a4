/*
 * Replacement for the missing framework class com.nordano.commons.ui.control.StatusBar: the bar at
 * the bottom of the main window that holds the status pages' labels.
 */
package com.nordano.commons.ui.control;

import org.eclipse.swt.widgets.Composite;

public class StatusBar extends Composite {

	public StatusBar(Composite parent, int style) {
		super(parent, style);
	}
}
