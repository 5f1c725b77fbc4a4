/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.view.status.LabelStatusPage: a status page that shows a text.
 */
package com.nordano.commons.framework.view.status;

public class LabelStatusPage extends StatusPage {

	/** The width of the page's cell in pixels; -1 takes the room that is left. */
	public void setWidth(int width) {
		setLabelWidth(width);
	}
}
