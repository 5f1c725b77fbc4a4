/*
 * Turns the response to a sent request into a MessageResult. One instance, created when the class
 * loads, fetches the response handler manager bean once; if that fails the manager stays null and
 * each result is built from the raw messages. process checks the request, the response, the
 * manager and a matching handler in that order, and only synchronous mode hands the pair to a
 * handler.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.commons.application.Application;
import com.nordano.commons.messageserver.exception.MessageHandleException;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.dispatcher.MessageDispatcherMode;

import org.apache.log4j.Logger;

/**
 * 将请求的响应消息交给对应的ResponseHandler处理，生成MessageResult
 */
public class AFCResponseDispatcher {
	private static AFCResponseDispatcher dispatcher = new AFCResponseDispatcher();

	private Logger logger = Logger.getLogger(AFCResponseDispatcher.class);

	private IResponseHandlerManager responseHandlerManager;

	private IAFCMessageServer messageServer;

	private AFCResponseDispatcher() {
		try {
			this.responseHandlerManager = (IResponseHandlerManager) Application
					.getClassBean(IResponseHandlerManager.class);
		} catch (Exception e) {
			logger.error("获取IResponseHandlerManager失败，请检查spring配置文件。", e);
		}
	}

	public static AFCResponseDispatcher getInstence() {
		return dispatcher;
	}

	public MessageResult process(long destAddress, Message reqMsg,
			Message respMsg, MessageDispatcherMode mode)
			throws MessageHandleException {
		if (reqMsg == null) {
			logger.error("请求的Message为空，查找ResponseHandler失败。");
			return new MessageResult(reqMsg, respMsg);
		}
		// A timed-out response counts as no response: the result is a failure.
		if (respMsg == null || respMsg.isTimeOut()) {
			logger.error("发送报文无响应。");
			return new MessageResult(false, reqMsg, respMsg);
		}
		if (this.responseHandlerManager == null) {
			logger.warn("Response Handler Manager没有配置， "
					+ "返回原消息信息。");
			// The two-argument result marks success whenever a response exists, so each raw
			// fallback below reports success.
			return new MessageResult(reqMsg, respMsg);
		}
		AFCResponseHandler responseHandler = responseHandlerManager
				.getResponseHandler(respMsg);
		if (null == responseHandler) {
			// %04d pads the ID, so 12 prints as 0012; the handler was looked up by the response
			// message, while the log shows the request's ID.
			logger.warn(String.format("没有合适的ResponseHandler , Message ID= %04d,返回原消息信息", reqMsg.getID()));
			return new MessageResult(reqMsg, respMsg);
		}
		if (mode == MessageDispatcherMode.SYN) {
			// The handler gets this dispatcher's server, which is null until setMessageServer is
			// called; the request is then set on the result, overwriting whatever the handler put
			// there.
			responseHandler.setMessageServer(this.messageServer);
			MessageResult messageResult = responseHandler.process(destAddress,reqMsg,respMsg);
			messageResult.setRequestMessage(reqMsg);
			return messageResult;
		} else {
			logger.warn("暂时不支持模式：" + mode + " 返回原消息信息。");
			return new MessageResult(reqMsg, respMsg);
		}
	}

	public void setMessageServer(IAFCMessageServer messageServer) {
		this.messageServer = messageServer;
	}

	/**
	 * @return the messageServer
	 */
	public IAFCMessageServer getMessageServer() {
		return messageServer;
	}

}
