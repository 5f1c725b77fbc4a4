package com.nordano.afc.communication.tcp.handler;

import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;

/**
 * tcp接收消息处理器接口
 * 
 */
public interface IReceiverHandler {

	/**
	 * tcp消息处理器方法
	 * 
	 * @param data
	 *            {@link TCPPackage}
	 * @return 
	 */
	public IMessage process(TCPPackage data);

	/**
	 * 获取该接收处理器的报文ID
	 * 
	 */
	public int getID();
	
	/**
	 * 
	 * 如果执行过程中发生错误调起
	 * 
	 * @param ex
	 */
	public void error(Exception ex);
}
