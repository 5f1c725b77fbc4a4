/*
 * Replacement for the missing framework class com.nordano.commons.framework.action.FunctionAction:
 * an action that opens a dialog function once its handler's prepare answers true.
 */
package com.nordano.commons.framework.action;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.function.dialog.DialogFunction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FunctionAction extends Action {

	protected Log logger = LogFactory.getLog(getClass());

	private DialogFunction dialogFunction;

	public FunctionAction(String text) {
		super(text);
	}

	public DialogFunction getDialogFunction() {
		return dialogFunction;
	}

	public void setDialogFunction(DialogFunction dialogFunction) {
		this.dialogFunction = dialogFunction;
	}
}
