/*
 * Replacement for the missing framework class com.nordano.commons.communication.ftp.FtpInfo: an FTP
 * server, its address, login, working folder and the kind of file it holds.
 */
package com.nordano.commons.communication.ftp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

@XStreamAlias("FtpInfo")
public class FtpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAsAttribute
	private String host;

	@XStreamAsAttribute
	private int port = 21;

	@XStreamAsAttribute
	private String user;

	@XStreamAsAttribute
	private String pass;

	@XStreamAsAttribute
	private String workDir;

	/** The kind of file the server holds (AFCFTPFileType). */
	@XStreamAsAttribute
	private int fileType;

	public FtpInfo() {
	}

	public FtpInfo(String host, Integer port, String user, String pass) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.pass = pass;
	}

	/** A server for the files of one kind. */
	public FtpInfo(String host, int port, String user, String pass, short fileType) {
		this(host, Integer.valueOf(port), user, pass);
		this.fileType = fileType;
	}

	public int getFileType() {
		return fileType;
	}

	/** Whether no server is named. */
	public boolean isEmpty() {
		return null == host || host.trim().isEmpty();
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getWorkDir() {
		return workDir;
	}

	public void setWorkDir(String workDir) {
		this.workDir = workDir;
	}

	@Override
	public String toString() {
		return user + "@" + host + ":" + port + "/" + workDir;
	}
}
