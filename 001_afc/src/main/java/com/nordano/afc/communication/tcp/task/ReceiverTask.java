/*
 * Runnable that passes one TCPPackage to its receive handler and hands any non-null reply to the
 * callback, if one was set before run.
 */
package com.nordano.afc.communication.tcp.task;

import com.nordano.afc.communication.tcp.handler.IReceiverHandler;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;

public class ReceiverTask implements Runnable 
{
	private TCPPackage data ;
	
	private IReceiverHandler findReceiver;
	
	private ICallBackListner callBackListner;

	public ReceiverTask(TCPPackage data, IReceiverHandler findReceiver) {
		this.data = data;
		this.findReceiver = findReceiver;
	}

	@Override
	public void run() 
	{
		try
		{
			// TCPServer answers a message with no handler itself, so the handler is never null.
			IMessage responseMessage = this.findReceiver.process(this.data);
			// With no callback set, or with a null reply, the result is discarded.
			if(null != callBackListner && null != responseMessage)
			{
				callBackListner.callback(responseMessage);
			}
		}
		catch(Exception e)
		{
			// Any exception from process or the callback goes to the handler's error method
			// instead of escaping run.
			this.findReceiver.error(e);
		}
	}

	public void setCallBackListner(ICallBackListner callBackListner) {
		this.callBackListner = callBackListner;
	}
}
