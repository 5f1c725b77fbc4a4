/*
 * Holds a single short mode code, 0 until set.
 */
package com.nordano.afc.bom.core.config;

public class ModeCodeConfig {
	
	private short modeCode;
	
	public short getModeCode() {
		return modeCode;
	}

	public void setModeCode(short modeCode) {
		this.modeCode = modeCode;
	}
}
