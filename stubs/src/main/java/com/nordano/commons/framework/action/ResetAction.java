/*
 * Replacement for the missing framework class com.nordano.commons.framework.action.ResetAction: the
 * "重置" button of a dialog (a handler of its own does the work).
 */
package com.nordano.commons.framework.action;

import com.nordano.commons.framework.Action;

public class ResetAction extends Action {

	public ResetAction() {
		super("重置");
	}
}
