/*
 * Event raised around registration to a server, holding the server's logic address, the register
 * message and the server's reply. When no payload is passed, the payload is built as an array of
 * those three values in that order, so readers of getData can index it.
 */
package com.nordano.afc.messageserver.event;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.commons.messageserver.message.Message;

/**
 * 注册到服务器事件
 */
public class RegisterToServerEvent extends AFCMsgServerEvent {
	private long serverLogicAddress;
	/**
	 * Only set through setNodeInfo; neither constructor fills it, so it is null until then.
	 */
	private NodeSession nodeInfo;
	private Message registerMsgBody;
	private Message respMessage;
	

	public RegisterToServerEvent(AFCMsgServerEventCode code, Object data,
			IAFCMessageServer server) {
		// Defaults to address 0 and null messages, so the built payload is {0L, null, null}.
		this(code,data,server,0,null,null);
	}

	public RegisterToServerEvent(AFCMsgServerEventCode code, Object data,
			IAFCMessageServer server, long serverLogicAddress,
			Message registerMsgBody, Message respMessage) {
		super(code, data, server);
		this.serverLogicAddress = serverLogicAddress;
		this.registerMsgBody = registerMsgBody;
		this.respMessage = respMessage;
		if(data==null)
			this.data=new Object[]{serverLogicAddress,registerMsgBody,respMessage};
	}

	/**
	 * @return 服务器端逻辑地址
	 */
	public long getServerLogicAddress() {
		return serverLogicAddress;
	}

	/**
	 * @return 服务器响应消息
	 */
	public Message getRespMessage() {
		return respMessage;
	}

	/**
	 * @return 客户端注册消息.
	 */
	public Message getRegisterMsgBody() {
		return registerMsgBody;
	}
	/**
	 * 包含注册到服务器的参数。
	 */
	public NodeSession getNodeInfo(){
		return nodeInfo;
	}

	/**
	 * @param nodeInfo the nodeInfo to set
	 */
	public void setNodeInfo(NodeSession nodeInfo) {
		this.nodeInfo = nodeInfo;
	}
}
