/*
 * Replacement for the missing framework interface com.nordano.commons.ibus.protocol.IProtocolHandler:
 * what the bus asks a protocol (a magic and a version) for: the connection to a node, where to relay
 * a message, and the reply to a request that reached this node.
 */
package com.nordano.commons.ibus.protocol;

import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.ibus.Connection;
import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;

public interface IProtocolHandler {

	/** A connection to the node, positive (made by this node) first or passive only; null for none. */
	Connection getDestConnection(AdjacentNode node, boolean positive);

	AdjacentNode getAdjacentNode(long address);

	long getRelayAddress(IProtocolMessage message);

	/** The reply to a request from source, or null. */
	Message handle(Address source, Message request);
}
