/*
 * Contract for the AFC messaging service: start and stop, a request call that returns a processed
 * MessageResult, and raw synchronous and asynchronous sends selected by protocol magic and
 * version. It also exposes the context holding node information. Callers can work through this
 * interface without depending on the concrete server.
 */
package com.nordano.afc.messageserver;

import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.node.AFCMessageServerContext;
import com.nordano.commons.application.IService;
import com.nordano.commons.messageserver.message.IMessageReceivedListener;
import com.nordano.commons.messageserver.message.IMessageSender;
import com.nordano.commons.messageserver.message.Message;

public interface IAFCMessageServer extends IService, IMessageSender{

	public long getPhysicalAddress();
	/**
	 * 启动通信
	 */
	public void start();
	/**
	 * 停止通信
	 */
	public void stop();
	
	/**
	 * 发送请求，并返回应答的处理结果。
	 * @param destLogicAddress 目标逻辑地址
	 * @param requstMsgBody 请求消息体
	 * */
	public MessageResult sendRequstMsgBody(long destLogicAddress, Message requstMsgBody );
	
	/**
	 * Blocking send that returns the reply message.
	 */
	public Message send(int magic, int version, long destLogicAddress, Message message);
	
	/**
	 * Non-blocking send that returns a boolean at once and hands the reply to the given listener.
	 */
	public boolean asyncsend(int magic, int version, long destLogicAddress, Message message,
			IMessageReceivedListener listener);
	
	/**
	 * 获取通信上下文，保存服务器信息。
	 * @return
	 */
	public AFCMessageServerContext getContext();
	
}
