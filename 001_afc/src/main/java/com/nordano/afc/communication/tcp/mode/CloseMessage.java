/*
 * Message with ID 790622 that carries an int code and a UTF-8 description, laid out as the code (4
 * bytes), the description byte count (4), then the bytes. decode fills this instance from that
 * layout and returns it.
 */
package com.nordano.afc.communication.tcp.mode;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class CloseMessage implements IMessage {

	public static final int CLOSE = 790622;

	private int code;

	private String desc = "";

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
		// Rejects a negative or oversized count before allocating, so a bad length raises
		// BufferUnderflowException instead of creating a huge array.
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

		// Code 5 with description "ok" encodes to 10 bytes.
		ByteBuffer buff = ByteBuffer.allocate(4 + 4 + bytes.length);
		buff.putInt(this.code);
		buff.putInt(bytes.length);
		buff.put(bytes);

		return buff.array();
	}

	@Override
	public int getID() {
		return CLOSE;
	}
}
