/*
 * Replacement for the missing framework class
 * com.nordano.commons.ibus.protocol.AbstractMessageProtocolHandler: a protocol whose requests go to
 * its message dispatcher.
 */
package com.nordano.commons.ibus.protocol;

import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.dispatcher.IMessageDispatcher;

public abstract class AbstractMessageProtocolHandler implements IProtocolHandler {

	protected IMessageDispatcher messageDispatcher;

	public AbstractMessageProtocolHandler(MinaMessageServer bus) {
	}

	public Message handle(Address source, Message request) {
		return null == messageDispatcher ? null : messageDispatcher.dispatch(source, request);
	}
}
