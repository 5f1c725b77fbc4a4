/*
 * Replacement for the missing framework interface com.nordano.commons.ibus.message.IPreferenceMatcher:
 * whether this node takes a message addressed to another node itself instead of relaying it.
 */
package com.nordano.commons.ibus.message;

public interface IPreferenceMatcher {

	boolean match(long uid, int srcAddress, int destAddress);
}
