/*
 * Replacement for the missing framework class com.nordano.commons.exception.ApplicationException:
 * an unchecked failure of the application, with a message for the user.
 */
package com.nordano.commons.exception;

public class ApplicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(Throwable cause) {
		super(cause);
	}
}
