/*
 * Replacement for the missing framework interface com.nordano.commons.fileserver.IFileValidator: a
 * check of a data file before it is taken in.
 */
package com.nordano.commons.fileserver;

public interface IFileValidator {

	int getID();

	Result validate(FileEntry file);

	/** What the last check found. */
	String getDiscription();
}
