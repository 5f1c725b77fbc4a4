package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.simulator.config.FTPConfigs;
import com.nordano.afc.simulator.generator.UploadFtpProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.communication.ftp.FtpInfo;

import java.io.File;

/**
 * 上传配置: a kind of data file is written into the folder named by its number in the settings'
 * folder of data files (FolderConfig folderName), and goes to the FTP server of the FTPConfig entry
 * that lists the kind.
 */
public class SettingsUploadFtpProvider implements UploadFtpProvider {

	@Override
	public String getFilePath(int type) {
		// For example, folderName "data" and type 3 give data/3, with the platform's separator.
		return new File(Application.getConfigItem(new FolderConfig()).getFolderName(), String.valueOf(type)).getPath();
	}

	@Override
	public FtpInfo getUPloadFtp(int type) {
		FTPConfigs ftp = Application.getConfig(FTPConfigs.class);
		// Having no FTPConfigs loaded gives null, the same result as no entry listing the type;
		// otherwise the first matching entry is returned.
		if (null == ftp) {
			return null;
		}
		for (FtpInfo info : ftp.getFtpInfos()) {
			if (info.getFileType() == type) {
				return info;
			}
		}
		return null;
	}
}
