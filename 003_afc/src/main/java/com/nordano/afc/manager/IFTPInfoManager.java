package com.nordano.afc.manager;

import com.nordano.commons.communication.ftp.FtpInfo;

/**
 * FTP信息管理: the FTP server a node sends files of a kind (AFCFTPFileType) out to, for a line or
 * station, and the one it takes them in from.
 */
public interface IFTPInfoManager {

	/**
	 * Null when no export server is set up.
	 */
	FtpInfo getExportFTPInfo(short lineId, int stationId, Integer fileType);

	/**
	 * For the node this program runs as; null when no import server is set up.
	 */
	FtpInfo getImportFTPInfo(Integer fileType);
}
