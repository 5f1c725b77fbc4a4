/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.directory.DirectoryManager: the file server's working folders
 * under its base folder, one a stage (named as the stage), and the moves of data files between
 * them. An archive is unpacked into a folder of its own under UNCOMPRESSED and kept in ARCHIVE, both
 * under the name of the folder it came from (archives of several kinds may share a name).
 */
package com.nordano.commons.fileserver.directory;

import com.nordano.commons.fileserver.FileEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DirectoryManager {

	private static final Log log = LogFactory.getLog(DirectoryManager.class);

	public enum DirectoryType {
		UPLOADED, WAIT, ILLEGAL, END, REPEAT, UNCOMPRESSED, ARCHIVE
	}

	private File base = new File(".");

	public void setBasePath(String basePath) {
		base = new File(basePath).getAbsoluteFile();
		for (DirectoryType type : DirectoryType.values()) {
			new File(base, type.name()).mkdirs();
		}
	}

	public String getAbsoluteBasePath(DirectoryType type) {
		return new File(base, type.name()).getPath();
	}

	/** The folder that the file goes into at this stage. */
	public String getPath(DirectoryType type, FileEntry file) {
		File folder = new File(getAbsoluteBasePath(type));
		if (type == DirectoryType.UNCOMPRESSED || type == DirectoryType.ARCHIVE) {
			folder = new File(folder, new File(file.getPath()).getName());
		}
		if (type == DirectoryType.UNCOMPRESSED) {
			folder = new File(folder, file.getName());
		}
		folder.mkdirs();
		return folder.getPath();
	}

	/** Moves the file into the stage's folder (replacing one of its name) and tells the entry. */
	public void moveFile(DirectoryType type, FileEntry file) {
		File from = new File(file.getFullName());
		File to = new File(getPath(type, file), file.getName());
		try {
			Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			file.setFile(to);
		} catch (IOException e) {
			log.error("Cannot move " + from + " to " + type, e);
		}
	}
}
