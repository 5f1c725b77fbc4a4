/*
 * Replacement for the missing framework class com.nordano.commons.authority.FileNameExtensionFilter:
 * accepts the files of one kind, named by their "extension": the part after the last dot or, when
 * prefix is set, the start of the name (the authority files SYSROLE00.xxxx are found by "SYSROLE").
 * Folders are never accepted.
 */
package com.nordano.commons.authority;

import java.io.File;
import java.io.FileFilter;

public class FileNameExtensionFilter implements FileFilter {

	private final String extension;

	private final boolean ignoreCase;

	private final boolean prefix;

	public FileNameExtensionFilter(String extension, boolean ignoreCase, boolean prefix) {
		this.extension = extension;
		this.ignoreCase = ignoreCase;
		this.prefix = prefix;
	}

	public boolean accept(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName();
		if (prefix) {
			return name.regionMatches(ignoreCase, 0, extension, 0, extension.length());
		}
		int dot = name.lastIndexOf('.');
		String last = name.substring(dot + 1);
		return dot >= 0 && (ignoreCase ? last.equalsIgnoreCase(extension) : last.equals(extension));
	}
}
