package com.nordano.afc.messageserver.message;

import com.nordano.commons.messageserver.message.Message;

/**
 * 注册请求: a node registers with a server node it has connected to.
 */
public class RegisterMessage extends Message {

	private static final long serialVersionUID = 1L;

	/**
	 * RegisterReplyMessage answers with 0x8101.
	 */
	public static final long ID = 0x0101;

	/** The logic address of the node that registers. */
	private final long nodeId;

	/**
	 * RegisteToServerHandler passes the bus's physical address here.
	 */
	public RegisterMessage(long nodeId) {
		super(ID);
		this.nodeId = nodeId;
	}

	public long getNodeId() {
		return nodeId;
	}
}
