/*
 * Replacement for the missing framework's message dispatcher: the handlers (set by the Spring
 * context), chosen by message type.
 */
package com.nordano.commons.messageserver.message.dispatcher;

import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageDispatcher implements IMessageDispatcher {

	private static final Log log = LogFactory.getLog(MessageDispatcher.class);

	private List<MessageHandler> handlers = new ArrayList<MessageHandler>();

	public void setHandlers(List<MessageHandler> handlers) {
		this.handlers = handlers;
	}

	public Message dispatch(Address source, Message request) {
		for (MessageHandler handler : handlers) {
			if (handler.getID() == request.getID()) {
				try {
					return handler.handle(source, request);
				} catch (Exception e) {
					log.error("Handling " + request + " failed", e);
					return null;
				}
			}
		}
		log.warn("No handler for " + request);
		return null;
	}
}
