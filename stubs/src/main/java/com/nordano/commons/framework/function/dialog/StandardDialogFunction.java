/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.dialog.StandardDialogFunction: a dialog that shows
 * another function (a form or table function) under its heading, with its actions as buttons.
 */
package com.nordano.commons.framework.function.dialog;

import com.nordano.commons.framework.application.Function;

public class StandardDialogFunction extends DialogFunction {

	private Function function;

	public StandardDialogFunction() {
	}

	public StandardDialogFunction(Function function) {
		this.function = function;
	}

	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
}
