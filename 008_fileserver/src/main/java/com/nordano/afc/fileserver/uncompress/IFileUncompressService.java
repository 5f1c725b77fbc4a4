/*
 * Contract for archive extractors: uncompress expands an archive into a folder and returns its
 * files, and isCurrentFileType picks the handler.
 */
package com.nordano.afc.fileserver.uncompress;

import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.FileEntry;

import java.io.File;
import java.util.List;

public interface IFileUncompressService extends IService{
	public List<File> uncompress(String compressFile,String uncompressFolder);
	
	public boolean isCurrentFileType(FileEntry file);
}
