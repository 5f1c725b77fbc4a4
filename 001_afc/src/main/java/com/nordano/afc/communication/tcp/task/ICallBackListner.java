/*
 * Receives the non-null reply message a ReceiverTask got from its handler.
 */
package com.nordano.afc.communication.tcp.task;

import com.nordano.afc.communication.tcp.mode.IMessage;

public interface ICallBackListner 
{
	/**
	 * 调用具体逻辑，进行结果返回
	 * @param data
	 */
	void callback(IMessage data);
}
