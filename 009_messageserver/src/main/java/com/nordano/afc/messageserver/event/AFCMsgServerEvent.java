/*
 * Carries one message-server event: its code, an arbitrary payload and the server that raised it.
 * The payload is protected so subclasses can replace it with a default array.
 */
package com.nordano.afc.messageserver.event;

import com.nordano.afc.messageserver.IAFCMessageServer;

public class AFCMsgServerEvent {
	private AFCMsgServerEventCode code;
	protected Object data;
	private IAFCMessageServer server;
	public String toString(){
		return String.format("事件码：%s,事件数据:%s",code,data);
	}
	public AFCMsgServerEventCode getCode() {
		return code;
	}
	public Object getData() {
		return data;
	}
	public IAFCMessageServer getServer(){
		return this.server;
	}
	public AFCMsgServerEvent(AFCMsgServerEventCode code,Object data,IAFCMessageServer server){
		this.code=code;
		this.data=data;
		this.server=server;
	}
}
