/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.application.IFunctionValidator: whether a dialog function may open
 * for the request of the view it works on (its selection).
 */
package com.nordano.commons.framework.application;

import com.nordano.commons.framework.Request;

public interface IFunctionValidator {

	boolean validate(Request request);
}
