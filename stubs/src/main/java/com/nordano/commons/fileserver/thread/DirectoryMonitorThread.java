/*
 * Replacement for the missing framework class
 * com.nordano.commons.fileserver.thread.DirectoryMonitorThread: looks through a folder at an
 * interval and hands its files to a handler.
 */
package com.nordano.commons.fileserver.thread;

import com.nordano.commons.fileserver.IFileHandler;
import com.nordano.commons.fileserver.directory.DirectoryTravaler;
import com.nordano.commons.thread.EnhancedThread;

import java.io.File;

public class DirectoryMonitorThread extends EnhancedThread {

	private final File dir;

	private final IFileHandler handler;

	private final DirectoryTravaler travaler;

	public DirectoryMonitorThread(String name, File dir, IFileHandler handler, DirectoryTravaler travaler) {
		super(name);
		this.dir = dir;
		this.handler = handler;
		this.travaler = travaler;
		dir.mkdirs();
	}

	@Override
	public void execute() {
		travaler.list(dir, handler);
	}
}
