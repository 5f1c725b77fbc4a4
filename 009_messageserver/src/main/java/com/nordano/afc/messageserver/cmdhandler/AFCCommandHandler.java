/*
 * Sends request message bodies through the shared message server for command handler subclasses.
 * The server is looked up lazily in the application service registry on first use and kept in a
 * field, unless one is injected first through the setter, which skips the lookup.
 */
package com.nordano.afc.messageserver.cmdhandler;

import com.nordano.afc.messageserver.AFCMessageServer;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.workbench.rmi.ICommandHandler;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.messageserver.message.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AFCCommandHandler implements ICommandHandler{
	
	protected Log logger = LogFactory.getLog(this.getClass());
	
	private IAFCMessageServer messageServer;
	
	/**
	 * 
	 * 发送通信电文主体,without notification.
	 * @return MessageResult. 返回消息处理结果.
	 */
	
	public MessageResult sendRequstMsgBody(long destLogicAddress,
			Message requstMsgBody) {
		// Every failure, including the ApplicationException thrown when the server cannot be
		// found, is printed and turned into a null result, so callers must check for null.
		try {
			return this.getMessageServer().sendRequstMsgBody(destLogicAddress, requstMsgBody);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public IAFCMessageServer getMessageServer() {
		// A failed lookup leaves the field null, so the next call tries the lookup again.
		if (messageServer == null) {
			try {
				messageServer = (IAFCMessageServer) Application
						.getService(AFCMessageServer.class);
			} catch (ServiceException e) {
				logger.error("获取AFCMessageServer失败，通讯未注册。", e);
				throw new ApplicationException(
						"获取AFCMessageServer失败，通讯未注册。", e);
			}
		}
		return messageServer;
	}

	public void setMessageServer(IAFCMessageServer messageServer) {
		this.messageServer = messageServer;
	}
	
}
