/*
 * Replacement for the missing framework interface
 * com.nordano.commons.messageserver.message.dispatcher.IMessageDispatcher: hands a request that
 * reached this node to its handler.
 */
package com.nordano.commons.messageserver.message.dispatcher;

import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;

public interface IMessageDispatcher {

	/** The handler's reply, or null when no handler takes the message or it fails. */
	Message dispatch(Address source, Message request);
}
