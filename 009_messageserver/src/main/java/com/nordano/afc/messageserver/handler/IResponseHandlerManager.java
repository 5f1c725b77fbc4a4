package com.nordano.afc.messageserver.handler;

import com.nordano.commons.messageserver.message.Message;

import java.util.Collection;

/**
 *
 * 登记处理消息的handler demo {@link AFCResponseHandlerManager}
 */
public interface IResponseHandlerManager {

	/**
	 * 根据消息得到配置好的消息处理handler,找不到返回null
	 * @param msg 需要处理的消息
	 * @return 处理消息的handler
	 */
	AFCResponseHandler getResponseHandler(Message msg);

	/**
	 * 注册消息处理handler
	 * @param msgHandler 注册的handler
	 * @return true if successfully
	 */
	boolean registerResponseHandler(AFCResponseHandler msgHandler);

	/**
	 * 注销消息处理handler
	 * @param msgHandler 需要注销的handler
	 * @return true if successfully
	 */
	boolean unRegisterResponseHandler(AFCResponseHandler msgHandler);

	/**
	 * 通过id注销消息处理handler
	 * @param msgHandlerSID 处理器的sid(消息id)
	 * @return true if successfully
	 */
	boolean unRegisterResponseHandler(long msgHandlerSID);

	/**合并注册消息处理handler
	 * @param mergedHandlers
	 */
	void mergeResponseHandler(Collection<AFCResponseHandler> mergedHandlers);
}
