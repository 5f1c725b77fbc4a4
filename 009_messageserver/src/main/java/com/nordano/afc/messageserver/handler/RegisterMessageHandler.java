/*
 * Handles a node's register request on the server: records the source as a client, logs success or
 * failure, and answers with a reply code.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.afc.messageserver.message.RegisterMessage;
import com.nordano.afc.messageserver.message.RegisterReplyMessage;
import com.nordano.commons.messageserver.message.Address;
import com.nordano.commons.messageserver.message.Message;

/**
 * 注册处理: a server node records the node that registers as a registered client.
 */
public class RegisterMessageHandler extends AFCMessageHandler {

	@Override
	public long getID() {
		return RegisterMessage.ID;
	}

	@Override
	public String getMessageName() {
		return "节点注册";
	}

	@Override
	public Message handle(Address source, Message request) {
		// The boolean from the context decides both the log line and the reply code.
		boolean registered = getAFCMessageServer().getContext().addClientNodeInfo(source, true);
		if (registered) {
			successResp("节点" + source + "注册成功。");
		} else {
			failResp("节点" + source + "注册失败。");
		}
		// 0 on success, 1 on failure; RegisterResponseHandler counts only 0 as success.
		return new RegisterReplyMessage(registered ? 0 : 1);
	}
}
