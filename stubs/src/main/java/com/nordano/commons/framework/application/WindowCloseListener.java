/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.application.WindowCloseListener: asked before the main window
 * closes: whether it has something to say (prepare), the question (getName), the work on yes.
 */
package com.nordano.commons.framework.application;

import org.eclipse.swt.graphics.Image;

public interface WindowCloseListener {

	String getName();

	void beforeClose();

	void afterClose();

	boolean prepare();

	Image getImage();
}
