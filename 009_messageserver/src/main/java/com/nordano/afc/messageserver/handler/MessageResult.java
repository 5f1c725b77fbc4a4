/*
 * Records the outcome of a request: a success flag, a result code, and the request and response
 * messages. The dispatcher builds one directly for its fallbacks, or takes one from a handler and
 * then sets its request message.
 */
package com.nordano.afc.messageserver.handler;

import com.nordano.commons.messageserver.message.Message;

import java.io.Serializable;

/**
 * 消息处理结果
 */
public class MessageResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否成功
	 */
	private boolean successful;

	/**
	 * 结果码
	 */
	private int resultCode;

	/**
	 * 请求消息
	 */
	private Message requestMessage;

	/**
	 * 应答消息
	 */
	private Message responseMessage;

	/**
	 * 
	 * @param requestMessage
	 * @param responseMessage
	 */
	public MessageResult(Message requestMessage, Message responseMessage) {
		// Success is derived from the response alone: (req, resp) is successful, (req, null) is
		// not.
		this.requestMessage = requestMessage;
		this.responseMessage = responseMessage;
		if (responseMessage != null)
			this.successful = true;
	}

	/**
	 * Leaves the request null; the dispatcher overwrites the request on results that handlers
	 * return.
	 */
	public MessageResult(boolean successful, Message responseMessage) {
		this.successful = successful;
		this.responseMessage = responseMessage;
	}

	public MessageResult(boolean successful, Message requestMessage,
			Message responseMessage) {
		this.successful = successful;
		this.requestMessage = requestMessage;
		this.responseMessage = responseMessage;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public Message getRequestMessage() {
		return requestMessage;
	}

	public void setRequestMessage(Message requestMessage) {
		this.requestMessage = requestMessage;
	}

	public Message getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(Message responseMessage) {
		this.responseMessage = responseMessage;
	}

	/**
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the resultCode
	 */
	public int getResultCode() {
		// Stays 0 unless set, since no constructor takes it.
		return resultCode;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The text covers the code and both messages but not the success flag.
		StringBuffer sb = new StringBuffer();
		sb.append("[ResultCode:");
		sb.append(resultCode);
		sb.append(",requestMessage:");
		sb.append(requestMessage);
		sb.append(",responseMessage:");
		sb.append(responseMessage);
		return sb.toString();
	}
}
