/*
 * Replacement for the missing framework class com.nordano.commons.communication.tcp.TCPSender:
 * sends one package to a TCPListener over a new connection, stamped with this host's name as its
 * source.
 */
package com.nordano.commons.communication.tcp;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCPSender {

	private static final Log log = LogFactory.getLog(TCPSender.class);

	private static final int TIMEOUT = 5000;

	private final InetAddress destination;

	private final int port;

	private final String localHostName;

	public TCPSender(InetAddress destination, int port, String localHostName) {
		this.destination = destination;
		this.port = port;
		this.localHostName = localHostName;
	}

	/** Sends the package without waiting for its acknowledgement; a failure is logged. */
	public void sendPackage(IPackage pkg) {
		send(pkg, false);
	}

	/** Sends the package and waits for the listener to acknowledge it. */
	public boolean sendSynPackage(IPackage pkg) {
		return send(pkg, true);
	}

	private boolean send(IPackage pkg, boolean acknowledged) {
		pkg.setSourceIp(localHostName);
		byte[] data = pkg.toByte();
		try (Socket socket = new Socket(destination, port)) {
			socket.setSoTimeout(TIMEOUT);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			return !acknowledged || socket.getInputStream().read() == TCPListener.ACK;
		} catch (IOException e) {
			log.warn("Cannot send to " + destination + ":" + port + ": " + e);
			return false;
		}
	}
}
