/*
 * Replacement for the missing framework class com.nordano.commons.log.Log: a class's log (handed on
 * to commons-logging).
 */
package com.nordano.commons.log;

public class Log {

	private final org.apache.commons.logging.Log log;

	Log(Class<?> type) {
		log = org.apache.commons.logging.LogFactory.getLog(type);
	}

	public void info(Object message) {
		log.info(message);
	}

	public void error(Object message, Throwable e) {
		log.error(message, e);
	}
}
