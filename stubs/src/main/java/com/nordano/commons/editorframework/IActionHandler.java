/*
 * Replacement for the missing framework interface com.nordano.commons.editorframework.IActionHandler:
 * the work of an editor action.
 */
package com.nordano.commons.editorframework;

public interface IActionHandler {

	void perform(ActionContext context);
}
