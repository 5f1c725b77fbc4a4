/*
 * Base class for message handlers that need the message server and business logging. The server is
 * looked up lazily in the service registry under the interface type and cached, unless injected
 * through setMessageServer, and sends go through it. Success and failure notes go to the class
 * logger, prefixed with the handler's message name and the node type, and are also forwarded to
 * the log service when one is set.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.MessageHandler;
import com.nordano.commons.service.ILogService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AFCMessageHandler extends MessageHandler {

	/*
	 * 通信服务对象
	 */
	protected IAFCMessageServer messagServer;

	public AFCMessageHandler() {
	}

	/**
	 * 获取消息服务对象
	 * 
	 * @return 消息服务对象
	 */
	public final IAFCMessageServer getAFCMessageServer() {
		// A failed lookup throws and leaves the field null, so the next call looks it up again.
		if (messagServer == null) {
			try {
				messagServer = (IAFCMessageServer) Application
						.getService(IAFCMessageServer.class);
			} catch (ServiceException se) {
				throw new ApplicationException("通信还没开启。", se);
			}
		}
		return messagServer;
	}

	/**
	 * 此接口必须实现，返回处理的消息名称
	 * 
	 * @return 处理的消息名称
	 */
	public abstract String getMessageName();

	/**
	 * 发送通信电文主体,without notification.
	 */
	public MessageResult sendRequstMsgBody(long destLogicAddress,
			Message requstMsgBody) {
		return getAFCMessageServer().sendRequstMsgBody(destLogicAddress, requstMsgBody);
	}

	protected final Log logger = LogFactory.getLog(this.getClass());
	private ILogService logService;

	protected void failResp(String msg) {
		logger.error(getMessageName() + "--["+AFCApplication.getAFCNodeType()+"]" + msg);
		if (logService != null) {
			logService.doBizErrorLog(msg);
		}
	}

	protected void successResp(String msg) {
		// Success is logged at fatal level, so it appears even when the logger passes only the
		// most severe entries; the log service gets the bare text without the prefix.
		logger.fatal(getMessageName() + "--["+AFCApplication.getAFCNodeType()+"]" + msg);
		if (logService != null) {
			logService.doBizLog(msg);
		}
	}

	/**
	 * 设置可日志记录服务.
	 */
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	/**
	 * @return the logService
	 */
	public ILogService getLogService() {
		return logService;
	}

	public void setMessageServer(IAFCMessageServer messagServer) {
		this.messagServer = messagServer;
	}

}
