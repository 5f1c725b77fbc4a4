/*
 * Decides for each file whether the pool service uploads it; false yields IGNORE.
 */
package com.nordano.afc.bom.file.ftp;

public interface IFTPFileFilter {
	public boolean checkFile(FTPFileEntry fileEntry);
}
