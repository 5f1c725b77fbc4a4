/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IUserModuleListener:
 * told what a user module's view did (for the BOM: a sale's data).
 */
package com.nordano.commons.framework;

public interface IUserModuleListener {

	void triggerModuleListener(Object[] args);
}
