/*
 * Replacement for the missing framework class com.nordano.commons.framework.LogMessage: a line of
 * a response that the workbench writes to the log.
 */
package com.nordano.commons.framework;

public class LogMessage {

	private final String message;

	public LogMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
