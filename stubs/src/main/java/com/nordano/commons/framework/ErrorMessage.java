/*
 * Replacement for the missing framework class com.nordano.commons.framework.ErrorMessage: an error
 * of a response, shown to the user and logged with its cause.
 */
package com.nordano.commons.framework;

public class ErrorMessage {

	private final String message;

	private final Throwable cause;

	public ErrorMessage(String message) {
		this(message, null);
	}

	public ErrorMessage(String message, Throwable cause) {
		this.message = message;
		this.cause = cause;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getCause() {
		return cause;
	}
}
