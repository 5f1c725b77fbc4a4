/*
 * Replacement for the missing framework enum com.nordano.commons.ibus.connection.ConnectionType: a
 * connection kept open (LONG) or made for one exchange (SHORT).
 */
package com.nordano.commons.ibus.connection;

public enum ConnectionType {
	SHORT, LONG
}
