/*
 * Replacement for the missing framework class
 * com.nordano.commons.messageserver.message.MessageServer: the message service of a node, over its
 * bus: requests and their replies, by default in the AFC protocol (DEFAULT_MAGIC, DEFAULT_VERSION),
 * waiting up to the timeout.
 */
package com.nordano.commons.messageserver.message;

import com.nordano.commons.ibus.AdjacentNodeManager;
import com.nordano.commons.ibus.MessageServerNode;

public class MessageServer implements IMessageSender {

	public static final int DEFAULT_MAGIC = 0x4146;

	public static final int DEFAULT_VERSION = 1;

	protected MessageServerNode ibus;

	private long timeout = 5000;

	public MessageServer(MessageServerNode serverNode) {
		this.ibus = serverNode;
	}

	/** How long a request waits for its reply, in milliseconds. */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public Message send(long destLogicAddress, Message message) {
		return send(DEFAULT_MAGIC, DEFAULT_VERSION, destLogicAddress, message);
	}

	public Message send(int magic, int version, long destLogicAddress, Message message) {
		return ibus.request(magic, version, destLogicAddress, message, timeout);
	}

	public boolean asyncsend(int magic, int version, long destLogicAddress, Message message,
			IMessageReceivedListener listener) {
		return ibus.post(magic, version, destLogicAddress, message, listener);
	}

	public AdjacentNodeManager getAdjacentNodeManager() {
		return ibus.getAdjacentNodeManager();
	}
}
