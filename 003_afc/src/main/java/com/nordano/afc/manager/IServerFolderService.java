package com.nordano.afc.manager;

import com.nordano.commons.communication.ftp.FtpInfo;

import java.util.List;
import java.util.Map;

/**
 * 服务器目录服务: the folders and FTP servers of the server.
 */
public interface IServerFolderService {

	/** The export and import FTP servers that the workstations use. */
	Map<FTPInfoManager.FtpType, List<FtpInfo>> getFTPInfoForWorkbench();

	/** The folder of a node (line, station) that holds its files of the kind (AFCFTPFileType). */
	String getLocalFilePath(short lineId, int stationId, Integer fileType);

	/** The folder where files of the kind wait for a node before they go to its folder. */
	String getTempFilePath(short lineId, int stationId, Integer fileType);
	/** The folder where a workstation puts files of the kind for the node to import. */
	String getImportFilePath(short lineId, int stationId, Integer fileType);

	/** The folder that keeps backups of a node's files of the kind, made first when create is set. */
	String getBackupFilePath(short lineId, int stationId, Integer fileType, boolean create);
}
