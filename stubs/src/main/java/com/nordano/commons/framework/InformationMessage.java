/*
 * Replacement for the missing framework class com.nordano.commons.framework.InformationMessage: a
 * message of a response that the workbench shows the user.
 */
package com.nordano.commons.framework;

public class InformationMessage {

	private final String message;

	public InformationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
