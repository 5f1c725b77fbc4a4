/*
 * Replacement for the missing framework class com.nordano.commons.exception.ApplicationException:
 * an unchecked failure of the application, with a message for the user.
 */
package com.nordano.commons.exception;

public class ApplicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The failure's code. */
	private int errorCode;

	public ApplicationException() {
	}

	public ApplicationException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ApplicationException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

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
