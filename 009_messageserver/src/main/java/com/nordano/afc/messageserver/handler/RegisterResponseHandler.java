/*
 * Turns a register reply into a MessageResult that succeeds only on 0 and keeps the raw code.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.afc.messageserver.message.RegisterReplyMessage;
import com.nordano.commons.messageserver.message.Message;

/**
 * 注册应答处理: the registration succeeded when the server answered 0.
 */
public class RegisterResponseHandler extends AFCResponseHandler {

	@Override
	public long getID() {
		return RegisterReplyMessage.ID;
	}

	@Override
	public MessageResult process(long destAddress, Message req, Message resp) {
		// The cast relies on the reply's ID matching getID(), which isAdaptable checks.
		int result = ((RegisterReplyMessage) resp).getResult();
		MessageResult messageResult = new MessageResult(result == 0, req, resp);
		// Kept so callers can see the server's code, such as 1, and not just the boolean.
		messageResult.setResultCode(result);
		return messageResult;
	}
}
