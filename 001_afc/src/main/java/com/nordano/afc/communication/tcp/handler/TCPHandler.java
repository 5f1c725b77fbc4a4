/*
 * Frames outgoing messages, parses incoming frames off a data stream, and looks up receive
 * handlers in the ReceiverManager singleton. Each frame is a 10-byte header (body length, message
 * ID, request/response flag) followed by the encoded body, and the length field counts only the
 * body. messageSended and feedBack differ only in the flag they write. received reads one frame
 * and builds a TCPPackage from it.
 */
package com.nordano.afc.communication.tcp.handler;

import com.nordano.afc.communication.tcp.log.LogHelper;
import com.nordano.afc.communication.tcp.manager.ReceiverManager;
import com.nordano.afc.communication.tcp.mode.IMessage;
import com.nordano.afc.communication.tcp.mode.TCPPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * 往下一节点传递数据处理类
 * 
 */
public class TCPHandler {

	private LogHelper logger = new LogHelper(TCPHandler.class);

	/**
	 * 发送数据到tcp服务器
	 * 
	 * @param message
	 *            数据
	 * @throws IOException 
	 */
	public void messageSended(DataOutputStream out, IMessage message)
			throws IOException 
	{
		byte[] encode = message.encode();
		int id = message.getID();
		int packageLength = encode.length;

		// 报文头：长度(4) + 报文ID(4) + 应答标志(2)
		ByteBuffer buff = ByteBuffer.allocate(encode.length + 4 + 4 + 2);
		// A 6-byte body yields a 16-byte frame whose length field is 6.
		buff.putInt(packageLength);
		buff.putInt(id);
		buff.putShort(TCPPackage.REQUEST_CODE);
		buff.put(encode);
		out.write(buff.array());
	}

	/**
	 * 返回客户端发来的数据
	 * 
	 * @param message
	 * @throws IOException
	 */
	public void feedBack(DataOutputStream out, IMessage message)
			throws IOException 
	{
		byte[] encode = message.encode();
		int id = message.getID();
		int packageLength = encode.length;

		ByteBuffer buff = ByteBuffer.allocate(encode.length + 4 + 4 + 2);
		buff.putInt(packageLength);
		buff.putInt(id);
		buff.putShort(TCPPackage.RESPONSE_CODE);
		buff.put(encode);
		out.write(buff.array());
	}
	

	/**
	 * 接收来自客户端的数据
	 * @param in
	 * @param sourceIp
	 * @return
	 * @throws IOException 
	 */
	public TCPPackage received(DataInputStream in, String sourceIp) throws IOException 
	{
		int pkgLength = in.readInt();
		int messageType = in.readInt();
		short ack = in.readShort();
		// The whole 10-byte header is read before this check, so those bytes are already consumed
		// when the IOException is thrown.
		if (pkgLength < 0) {
			throw new IOException("报文长度无效:" + pkgLength);
		}
		byte[] data = readBody(in, pkgLength);
		logger.debug("收到来自:" + sourceIp + "的报文ID:"
				+ String.format("%d[%d]", messageType, messageType) + "长度:"
				+ pkgLength);
		logger.debug("报文源码:" + ReflectionToStringBuilder.toString(data));

		TCPPackage tcpPackage = new TCPPackage();
		tcpPackage.setSourceIp(sourceIp);
		tcpPackage.setPackageLength(pkgLength);
		tcpPackage.setMessageType(messageType);
		tcpPackage.setAckflag(ack);
		tcpPackage.setData(data);

		return tcpPackage;
	}
	
	/**
	 * Loops because one read may return fewer bytes than asked for, and a stream that ends before
	 * length bytes arrive raises EOFException. For a length of 20000, reads take at most 8192,
	 * then 8192, then 3616 bytes.
	 */
	private static byte[] readBody(DataInputStream in, int length) throws IOException
	{
		// Initial capacity is capped at 8192 so a large claimed length does not allocate its full
		// size up front.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}

	/**
	 * 获取对应的接收处理器类
	 * @param pkgID
	 * @return
	 */
	public IReceiverHandler getReceiver(int pkgID)
	{
		IReceiverHandler findReceiver = ReceiverManager.getInstance().findReceiver(pkgID);
		return findReceiver;
	}

}
