/*
 * Replacement for the missing framework interface com.nordano.commons.fileserver.IFileHandler: a
 * step done on a data file (a folder's new file, a queued file).
 */
package com.nordano.commons.fileserver;

public interface IFileHandler {

	Result process(FileEntry file);
}
