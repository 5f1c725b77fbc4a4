/*
 * Replacement for the missing framework class com.nordano.commons.codec.DefaultBufferedDecoder:
 * reads fixed-width fields from a buffer, numbers big-endian, texts in the platform charset.
 */
package com.nordano.commons.codec;

import java.nio.ByteBuffer;

public class DefaultBufferedDecoder {

	private final ByteBuffer buffer;

	public DefaultBufferedDecoder(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/** The next byteLength bytes as an unsigned big-endian number (4 bytes: an int). */
	public int decodeInt(int byteLength) {
		int value = 0;
		for (int i = 0; i < byteLength; i++) {
			value = (value << 8) | (buffer.get() & 0xFF);
		}
		return value;
	}

	/** The next byteLength bytes as text. */
	public String decodeString(int byteLength) {
		byte[] bytes = new byte[byteLength];
		buffer.get(bytes);
		return new String(bytes);
	}
}
