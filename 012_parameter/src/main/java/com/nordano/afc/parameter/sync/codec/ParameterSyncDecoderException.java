/*
 * Carries an integer result code with the message, so code that catches the parent exception type
 * can still read which sync stage failed through getCode.
 */
package com.nordano.afc.parameter.sync.codec;

import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;

public class ParameterSyncDecoderException extends ParameterFileNotFoundException{
	private static final long serialVersionUID = -3200278039241412302L;
	/**
	 * Stays 0 when built through the message-only or cause-only constructors.
	 */
	private int code;
	public ParameterSyncDecoderException(int code,String  message)
	{
		super(message);
		
		this.code=code;
	}
	public ParameterSyncDecoderException(Throwable   ex)
	{
		super(ex);
	}

	public ParameterSyncDecoderException(String   message)
	{
		super(message);
	}
	public int getCode() {
		return code;
	}
}
