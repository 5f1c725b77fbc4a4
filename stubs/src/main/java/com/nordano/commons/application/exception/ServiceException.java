/*
 * Replacement for the missing framework class
 * com.nordano.commons.application.exception.ServiceException: a service that cannot be had.
 */
package com.nordano.commons.application.exception;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
