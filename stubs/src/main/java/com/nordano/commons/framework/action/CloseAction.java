/*
 * Replacement for the missing framework class com.nordano.commons.framework.action.CloseAction:
 * the "关闭" button of a dialog; the workbench closes the dialog, which runs its close action.
 */
package com.nordano.commons.framework.action;

import com.nordano.commons.framework.Action;

public class CloseAction extends Action {

	public CloseAction() {
		super("关闭");
	}
}
