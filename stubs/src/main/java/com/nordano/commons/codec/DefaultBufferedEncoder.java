/*
 * Replacement for the missing framework class com.nordano.commons.codec.DefaultBufferedEncoder:
 * writes fixed-width fields, numbers big-endian.
 */
package com.nordano.commons.codec;

import java.io.ByteArrayOutputStream;

public class DefaultBufferedEncoder {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/** Writes the low byteLength bytes of value, most significant first. */
	public void encodeInt(int value, int byteLength) {
		for (int i = byteLength - 1; i >= 0; i--) {
			bytes.write(value >>> (8 * i));
		}
	}

	public byte[] asByteArray() {
		return bytes.toByteArray();
	}
}
