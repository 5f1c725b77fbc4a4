/*
 * Replacement for the missing framework class com.nordano.commons.file.IFolderFilter: chooses the
 * files and folders that ZipFileUtil packs; getDepth() is how deep the one asked about lies below
 * the packed folder (1: directly in it).
 */
package com.nordano.commons.file;

import java.io.File;
import java.io.FileFilter;

public abstract class IFolderFilter implements FileFilter {

	private int depth;

	public int getDepth() {
		return depth;
	}

	void setDepth(int depth) {
		this.depth = depth;
	}

	public abstract boolean accept(File pathname);
}
