package com.nordano.afc.manager;

import com.nordano.afc.application.AFCApplication;
import com.nordano.commons.application.IService;
import com.nordano.commons.communication.ftp.FtpInfo;

import java.util.List;

/**
 * FTP信息管理: the export and import FTP servers that the server hands to a workstation when it
 * registers, each pointed at the server's folder of a node and a kind of file (ServerFolderService's
 * layout below the server's work folder).
 */
public class FTPInfoManager implements IFTPInfoManager, IService {
	/**
	 * Kept as keys of the lists that getFTPInfoForWorkbench returns.
	 */
	public enum FtpType {
		/** 导出: where files are sent out. */
		EXPORT_FTP,
		/** 导入: where files are taken in. */
		IMPORT_FTP
	}

	private List<FtpInfo> exportFTPList;

	private List<FtpInfo> importFTPList;

	public void setExportFTPList(List<FtpInfo> exportFTPList) {
		this.exportFTPList = exportFTPList;
	}

	public void setImportFTPList(List<FtpInfo> importFTPList) {
		this.importFTPList = importFTPList;
	}

	public FtpInfo getExportFTPInfo(short lineId, int stationId, Integer fileType) {
		return ftp(exportFTPList, lineId, stationId, fileType);
	}

	public FtpInfo getImportFTPInfo(Integer fileType) {
		// Import folders are always those of the node this program runs as, given by
		// AFCApplication's line and station.
		return ftp(importFTPList, AFCApplication.getLineId(), AFCApplication.getStationId(), fileType);
	}

	/** A copy of the first server of the list, in the folder of the node and kind; null when there is none. */
	private static FtpInfo ftp(List<FtpInfo> list, short lineId, int stationId, Integer fileType) {
		if (null == list || list.isEmpty()) {
			return null;
		}
		// Only the first server is used; any later ones in the list are ignored.
		FtpInfo server = list.get(0);
		// A new FtpInfo, so the per-node work folder set below never changes the server kept in
		// the list.
		FtpInfo info = new FtpInfo(server.getHost(), server.getPort(), server.getUser(), server.getPass());
		// Trailing slashes go, so "/data/" and "/data" give the same folder; with no work folder
		// set, the path starts with the separator.
		String root = null == server.getWorkDir() ? "" : server.getWorkDir().replaceAll("/+$", "");
		info.setWorkDir(ServerFolderService.path(root, lineId, stationId, fileType));
		return info;
	}
}
