/*
 * Replacement for the missing framework class com.nordano.commons.framework.function.ActionFunction:
 * a button of the module that runs its action on the view of the related function (its selected
 * rows); a table it gets back (the response's TableGrid) replaces that view's rows.
 */
package com.nordano.commons.framework.function;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;

public class ActionFunction extends Function {

	private Action action;

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
		action.setFunction(this);
	}
}
