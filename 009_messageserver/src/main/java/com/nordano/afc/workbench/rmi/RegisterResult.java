/*
 * Carries a workstation's registration answer across RMI: a short result code plus the export and
 * import FTP server lists. Each setter keeps the very list object it is given. A field never set
 * stays 0 or null, so a caller has to check the lists for null.
 */
package com.nordano.afc.workbench.rmi;

import com.nordano.commons.communication.ftp.FtpInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 注册结果: result 0 for a workstation registered, and the FTP servers it is to use.
 */
public class RegisterResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private short result;

	private List<FtpInfo> exportFTPList;

	private List<FtpInfo> importFTPList;

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

	public List<FtpInfo> getExportFTPList() {
		return exportFTPList;
	}

	public void setExportFTPList(List<FtpInfo> exportFTPList) {
		this.exportFTPList = exportFTPList;
	}

	public List<FtpInfo> getImportFTPList() {
		return importFTPList;
	}

	public void setImportFTPList(List<FtpInfo> importFTPList) {
		this.importFTPList = importFTPList;
	}
}
