/*
 * Replacement for the missing framework interface
 * com.nordano.commons.messageserver.message.IMessageSender: sends a request and waits for its reply.
 */
package com.nordano.commons.messageserver.message;

public interface IMessageSender {

	/** The reply of the node at the logic address, or a timed-out message. */
	Message send(long destLogicAddress, Message message);
}
