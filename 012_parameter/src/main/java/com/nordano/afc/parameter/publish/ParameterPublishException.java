/*
 * A checked exception for publish failures, offering the four usual Exception constructors: none,
 * message, cause, and message with cause.
 */
package com.nordano.afc.parameter.publish;

public class ParameterPublishException extends Exception {

	private static final long serialVersionUID = -6518909331577485564L;

	public ParameterPublishException() {
	}

	public ParameterPublishException(String message) {
		super(message);
	}

	public ParameterPublishException(Throwable cause) {
		super(cause);
	}

	public ParameterPublishException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
