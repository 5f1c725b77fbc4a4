/*
 * Replacement for the missing framework interface com.nordano.commons.fileserver.IFileUPloadFilter:
 * which data files are forwarded upward.
 */
package com.nordano.commons.fileserver;

public interface IFileUPloadFilter {

	boolean accept(FileEntry file);
}
