/*
 * Replacement for the missing framework class com.nordano.commons.framework.Request: what the
 * workbench hands to a handler: the action pressed, a value of the view and the form's object.
 */
package com.nordano.commons.framework;

public class Request {

	private Action action;

	private Object value;

	private Object requestValue;

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The object the form edits (the form's entity), if the action has a form. */
	public Object getRequestValue() {
		return requestValue;
	}

	public void setRequestValue(Object requestValue) {
		this.requestValue = requestValue;
	}
}
