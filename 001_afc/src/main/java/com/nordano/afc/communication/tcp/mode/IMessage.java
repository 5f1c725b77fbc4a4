package com.nordano.afc.communication.tcp.mode;

/**
 * decode() fills the receiver from a body, without the 10-byte TCP header, and returns it;
 * encode() must produce a body that decode() can read back.
 */
public interface IMessage {
	
	/**
	 * 获取该message的报文ID
	 * 
	 */
	public int getID();
	
	/**
	 * 对报文进行编码
	 * @return
	 */
	public byte[] encode();
	
	/**
	 * 对报文进行解码
	 * @return
	 */
	public IMessage decode(byte[] data);
}
