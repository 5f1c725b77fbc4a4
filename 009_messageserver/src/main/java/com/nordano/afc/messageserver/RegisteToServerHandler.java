package com.nordano.afc.messageserver;

import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.message.RegisterMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 注册到服务器: sends the node's register message to a server node it has connected to.
 */
public class RegisteToServerHandler implements IRegisteToServerHandler {

	private static final Log logger = LogFactory.getLog(RegisteToServerHandler.class);

	public MessageResult registe(IAFCMessageServer bus, long serverLogicAddress) {
		// The node's physical address goes into the message as the id of the node that registers.
		return bus.sendRequstMsgBody(serverLogicAddress, new RegisterMessage(bus.getPhysicalAddress()));
	}

	public void error(Exception e) {
		// This only logs, and nothing here retries.
		logger.error("注册到服务器失败", e);
	}
}
