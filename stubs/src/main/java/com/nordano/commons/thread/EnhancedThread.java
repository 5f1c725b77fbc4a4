/*
 * Replacement for the missing framework class com.nordano.commons.thread.EnhancedThread: a thread
 * that runs execute(), once, or again and again with the interval between runs once an interval is
 * set; a failure goes to error() and the loop goes on. Interrupting the thread ends it.
 */
package com.nordano.commons.thread;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class EnhancedThread extends Thread {

	private static final Log log = LogFactory.getLog(EnhancedThread.class);

	/** Pause between two runs, in milliseconds; 0 runs execute() once. */
	protected long interval;

	public EnhancedThread() {
	}

	public EnhancedThread(String name) {
		super(name);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public abstract void execute();

	public void error(Exception e) {
		log.error(getName() + " failed", e);
	}

	@Override
	public void run() {
		do {
			try {
				execute();
			} catch (Exception e) {
				error(e);
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		} while (interval > 0 && !isInterrupted());
	}
}
