/*
 * Event raised when a client node registers, carrying that client's session. When no payload is
 * given, the payload becomes a one-element array holding the session.
 */
package com.nordano.afc.messageserver.event;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.commons.messageserver.message.Message;

public class ClientRegisteredEvent  extends AFCMsgServerEvent {
	private NodeSession client;
	private Message registerMsgBody;
	public ClientRegisteredEvent(AFCMsgServerEventCode code, Object data,IAFCMessageServer server) {
		// Passes a null session, so the payload becomes an array holding null and getClientAddress
		// then throws NullPointerException.
		this(code,data,server,null);
	}
	public ClientRegisteredEvent(AFCMsgServerEventCode code, Object data,
			IAFCMessageServer server, NodeSession client) {
		super(code, data, server);
		this.client=client;
		if(data==null){
			this.data=new Object[]{client};
		}
		
	}
	public long getClientAddress(){
		return client.getLogicAdress();
	}
	public Message getRegisterMsgBody() {
		return registerMsgBody;
	}
	public NodeSession getNodeInfo(){
		return client;
	}
}
