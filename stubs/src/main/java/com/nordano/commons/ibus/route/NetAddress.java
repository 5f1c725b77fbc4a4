/*
 * Replacement for the missing framework class com.nordano.commons.ibus.route.NetAddress: a node as
 * the bus saw it, its logic address and the network address it came from.
 */
package com.nordano.commons.ibus.route;

import com.nordano.commons.messageserver.message.Address;

import java.net.SocketAddress;

public class NetAddress implements Address {

	private final long logicAddress;

	private final SocketAddress netAddress;

	public NetAddress(long logicAddress, SocketAddress netAddress) {
		this.logicAddress = logicAddress;
		this.netAddress = netAddress;
	}

	public long getLogicAddress() {
		return logicAddress;
	}

	public SocketAddress getNetAddress() {
		return netAddress;
	}

	@Override
	public String toString() {
		return logicAddress + "@" + netAddress;
	}
}
