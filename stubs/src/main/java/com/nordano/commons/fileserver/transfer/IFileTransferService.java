/*
 * Replacement for the missing framework interface
 * com.nordano.commons.fileserver.transfer.IFileTransferService: sends a data file upward.
 */
package com.nordano.commons.fileserver.transfer;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

public interface IFileTransferService {

	/** OK when sent, IGNORE when the filter or the settings leave it here, FAIL otherwise. */
	Result transfer(FileEntry file);
}
