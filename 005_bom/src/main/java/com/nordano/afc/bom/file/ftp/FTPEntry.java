/*
 * Keeps one pool of FTP connections for a key: the connection settings, the declared pool size and
 * a queue of idle client entries that borrowers take from and offer back to.
 */
package com.nordano.afc.bom.file.ftp;

import com.nordano.commons.communication.ftp.FtpInfo;

import java.util.concurrent.LinkedBlockingQueue;

public class FTPEntry {
	private int key;
	private FtpInfo ftpInfo;
	/**
	 * The queue is unbounded, so offer always succeeds, and the queue itself does not hold the
	 * entry count to poolSize.
	 */
	private LinkedBlockingQueue<FTPClientEntry> clients = new LinkedBlockingQueue<FTPClientEntry>();
	private int poolSize;

	public FTPEntry(int key, FtpInfo ftpInfo, int poolSize) {
		this.key = key;
		this.ftpInfo = ftpInfo;
		this.poolSize = poolSize;
	}

	// 阻塞直到有可用连接；被中断时返回 null
	public FTPClientEntry getClient() {
		FTPClientEntry take = null;
		try {
			take = clients.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return take;
	}

	public boolean putCient(FTPClientEntry client) {
		return clients.offer(client);
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public FtpInfo getFtpInfo() {
		return ftpInfo;
	}

	public void setFtpInfo(FtpInfo ftpInfo) {
		this.ftpInfo = ftpInfo;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

}
