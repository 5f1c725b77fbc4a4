/*
 * Holds one pooled FTP connection with its borrowed flag, liveness flag and last-use time, which
 * the pool service updates as it lends, returns and re-checks connections.
 */
package com.nordano.afc.bom.file.ftp;

import org.apache.commons.net.ftp.FTPClient;

public class FTPClientEntry {
	private int clientKey;
	protected FTPClient ftpClient;
	protected boolean active;
	protected boolean alive;
	protected long lastActive;

	public int getClientKey() {
		return clientKey;
	}

	public void setClientKey(int clientKey) {
		this.clientKey = clientKey;
	}

	public FTPClient getFtpClient() {
		return ftpClient;
	}

	public void setFtpClient(FTPClient ftpClient) {
		this.ftpClient = ftpClient;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAlive() {
		// Liveness also needs a non-null client that is still connected, so setAlive(true) on a
		// null or disconnected client stores false.
		return this.alive&&this.ftpClient != null&&ftpClient.isConnected();
	}

	public void setAlive(boolean alive) {
		this.alive = alive&&this.ftpClient != null&&ftpClient.isConnected();
	}

	public long getLastActive() {
		return lastActive;
	}

	public void setLastActive(long lastActive) {
		this.lastActive = lastActive;
	}

}
