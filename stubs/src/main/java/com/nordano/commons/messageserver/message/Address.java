/*
 * Replacement for the missing framework interface com.nordano.commons.messageserver.message.Address:
 * where a message came from (the bus gives a route NetAddress).
 */
package com.nordano.commons.messageserver.message;

public interface Address {

	/** The logic address of the node. */
	long getLogicAddress();
}
