/*
 * Replacement for the missing framework class com.nordano.commons.util.lang.StringUtil: text checks.
 */
package com.nordano.commons.util.lang;

public class StringUtil {

	/** Whether the text is made of digits only (at least one). */
	public static boolean isNumeric(String text) {
		return null != text && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
	}
}
