/*
 * Immutable magic and version pair matching the arguments registerProtocolHandler uses to select a
 * protocol handler.
 */
package com.nordano.afc.messageserver;

public class IProtocolHandlerIdentify {
	private int magic;
	private int version;

	public  IProtocolHandlerIdentify(int magic, int version) {
		this.magic = magic;
		this.version = version;
	}
	
	public int getMagic() {
		return magic;
	}

	public int getVersion() {
		return version;
	}

	
	
}
