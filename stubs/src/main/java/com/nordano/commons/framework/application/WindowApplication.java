/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.application.WindowApplication: the listeners that the main window
 * asks before it closes.
 */
package com.nordano.commons.framework.application;

import java.util.ArrayList;
import java.util.List;

public class WindowApplication {

	private static final List<WindowCloseListener> closeListeners = new ArrayList<WindowCloseListener>();

	public static void addWindowCloseListener(WindowCloseListener listener) {
		closeListeners.add(listener);
	}

}
