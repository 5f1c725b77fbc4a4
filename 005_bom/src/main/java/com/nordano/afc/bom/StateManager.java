/*
 * Holds process-wide runtime state in static fields: a current state integer that callers compare
 * against the constant codes, and a separate soft-update value.
 */
package com.nordano.afc.bom;

public class StateManager {

	public static final short IN_SERVICE = 0;
	
	public static final int LOGIN = 1;

	public static final short OUT_SERVICE = 2;

	public static final short LOCK = 4;
	
	public static final short LOGINOUT = 3;
	
	public static final int EXIT = 5;
	
	public static final short AUTO_EXIT = 6;
	
	/**
	 * Volatile, so a value set on one thread is visible to getSoftUpdate on any other thread.
	 */
	private static volatile int softUpdate = 0;

	public static int state;

	public static void setState(final int state) {
		// Writes only when the value changes; setting the same state again leaves the field as it
		// is.
		if (StateManager.state != state) {
			StateManager.state = state;
		}
	}
	
	public static int getState() {
		return state;
	}

	public static void setSoftUpdate(int setSoftUpdate) {
		StateManager.softUpdate = setSoftUpdate;
	}

	public static int getSoftUpdate() {
		return softUpdate;
	}

}
