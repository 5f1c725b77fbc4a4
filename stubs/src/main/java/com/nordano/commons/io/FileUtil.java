/*
 * Replacement for the missing framework class com.nordano.commons.io.FileUtil: file helpers, handed
 * on to commons-io.
 */
package com.nordano.commons.io;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class FileUtil {

	/** Deletes the folder with all it holds; returns false when something could not be deleted. */
	public static boolean deleteFolder(File folder) {
		return FileUtils.deleteQuietly(folder);
	}
}
