/*
 * Replacement for the missing framework interface com.nordano.commons.ibus.protocol.IProtocolMessage:
 * a message on the wire, addressed to a node.
 */
package com.nordano.commons.ibus.protocol;

public interface IProtocolMessage {

	long getDestAddress();
}
