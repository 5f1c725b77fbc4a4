/*
 * Replacement for the missing framework class com.nordano.commons.op.OPException: a failed
 * database operation.
 */
package com.nordano.commons.op;

public class OPException extends Exception {

	private static final long serialVersionUID = 1L;

	public OPException(String message, Throwable cause) {
		super(message, cause);
	}

	public OPException(Throwable cause, String message) {
		super(message, cause);
	}

	/** The failure underneath. */
	public Throwable getException() {
		return getCause();
	}
}
