/*
 * Replacement for the missing framework class
 * com.nordano.commons.messageserver.exception.MessageHandleException: a message that could not be
 * handled.
 */
package com.nordano.commons.messageserver.exception;

public class MessageHandleException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageHandleException(String message, Throwable cause) {
		super(message, cause);
	}
}
