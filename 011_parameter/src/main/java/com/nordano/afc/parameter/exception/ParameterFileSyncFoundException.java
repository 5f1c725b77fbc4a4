/*
 * Checked exception for a failed parameter file sync that carries an integer code, set by both
 * constructors and read through getCode, alongside a cause or a message.
 */
package com.nordano.afc.parameter.exception;

public class ParameterFileSyncFoundException extends Exception {
	private static final long serialVersionUID = 7009258229751465776L;
	private int code;
	public int getCode() {
		return code;
	}

	public ParameterFileSyncFoundException(int code,Throwable e) {
		super(e);
		this.code = code;
	}
	public ParameterFileSyncFoundException(int code,String msg) {
		super(msg);
		this.code = code;
	}
}
