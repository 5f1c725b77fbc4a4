/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.application.IModuleEventListener: told when the workbench shows
 * its module (active), shows another (inactive) and closes (end).
 */
package com.nordano.commons.framework.application;

public interface IModuleEventListener {

	void active();

	void inactive();

	void end();

	/** The module's view was made (the BOM's window tells it). */
	default void create(org.eclipse.swt.widgets.Composite view) {
	}
}
