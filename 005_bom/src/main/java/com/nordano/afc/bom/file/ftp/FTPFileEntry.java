package com.nordano.afc.bom.file.ftp;

import java.io.File;

/** A file waiting for its upload, with its kind (the FTP pool it goes through). */
public class FTPFileEntry {

	/**
	 * Both are final, so an entry keeps the kind and file it was queued with.
	 */
	private final int fileType;

	private final File file;

	public FTPFileEntry(int fileType, File file) {
		this.fileType = fileType;
		this.file = file;
	}

	public int getFileType() {
		return fileType;
	}

	public File getFile() {
		return file;
	}
}
