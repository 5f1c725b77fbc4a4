/*
 * Replacement for the missing framework class com.nordano.commons.framework.LogMessage: a line of
 * a response that the workbench writes to the log.
 */
package com.nordano.commons.framework;

public class LogMessage {

	/** How grave a log line is. */
	public enum LogLevel {
		INFO, WARN, ERROR
	}

	private final LogLevel level;

	private final String message;

	private final Throwable cause;

	public LogMessage(String message) {
		this(LogLevel.INFO, message, null);
	}

	public LogMessage(LogLevel level, String message, Throwable cause) {
		this.level = level;
		this.message = message;
		this.cause = cause;
	}

	public LogLevel getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getCause() {
		return cause;
	}
}
