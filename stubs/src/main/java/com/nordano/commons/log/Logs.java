/*
 * Replacement for the missing framework class com.nordano.commons.log.Logs: the log of a class.
 */
package com.nordano.commons.log;

public class Logs {

	public static Log getLog(Class<?> type) {
		return new Log(type);
	}
}
