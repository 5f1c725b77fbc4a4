/*
 * A command that identifies itself by a one-byte code.
 */
package com.nordano.afc.bom.hardware.com;

public interface ICommand {
	public byte getCommandCode();
}
