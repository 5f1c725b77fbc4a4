/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.transfer.FileUPloadFilterImpl: forwards every data file.
 */
package com.nordano.commons.fileserver.transfer;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.IFileUPloadFilter;

public class FileUPloadFilterImpl implements IFileUPloadFilter {

	public boolean accept(FileEntry file) {
		return true;
	}
}
