/*
 * Replacement for the missing framework class com.nordano.commons.framework.view.status.StatusPage:
 * a text cell of the workbench window's status bar.
 */
package com.nordano.commons.framework.view.status;

public class StatusPage {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
