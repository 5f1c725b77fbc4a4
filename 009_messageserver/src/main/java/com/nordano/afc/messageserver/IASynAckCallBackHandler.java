package com.nordano.afc.messageserver;

import com.nordano.commons.messageserver.message.Message;

/**
 * 异步消息应答处理结果.
 */
public interface IASynAckCallBackHandler {
	//回调终端应答处理
	public final static int NEED_CALL_BACK = 0x00;
	/**
	 * 应答实现回调,返回0:正常;返回1:终端回告
	 * @param responseMessage
	 * @return 处理结果
	 */
	public int execute(Message responseMessage,long address);
}
