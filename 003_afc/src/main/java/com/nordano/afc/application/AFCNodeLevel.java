package com.nordano.afc.application;

/**
 * AFC节点级别: the clearing centre (ACC), the line centre (LC), a station computer (SC), a station's
 * device (SLE), from the top down.
 */
public enum AFCNodeLevel {
	/**
	 * Declared top down, so ordinal() grows from the clearing centre to a station's device.
	 */
	ACC, LC, SC, SLE
}
