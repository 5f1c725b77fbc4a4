/*
 * Reply message with ID 0x1000 that holds a result code and a UTF-8 description, in the same
 * layout CloseMessage uses: the code (4 bytes), the description byte count (4), then the
 * description bytes.
 */
package com.nordano.afc.communication.tcp.mode;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * 数据回复基础消息
 * 
 */
public class MackMessage implements IMessage {

	/**
	 * Code value for success; the no-argument constructor also leaves code at 0, with an empty
	 * description.
	 */
	public static final int SUCCESS = 0x00;

	private int code;

	private String desc = "";

	public MackMessage() {

	}

	public MackMessage(int code) {
		this.code = code;
	}

	public MackMessage(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public IMessage decode(byte[] data) {
		ByteBuffer buff = ByteBuffer.wrap(data);
		this.code = buff.getInt();
		int length = buff.getInt();
		// The count must fit in what remains after the 8 header bytes, or BufferUnderflowException
		// is thrown; a 10-byte input allows a count of at most 2.
		if (length < 0 || length > buff.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] dst = new byte[length];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = buff.get();
		}
		try {
			this.desc = new String(dst, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public byte[] encode() {
		byte[] bytes = null;
		try {
			bytes = this.desc.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// An empty description still encodes to 8 bytes.
		ByteBuffer buff = ByteBuffer.allocate(4 + 4 + bytes.length);
		buff.putInt(this.code);
		buff.putInt(bytes.length);
		buff.put(bytes);

		return buff.array();
	}

	@Override
	public int getID() {
		return 0X1000;
	}
}
