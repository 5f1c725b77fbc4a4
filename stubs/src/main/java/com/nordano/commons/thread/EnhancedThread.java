/*
 * Replacement for the missing framework class com.nordano.commons.thread.EnhancedThread: a thread
 * that runs execute(), once, or again and again with the interval between runs once an interval is
 * set; a failure goes to error() and the loop goes on. Interrupting the thread ends it. By default
 * execute() runs the runnable that is set.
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

	private Runnable runnable;

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public void execute() {
		if (null != runnable) {
			runnable.run();
		}
	}

	/** Called where a run takes too long; nothing by default. */
	public void timeout() {
	}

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
