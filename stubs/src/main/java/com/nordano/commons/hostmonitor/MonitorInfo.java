/*
 * Replacement for the missing framework class com.nordano.commons.hostmonitor.MonitorInfo: one row
 * of the host monitor's text panel, with an SWT system colour (SWT.COLOR_*) for its text, 0 for
 * the default.
 */
package com.nordano.commons.hostmonitor;

public class MonitorInfo {

	private String type;

	private String value;

	private int systemColorID;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getSystemColorID() {
		return systemColorID;
	}

	public void setSystemColorID(int systemColorID) {
		this.systemColorID = systemColorID;
	}
}
