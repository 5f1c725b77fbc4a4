/*
 * Runs a repeating task on its own thread: each pass of run records startTime, calls execute, then
 * waits on waitObject for whatever is left of the interval, so a task that takes 300 ms of a 1000
 * ms interval is followed by a 700 ms wait. reschedule, shutdown and wake notify waitObject to cut
 * a wait short, and a reset that run sees makes the next pass skip execute once. An interval of 0
 * ends the loop through finish.
 */
package com.nordano.afc.bom.file.timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AFCTimer extends Thread {
	private Log logger = LogFactory.getLog(AFCTimer.class);
	private long startTime;
	private long interval;
	private volatile boolean isReset;
	protected final Object waitObject = new Object();

	public AFCTimer(String name, long period) {
		this.interval = period;
	}

	protected AFCTimer(String name, Runnable task) {
		super(task, name);
	}

	/**
	 * start may be called only once per Thread, so newschedule can be used once per instance and
	 * later changes go through reschedule.
	 */
	public void newschedule(long period) {
		setInterval(period);
		start();
	}

	public void reschedule(long period) {
		resetInterval(period);
	}

	public void error(Exception e){
		logger.error("AFCTimerTask execute error.",e);
	}
	public final void run() {
		while (true) {
			startTime = System.currentTimeMillis();
			try {
				// A pass after a reset, or with a negative interval, skips the task but still
				// restarts the timing from startTime.
				if (!isReset && interval > 0) {
					execute();
				}
			} catch (Exception e) {
				error(e);
			}
			// Cleared after every pass, so one reset skips at most one execute.
			isReset = false;
			if (interval == 0) {
				finish();
				return;
			}
			long waittime = checkWaitTime();
			try {
				// A waittime of 0 means the task used the whole interval, so the loop runs again
				// at once without waiting.
				if (waittime > 0 && waittime <= interval) {
					synchronized (waitObject) {
						waitObject.wait(waittime);
					}
				}
			} catch (InterruptedException e) {
				error(e);
			}
		}
	}

	/**
	 * Returns what is left of the interval after the task, measured from startTime; for example
	 * interval 1000 and time 1200 give 0.
	 */
	private long checkWaitTime() {
		long currentTime = System.currentTimeMillis();
		long time = currentTime - startTime;
		long waittime = 0;
		// 执行任务时间 小于等于 0（时钟异常），等待整个间隔
		if (time <= 0) {
			waittime = interval;
		}
		// 执行任务时间 小于间隔时间
		else if (time > 0 && time < interval) {
			waittime = interval - time;
		}

		// 执行任务时间 大于等于间隔时间
		else if (time >= interval) {
			waittime = 0;
		}

		return waittime;
	}

	protected void finish() {
		logger.debug("interval = 0,执行结束。");
	}

	protected void execute() {

	}

	/**
	 * The interval is stored before the notify, so the woken loop already sees the new value; a
	 * value of 0 makes run call finish and return.
	 */
	private void resetInterval(long interval) {
		this.interval = interval;
		synchronized (waitObject) {
			waitObject.notify();
		}
		this.isReset = true;
	}

	public void wake() {
		synchronized (waitObject) {
			waitObject.notify();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}
	public void shutdown(){
		resetInterval(0);
	}
}
