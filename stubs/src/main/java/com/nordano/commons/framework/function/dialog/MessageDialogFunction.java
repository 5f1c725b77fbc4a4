/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.dialog.MessageDialogFunction: a question box; the close
 * action runs only when the user confirms. Information messages of the open action's response
 * replace the question's text.
 */
package com.nordano.commons.framework.function.dialog;

public class MessageDialogFunction extends DialogFunction {

	public MessageDialogFunction(String title, String text) {
		setTitle(title);
		setText(text);
	}
}
