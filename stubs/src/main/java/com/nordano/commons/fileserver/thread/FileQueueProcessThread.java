/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.thread.FileQueueProcessThread: takes the files of a queue one by
 * one to a handler.
 */
package com.nordano.commons.fileserver.thread;

import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.FileQueue;
import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.thread.EnhancedThread;

public class FileQueueProcessThread extends EnhancedThread {

	private final FileQueue<FileEntry> queue;

	private final IFileHandler handler;

	public FileQueueProcessThread(String name, FileQueue<FileEntry> queue, IFileHandler handler) {
		super(name);
		this.queue = queue;
		this.handler = handler;
	}

	@Override
	public void execute() {
		try {
			FileEntry file = queue.poll(1000);
			if (null != file) {
				handler.process(file);
			}
		} catch (InterruptedException e) {
			interrupt();
		}
	}
}
