/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.config.IModuleBuilder: builds one module of the workbench.
 */
package com.nordano.commons.framework.config;

import com.nordano.commons.framework.application.Module;

public interface IModuleBuilder {

	Module getModule();

	/** The function code of the platform's settings, for a builder that takes it (none by default). */
	default void setFunctionId(String functionId) {
	}
}
