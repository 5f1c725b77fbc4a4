/*
 * Contract for choosing the content processor that handles a file entry, with a log service set
 * for reporting lookup problems.
 */
package com.nordano.afc.fileserver.content.processor.provider;

import com.nordano.afc.fileserver.content.processor.IContentProcessor;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.service.ILogService;

public interface IContentProcessorProvider {

	public void setLogService(ILogService logService);

	public IContentProcessor getProcessor(FileEntry fileEntry);
}
