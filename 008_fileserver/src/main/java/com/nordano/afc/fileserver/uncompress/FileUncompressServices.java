package com.nordano.afc.fileserver.uncompress;

import com.nordano.commons.fileserver.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 解压服务组: the monitor handler takes one unpacker; this one hands each archive to the first of
 * its unpackers (zip, tar) that takes the file's kind.
 */
public class FileUncompressServices implements IFileUncompressService {

	/**
	 * The order of the list decides which unpacker handles a kind that more than one of them
	 * takes.
	 */
	private List<IFileUncompressService> services = new ArrayList<IFileUncompressService>();

	public void setServices(List<IFileUncompressService> services) {
		this.services = services;
	}

	/**
	 * An archive that no unpacker takes gives an empty list and is not unpacked.
	 */
	public List<File> uncompress(String compressFile, String uncompressFolder) {
		FileEntry file = new FileEntry(new File(compressFile));
		for (IFileUncompressService service : services) {
			if (service.isCurrentFileType(file)) {
				return service.uncompress(compressFile, uncompressFolder);
			}
		}
		return new ArrayList<File>();
	}

	public boolean isCurrentFileType(FileEntry file) {
		for (IFileUncompressService service : services) {
			if (service.isCurrentFileType(file)) {
				return true;
			}
		}
		return false;
	}
}
