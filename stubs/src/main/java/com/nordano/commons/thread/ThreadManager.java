/*
 * Replacement for the missing framework class com.nordano.commons.thread.ThreadManager: stops the
 * program's worker threads (EnhancedThread) together when the program ends.
 */
package com.nordano.commons.thread;

public class ThreadManager {

	private static final ThreadManager instance = new ThreadManager();

	public static ThreadManager getInstance() {
		return instance;
	}

	/** Interrupts every running EnhancedThread, which ends its loop. */
	public void stopAll() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof EnhancedThread) {
				thread.interrupt();
			}
		}
	}
}
