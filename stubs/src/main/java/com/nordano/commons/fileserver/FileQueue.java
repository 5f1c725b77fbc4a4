/*
 * Replacement for the missing framework class com.nordano.commons.fileserver.FileQueue: a named
 * queue of data files between the server's threads.
 */
package com.nordano.commons.fileserver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileQueue<T> {

	private final String name;

	private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();

	public FileQueue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean offer(T file) {
		return queue.offer(file);
	}

	/** The next file, waiting at most the time given; null when none came. */
	public T poll(long millis) throws InterruptedException {
		return queue.poll(millis, TimeUnit.MILLISECONDS);
	}
}
