/*
 * Lists the kinds of message-server events, each paired with a Chinese display label.
 */
package com.nordano.afc.messageserver.event;

/**
 * 
 * 监听{@link AFCMsgServerEvent},获得通讯启动，关闭，注册，链接服务器等事件。
 * 对通讯连接的各种事件进行处理。
 */
public  enum AFCMsgServerEventCode {
	/****************通讯开始、结束事件*******************/
	beforeStart("开始启动"),
	afterStart("启动结束"),
	register("注册到服务器"),
	connectedServer("连接到服务端"),
	clientRegistered("客户端主动注册"),
	beforeStop("关闭前"),
	afterStop("关闭后"),
	/****************异常事件*******************/
	error("错误"),
	exception("异常");
	private String name;
	private AFCMsgServerEventCode(String name){
		this.name=name;
	}
	/**
	 * Returns the label rather than the constant name, so formatted events show the label; use
	 * name() to get the constant.
	 */
	public String toString(){
		return this.name;
	}
}
