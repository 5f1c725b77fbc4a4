/*
 * Supplies, per integer type, a file path and an FTP target for uploads.
 */
package com.nordano.afc.simulator.generator;

import com.nordano.commons.communication.ftp.FtpInfo;

public interface UploadFtpProvider
{
	String getFilePath(int type);

	public FtpInfo getUPloadFtp(int type);
}
