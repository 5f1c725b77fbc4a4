/*
 * Writes and reads strings as a big-endian 4-byte byte count followed by UTF-8 bytes; decoding
 * checks the count against the remaining bytes and leaves the buffer positioned just after the
 * string.
 */
package com.nordano.afc.communication.tcp.binary;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StringHelper {

	/**
	 * 字符串转换成UTF-8字节流（前置4字节长度）
	 * @param value
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static byte[] encodeString(String value) throws UnsupportedEncodingException 
	{
		// Null is written as an empty string, giving only a zero prefix; "ab" gives six bytes, the
		// length 2 and then the two bytes.
		if(null == value)
			value = "";
		byte[] bytes = value.getBytes("UTF-8");
		
		ByteBuffer buff = ByteBuffer.allocate(4 + bytes.length);
		buff.putInt(bytes.length);
		buff.put(bytes);
		return buff.array();

	}
	
	/**
	 * 从ByteBuffer中解码字符串
	 * @param buff
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static String decodeString(ByteBuffer buff) throws UnsupportedEncodingException 
	{
		int length = buff.getInt();
		if (length < 0 || length > buff.remaining())
			throw new BufferUnderflowException();
		byte[] dst = new byte[length];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = buff.get();
		}
		return new String(dst, "UTF-8");
	}
}
