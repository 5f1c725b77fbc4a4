/*
 * Replacement for the missing framework class com.nordano.commons.communication.ftp.FtpInfo: an FTP
 * server, its address, login and working folder.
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
