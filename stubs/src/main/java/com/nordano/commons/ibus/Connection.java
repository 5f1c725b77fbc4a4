/*
 * Replacement for the missing framework class com.nordano.commons.ibus.Connection: one TCP
 * connection of the bus with an adjacent node, made by this node (positive) or by the other
 * (passive).
 */
package com.nordano.commons.ibus;

import com.nordano.commons.ibus.protocol.ProtocolMessage;

import org.apache.mina.core.session.IoSession;

public class Connection {

	private final IoSession session;

	private final boolean passive;

	public Connection(IoSession session, boolean passive) {
		this.session = session;
		this.passive = passive;
	}

	public boolean isPassive() {
		return passive;
	}

	public boolean isOpen() {
		return session.isConnected() && !session.isClosing();
	}

	public boolean write(ProtocolMessage message) {
		return session.write(message).awaitUninterruptibly(5000) && isOpen();
	}

	public void close() {
		session.closeNow();
	}

	@Override
	public String toString() {
		return (passive ? "passive " : "") + session.getRemoteAddress();
	}
}
