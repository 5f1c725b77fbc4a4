/*
 * Builds the server's folder paths for a node (line, station) and a kind of file, and reads the
 * workstations' FTP servers from WorkbenchFTPConfig. Every folder getter hands a root (rootPath
 * itself, or rootPath with temp, import or backup added) to path, which adds the kind and then the
 * line and station numbers in the application's number format. FTPInfoManager calls path too, so
 * its FTP work folders follow the same layout. Only getBackupFilePath touches the disk.
 */
package com.nordano.afc.manager;

import com.nordano.afc.config.WorkbenchFTPConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IService;
import com.nordano.commons.communication.ftp.FtpInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器目录服务: the FTP servers of the settings (WorkbenchFTPConfig), and the nodes' folders under
 * a root folder: root/kind/line/station, root/temp/kind/line/station while files wait,
 * root/import/kind/line/station for files to import, and root/backup/kind/line/station for
 * backups.
 */
public class ServerFolderService implements IServerFolderService, IService {

	/**
	 * A relative folder unless set otherwise, so it resolves against the process's working
	 * directory once used as a File.
	 */
	private String rootPath = "data";

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getLocalFilePath(short lineId, int stationId, Integer fileType) {
		return path(rootPath, lineId, stationId, fileType);
	}

	public String getTempFilePath(short lineId, int stationId, Integer fileType) {
		return path(rootPath + File.separator + "temp", lineId, stationId, fileType);
	}

	public String getImportFilePath(short lineId, int stationId, Integer fileType) {
		return path(rootPath + File.separator + "import", lineId, stationId, fileType);
	}

	/** The backup folder, made first when create is set. */
	public String getBackupFilePath(short lineId, int stationId, Integer fileType, boolean create) {
		String path = path(rootPath + File.separator + "backup", lineId, stationId, fileType);
		if (create) {
			// mkdirs also makes any missing parent folders, and it returns false when the folder
			// is already there; the path is returned either way.
			new File(path).mkdirs();
		}
		return path;
	}

	static String path(String root, short lineId, int stationId, Integer fileType) {
		return root + File.separator + fileType + File.separator + String.format(Application.getStationlineIdFormat(), lineId)
				+ File.separator + String.format(Application.getStationlineIdFormat(), stationId);
	}

	public Map<FTPInfoManager.FtpType, List<FtpInfo>> getFTPInfoForWorkbench() {
		// The config may be missing; both keys are still filled, with empty lists.
		WorkbenchFTPConfig config = Application.getConfig(WorkbenchFTPConfig.class);
		Map<FTPInfoManager.FtpType, List<FtpInfo>> lists = new EnumMap<FTPInfoManager.FtpType, List<FtpInfo>>(
				FTPInfoManager.FtpType.class);
		lists.put(FTPInfoManager.FtpType.EXPORT_FTP, null == config ? new ArrayList<FtpInfo>() : config.getExportFTPList());
		lists.put(FTPInfoManager.FtpType.IMPORT_FTP, null == config ? new ArrayList<FtpInfo>() : config.getImportFTPList());
		return lists;
	}
}
