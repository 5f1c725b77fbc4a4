/*
 * Declares one shared string constant whose value is the same as its own name.
 */
package com.nordano.afc.monitor;

public interface SystemDefinition {	
	public static final String SYSTEMRESPONSE_KEY = "SYSTEMRESPONSE_KEY";
}
