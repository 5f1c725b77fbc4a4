/*
 * Replacement for the missing framework class
 * com.nordano.commons.messageserver.message.MessageHandler: handles the requests of one message type
 * that reach this node (through the MessageDispatcher) and gives the reply.
 */
package com.nordano.commons.messageserver.message;

import com.nordano.commons.messageserver.exception.MessageHandleException;

public abstract class MessageHandler {

	/** The message type handled. */
	public abstract long getID();

	/** The reply to the request from source, or null for none. */
	public abstract Message handle(Address source, Message request) throws MessageHandleException;
}
