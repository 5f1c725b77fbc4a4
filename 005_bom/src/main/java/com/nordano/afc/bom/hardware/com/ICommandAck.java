/*
 * A reply to a command, holding its command code, a one-byte ack code and a byte payload.
 */
package com.nordano.afc.bom.hardware.com;

public interface ICommandAck {

	public byte getCommandCode();

	public byte getAckCode();
	
    public void setAckCode(byte ackCode);

	public void setData(byte[] data);

	public byte[] getData();
}
