/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.config.IModuleBuilder: builds one module of the workbench.
 */
package com.nordano.commons.framework.config;

import com.nordano.commons.framework.application.Module;

public interface IModuleBuilder {

	Module getModule();

	void setFunctionId(String functionId);
}
