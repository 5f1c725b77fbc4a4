/*
 * Replacement for the missing framework interface
 * com.nordano.commons.authority.service.IAuthorityOperateService: the authority file (SYSROLE00.xxxx):
 * the line centre builds it and tells the stations to download it; a station downloads it by FTP
 * and stores its users and roles (004's AuthorityOperateService; names as written there).
 */
package com.nordano.commons.authority.service;

import com.nordano.commons.authority.AuthSyncResult;
import com.nordano.commons.authority.FileDownloadInfo;
import com.nordano.commons.authority.entity.TapUsrMngt;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.service.ILogService;

import java.io.File;

public interface IAuthorityOperateService {

	/** Writes the file under pathName and tells each station to download it; null on failure. */
	AuthSyncResult[] authSync(AuthSyncResult[] authSyncResults, String pathName);

	/** Writes the file, the next version of the one under pathName. */
	boolean createAuthoriryFile(TapUsrMngt tapUsrMngt, String pathName);

	/** The file's content from the database; null when there is nothing to publish. */
	TapUsrMngt createTapUsrMngt();

	/** Tells a node to download the file; whether it was told. */
	boolean nodifyDownloadFile(FileDownloadInfo downloadInfo);

	/** Downloads the file by FTP into localDir (the old files kept in tempDir) and stores it. */
	boolean downloadAuthorityFile(FtpInfo ftpInfo, String localDir, String tempDir);

	/** Stores the users and roles of the file that hold at this station. */
	boolean parseAuthorityFile2DB(File file);

	long getDeployId();

	void setDeployId(long deployId);

	IUserService getUserService();

	void setUserService(IUserService userService);

	short getLineId();

	void setLineId(short lineId);

	int getStationId();

	void setStationId(int stationId);

	void setLogService(ILogService logService);
}
