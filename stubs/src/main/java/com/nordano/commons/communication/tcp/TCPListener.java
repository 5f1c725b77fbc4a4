/*
 * Replacement for the missing framework class com.nordano.commons.communication.tcp.TCPListener:
 * takes packages on a TCP port. On the wire a package is its length (4 bytes, big-endian) and its
 * bytes; each is read into the prototype package, handed to the receivers and acknowledged with
 * one byte (see TCPSender).
 */
package com.nordano.commons.communication.tcp;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCPListener {

	private static final Log log = LogFactory.getLog(TCPListener.class);

	static final int ACK = 0x06;

	private final int port;

	private final List<IReceiver<IPackage>> receivers = new CopyOnWriteArrayList<IReceiver<IPackage>>();

	public TCPListener(int port) {
		this.port = port;
	}

	@SuppressWarnings("unchecked")
	public void addReceiver(IReceiver<? extends IPackage> receiver) {
		receivers.add((IReceiver<IPackage>) receiver);
	}

	/** Serves one connection after another, for ever; returns only when the port cannot be opened. */
	public void reveiveSynPackage(IPackage prototype) {
		try (ServerSocket server = new ServerSocket(port)) {
			while (true) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					OutputStream out = socket.getOutputStream();
					while (true) {
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						prototype.setTcpPkgByBytes(data);
						prototype.setSourceIp(socket.getInetAddress().getHostAddress());
						for (IReceiver<IPackage> receiver : receivers) {
							try {
								receiver.consumePackage(prototype);
							} catch (RuntimeException e) {
								log.error("A receiver failed on a package", e);
							}
						}
						out.write(ACK);
						out.flush();
					}
				} catch (EOFException e) {
					// the sender closed the connection
				} catch (IOException e) {
					log.warn("Connection broken: " + e);
				}
			}
		} catch (IOException e) {
			log.error("Cannot listen on port " + port, e);
		}
	}
}
