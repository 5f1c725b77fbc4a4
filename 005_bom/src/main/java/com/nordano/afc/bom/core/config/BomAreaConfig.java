/*
 * Holds one pay-area flag, false until setPayArea is called.
 */
package com.nordano.afc.bom.core.config;

public class BomAreaConfig {
	
	private boolean isPayArea;

	public boolean isPayArea() {
		return isPayArea;
	}

	public void setPayArea(boolean isPayArea) {
		this.isPayArea = isPayArea;
	}

	
}
