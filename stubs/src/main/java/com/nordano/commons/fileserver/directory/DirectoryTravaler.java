/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.directory.DirectoryTravaler: hands each file of a folder and its
 * subfolders, oldest first, to a handler.
 */
package com.nordano.commons.fileserver.directory;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileHandler;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DirectoryTravaler {

	public void list(File dir, IFileHandler handler) {
		File[] files = dir.listFiles();
		if (null == files) {
			return;
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		for (File file : files) {
			if (file.isDirectory()) {
				list(file, handler);
			} else if (file.isFile()) {
				handler.process(new FileEntry(file));
			}
		}
	}
}
