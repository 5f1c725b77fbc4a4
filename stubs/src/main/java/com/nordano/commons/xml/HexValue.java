/*
 * Replacement for the missing framework class com.nordano.commons.xml.HexValue: numbers as hex text.
 */
package com.nordano.commons.xml;

public class HexValue {

	/** The value in upper-case hex, zero-padded to digits (255, 4 -> "00FF"). */
	public static String numberToHexString(int value, int digits) {
		return String.format("%0" + digits + "X", value);
	}
}
