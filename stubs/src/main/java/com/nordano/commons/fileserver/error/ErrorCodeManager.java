/*
 * Replacement for the missing framework class com.nordano.commons.fileserver.error.ErrorCodeManager:
 * the error code that heads a log line: its kind, number and level.
 */
package com.nordano.commons.fileserver.error;

public class ErrorCodeManager {

	public static String getErrorCode(String prefix, int code, int level) {
		return String.format("[%s%04d-%d]", prefix, code, level);
	}
}
