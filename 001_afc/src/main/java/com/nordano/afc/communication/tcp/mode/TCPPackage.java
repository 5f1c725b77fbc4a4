/*
 * Holds one received frame (source IP, body length, message ID, ack flag and body bytes), which
 * TCPHandler.received fills through the setters.
 */
package com.nordano.afc.communication.tcp.mode;

public class TCPPackage {
	/**
	 * Flag values for the 2-byte header field: 0 marks a response and 1 marks a request.
	 */
	public static final short RESPONSE_CODE = 0x00;
	
	public static final short REQUEST_CODE = 0x01;

	/**
	 * Counts only the body bytes, not the 10-byte header.
	 */
	protected int packageLength;

	/**
	 * 报文内容部分
	 */
	protected byte[] data;

	private String sourceIp;

	private int messageType;
	
	
	/**
	 * 是否应答代码 0为应答代码，1为请求代码。
	 */
	private short ackflag = REQUEST_CODE;
	

	public void setPackageLength(int packageLength) {
		this.packageLength = packageLength;
	}

	public int getPackageLength() {
		return packageLength;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public void setSourceIp(String sourceIp) {
		this.sourceIp = sourceIp;
	}

	public String getSourceIp() {
		return sourceIp;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setAckflag(short ackflag) {
		this.ackflag = ackflag;
	}

	public short getAckflag() {
		return ackflag;
	}

}
