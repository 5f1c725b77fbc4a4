/*
 * A register reply: it carries its own ID and a final result code fixed at construction.
 */
package com.nordano.afc.messageserver.message;

import com.nordano.commons.messageserver.message.Message;

/**
 * 注册应答: 0 when the server took the registration.
 */
public class RegisterReplyMessage extends Message {

	private static final long serialVersionUID = 1L;

	/**
	 * RegisterResponseHandler.getID returns this, so replies of this type reach that handler.
	 */
	public static final long ID = 0x8101;

	private final int result;

	public RegisterReplyMessage(int result) {
		super(ID);
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
