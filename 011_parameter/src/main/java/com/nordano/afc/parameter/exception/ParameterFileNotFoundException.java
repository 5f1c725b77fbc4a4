/*
 * Checked exception for a parameter file that cannot be found, built from either a cause or a
 * message.
 */
package com.nordano.afc.parameter.exception;

public class ParameterFileNotFoundException extends Exception {
	private static final long serialVersionUID = 7009258229751465776L;

	public ParameterFileNotFoundException(Throwable e) {
		super(e);
	}
	public ParameterFileNotFoundException(String msg) {
		super(msg);
	}
}
