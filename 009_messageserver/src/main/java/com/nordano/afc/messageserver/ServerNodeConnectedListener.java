package com.nordano.afc.messageserver;

import com.nordano.afc.messageserver.event.AFCMsgServerEvent;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.commons.ibus.Connection;
import com.nordano.commons.ibus.connection.IConnectionListener;

/**
 * Tracks one server node session's link state for AFCMessageServer. A disconnect marks the session
 * unconnected. A connect fires a connectedServer event asynchronously, then registers with the
 * server on the callback's own thread.
 */
final class ServerNodeConnectedListener implements IConnectionListener {

	private final AFCMessageServer afcMessageServer;
	private final NodeSession nodeInfo;

	ServerNodeConnectedListener(AFCMessageServer afcMessageServer,
			NodeSession nodeInfo) {
		this.afcMessageServer = afcMessageServer;
		this.nodeInfo = nodeInfo;
	}

	public void disconnected(Connection connection) {
		System.err.println("服务器节点：" + nodeInfo + " 断开连接。" + connection);
		// Only the flag changes here. Reconnecting is left to the bus.
		nodeInfo.setConnect(false);
	}

	public void connected(Connection connection) {
		AFCMsgServerEvent event = new AFCMsgServerEvent(
				AFCMsgServerEventCode.connectedServer, connection,
				afcMessageServer);
		afcMessageServer.fireEvent(AFCMsgServerEventCode.connectedServer, event);
		// The server's own address is passed, and AFCMessageServer answers true for any address,
		// so every connect registers.
		if (afcMessageServer.isAutoRegister(afcMessageServer
				.getPhysicalAddress())) {
			afcMessageServer.registerToServer(nodeInfo);
		}
	}
}
