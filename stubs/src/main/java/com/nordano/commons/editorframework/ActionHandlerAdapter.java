/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.ActionHandlerAdapter:
 * an editor action's handler that does nothing until overridden.
 */
package com.nordano.commons.editorframework;

public class ActionHandlerAdapter implements IActionHandler {

	public void perform(ActionContext context) {
	}
}
