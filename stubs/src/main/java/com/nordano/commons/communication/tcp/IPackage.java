/*
 * Replacement for the missing framework interface com.nordano.commons.communication.tcp.IPackage:
 * a package that TCPSender and TCPListener carry as its bytes.
 */
package com.nordano.commons.communication.tcp;

public interface IPackage {

	int getPackageLength();

	String getSourceIp();

	void setSourceIp(String ip);

	/** Fills the package from the bytes that toByte gave. */
	void setTcpPkgByBytes(byte[] data);

	byte[] toByte();
}
