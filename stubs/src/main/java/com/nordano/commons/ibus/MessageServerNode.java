/*
 * Replacement for the missing framework class com.nordano.commons.ibus.MessageServerNode: a node of
 * the message bus (MinaMessageServer is the one there is): its logic address, the nodes next to it,
 * its protocols, and request and reply between nodes.
 */
package com.nordano.commons.ibus;

import com.nordano.commons.ibus.protocol.IProtocolHandler;
import com.nordano.commons.messageserver.message.IMessageReceivedListener;
import com.nordano.commons.messageserver.message.Message;

public abstract class MessageServerNode {

	private final long logicAddress;

	private final AdjacentNodeManager adjacentNodeManager = new AdjacentNodeManager();

	protected MessageServerNode(long logicAddress) {
		this.logicAddress = logicAddress;
	}

	public long getLogicAddress() {
		return logicAddress;
	}

	public AdjacentNodeManager getAdjacentNodeManager() {
		return adjacentNodeManager;
	}

	/** Opens this node's port. */
	public abstract void bind();

	/** Closes the port and every connection. */
	public abstract void unbind();

	/** Connects to every adjacent node that has no connection made by this node. */
	public abstract void connectAll();

	/** Uses the handler for the messages of this protocol; returns how many protocols there are. */
	public abstract int registerProtocolHandler(int magic, int version, IProtocolHandler handler);

	/** Sends a request and waits for its reply: a timed-out message when none comes in time. */
	public abstract Message request(int magic, int version, long dest, Message message, long timeout);

	/** Sends a request; the listener is told of its reply. False when it cannot be sent. */
	public abstract boolean post(int magic, int version, long dest, Message message, IMessageReceivedListener listener);
}
