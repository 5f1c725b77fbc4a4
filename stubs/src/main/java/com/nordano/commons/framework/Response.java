/*
 * Replacement for the missing framework class com.nordano.commons.framework.Response: what a
 * handler answers: a code, a value, and messages for the user and the log. Each message list is
 * null until its first message is added.
 */
package com.nordano.commons.framework;

import java.util.ArrayList;
import java.util.List;

public class Response {

	private int code;

	private Object value;

	private List<InformationMessage> messages;

	private List<ErrorMessage> errors;

	private List<LogMessage> logs;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void addInformation(String message) {
		if (messages == null) {
			messages = new ArrayList<InformationMessage>();
		}
		messages.add(new InformationMessage(message));
	}

	public void addError(String message) {
		addError(message, null);
	}

	public void addError(String message, Throwable cause) {
		if (errors == null) {
			errors = new ArrayList<ErrorMessage>();
		}
		errors.add(new ErrorMessage(message, cause));
	}

	public void addLog(String message) {
		addLog(new LogMessage(message));
	}

	public void addLog(String message, Throwable cause) {
		addLog(new LogMessage(LogMessage.LogLevel.ERROR, message, cause));
	}

	public void addLog(LogMessage.LogLevel level, String message) {
		addLog(new LogMessage(level, message, null));
	}

	private void addLog(LogMessage message) {
		if (logs == null) {
			logs = new ArrayList<LogMessage>();
		}
		logs.add(message);
	}

	public void setMessages(List<InformationMessage> messages) {
		this.messages = messages;
	}

	public void setErrors(List<ErrorMessage> errors) {
		this.errors = errors;
	}

	public List<InformationMessage> getMessages() {
		return messages;
	}

	public List<ErrorMessage> getErrors() {
		return errors;
	}

	public List<LogMessage> getLogs() {
		return logs;
	}
}
