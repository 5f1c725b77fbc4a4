/*
 * Replacement for the missing framework class com.nordano.commons.authority.config.AuthorityAction:
 * a tool bar button of the authority module's settings (AuthorityConfig). Without a handler it
 * names a built-in button ("查询用户", "新建用户", ...): the button is shown, with this function
 * code; with a handler (an IActionHandler class) it adds a button of its own.
 */
package com.nordano.commons.authority.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Action")
public class AuthorityAction {

	@XStreamAsAttribute
	private String name;

	@XStreamAsAttribute
	private String functionID;

	@XStreamAsAttribute
	private String handler;

	@XStreamAsAttribute
	private String image;

	public String getName() {
		return name;
	}

	/** The function code (a decimal number) the user needs for the button. */
	public String getFunctionID() {
		return functionID;
	}

	public String getHandler() {
		return handler;
	}

	/** The button's image, a class-path resource. */
	public String getImage() {
		return image;
	}
}
