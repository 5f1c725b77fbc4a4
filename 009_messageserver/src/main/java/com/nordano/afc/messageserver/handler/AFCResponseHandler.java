package com.nordano.afc.messageserver.handler;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.commons.messageserver.message.Message;

/**
 * 应答处理器: turns the reply of one message type into the result of its request.
 */
public abstract class AFCResponseHandler {

	/**
	 * Stays null until setMessageServer is called.
	 */
	protected IAFCMessageServer messageServer;

	/** The type of the replies it takes. */
	public abstract long getID();

	public boolean isAdaptable(Message msg) {
		// A reply matches on its type alone, so two handlers with one ID would both take it.
		return msg.getID() == getID();
	}

	public void setMessageServer(IAFCMessageServer messageServer) {
		this.messageServer = messageServer;
	}

	/** The result of the request sent to destAddress, from its reply. */
	public abstract MessageResult process(long destAddress, Message req, Message resp);
}
