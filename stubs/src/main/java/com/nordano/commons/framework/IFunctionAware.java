/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IFunctionAware: a view
 * that is handed the function it shows.
 */
package com.nordano.commons.framework;

import com.nordano.commons.framework.application.Function;

public interface IFunctionAware {

	void setFunction(Function function);
}
