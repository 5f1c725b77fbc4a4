package com.nordano.afc.messageserver;

import com.nordano.afc.messageserver.handler.MessageResult;

/**
 * 注册到服务器的处理器。
 */
public interface IRegisteToServerHandler {
	/**
	 * 执行注册。
	 * @return 返回注册到服务器的结果。
	 */
	public MessageResult registe(IAFCMessageServer bus,long serverLogicAddress);
	/**
	 * 异常捕获。
	 * @param e
	 */
	public void error(Exception e);
}
