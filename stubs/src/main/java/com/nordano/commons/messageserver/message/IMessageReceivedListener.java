/*
 * Replacement for the missing framework interface
 * com.nordano.commons.messageserver.message.IMessageReceivedListener: told of the reply to an
 * asynchronous send.
 */
package com.nordano.commons.messageserver.message;

public interface IMessageReceivedListener {

	void messageReceived(Message reply);
}
