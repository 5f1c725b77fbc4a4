/*
 * Replacement for the missing framework interface
 * com.nordano.commons.communication.serial.IDataReceived: told of the bytes a serial line received.
 */
package com.nordano.commons.communication.serial;

public interface IDataReceived {

	/** Called on the line's reading thread with the bytes of one read, in order. */
	void dataReceived(byte[] data);
}
