/*
 * Holds the communication settings as plain integers with getters and setters. Nothing is computed
 * or checked here, so each field reads 0 until its setter is called, and negative values pass
 * through unchanged.
 */
package com.nordano.afc.messageserver.config;

public class CommunicationConfig {
	private int protocolVersion;
	/**
	 * 连接超时时间
	 */
	private int connectTimeout;

	/**
	 * 等待ack消息超时时间
	 */
	private int waitAckTimeout;
	
	private int asynAckTimeout;

	/**
	 * The field and its accessors are spelled pingInteval, so configuration that binds by property
	 * name must use that spelling.
	 */
	private int pingInteval;

	/**
	 * @return 连接超时时间
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @param connectTimeout
	 *            连接超时时间
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * @return 等待ack消息超时时间
	 */
	public int getWaitAckTimeout() {
		return waitAckTimeout;
	}

	/**
	 * @param waitAckTimeout
	 *            等待ack消息超时时间
	 */
	public void setWaitAckTimeout(int waitAckTimeout) {
		this.waitAckTimeout = waitAckTimeout;
	}

	public int getPingInteval() {
		return pingInteval;
	}

	public void setPingInteval(int pingInteval) {
		this.pingInteval = pingInteval;
	}

	public void setProtocolVersion(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public void setAsynAckTimeout(int asynAckTimeout) {
		this.asynAckTimeout = asynAckTimeout;
	}
	public int getAsynAckTimeout() {
		return asynAckTimeout;
	}
	
}
