/*
 * Callback contract: execute handles a received TCPPackage, and error receives any exception
 * raised while it runs.
 */
package com.nordano.afc.communication.tcp.handler;

import com.nordano.afc.communication.tcp.mode.TCPPackage;

public interface ITCPHandler {

	public void execute(TCPPackage data);
	
	
	/**
	 * 
	 * 如果执行过程中发生错误调起
	 * 
	 * @param ex
	 */
	public void error(Exception ex);
}
