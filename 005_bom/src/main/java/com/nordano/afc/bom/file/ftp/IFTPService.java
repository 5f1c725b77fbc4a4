/*
 * Creates keyed FTP connection pools and uploads files through them.
 */
package com.nordano.afc.bom.file.ftp;

import com.nordano.commons.communication.ftp.FtpInfo;

public interface IFTPService {
	public void create(Integer key, FtpInfo ftpInfo, int size);
	public FTPResult upload(FTPFileEntry fileEntry);
}
