package com.nordano.afc.manager;

import com.nordano.afc.config.WorkbenchFTPConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IService;
import com.nordano.commons.communication.ftp.FtpInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器目录服务: the FTP servers of the settings (WorkbenchFTPConfig).
 */
public class ServerFolderService implements IServerFolderService, IService {

	public Map<FTPInfoManager.FtpType, List<FtpInfo>> getFTPInfoForWorkbench() {
		WorkbenchFTPConfig config = Application.getConfig(WorkbenchFTPConfig.class);
		Map<FTPInfoManager.FtpType, List<FtpInfo>> lists = new EnumMap<FTPInfoManager.FtpType, List<FtpInfo>>(
				FTPInfoManager.FtpType.class);
		lists.put(FTPInfoManager.FtpType.EXPORT_FTP, null == config ? new ArrayList<FtpInfo>() : config.getExportFTPList());
		lists.put(FTPInfoManager.FtpType.IMPORT_FTP, null == config ? new ArrayList<FtpInfo>() : config.getImportFTPList());
		return lists;
	}
}
