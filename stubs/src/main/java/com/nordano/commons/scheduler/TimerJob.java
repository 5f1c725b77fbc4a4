/*
 * Replacement for the missing framework class com.nordano.commons.scheduler.TimerJob: a job that
 * runs at a time, and again every interval when it has one. A repeated job whose time has passed
 * runs first at the next time of its rhythm; a one-time job whose time has passed runs at once.
 */
package com.nordano.commons.scheduler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimerJob<T> extends Job<T> {

	private Date time = new Date();

	private long interval;

	public TimerJob(String name, String groupName, JobAction<T> action) {
		super(name, groupName, action);
	}

	public TimerJob<T> at(Date time) {
		this.time = time;
		return this;
	}

	public TimerJob<T> every(int count, IntervalUnit unit) {
		this.interval = count * unit.millis;
		return this;
	}

	@Override
	void schedule() {
		long delay = time.getTime() - System.currentTimeMillis();
		if (interval > 0) {
			delay = delay >= 0 ? delay : interval - (-delay % interval);
			scheduler.timers.put(scheduler.timer.scheduleAtFixedRate(() -> scheduler.workers.execute(this::run), delay,
					interval, TimeUnit.MILLISECONDS), this);
		} else {
			scheduler.timers.put(scheduler.timer.schedule(() -> scheduler.workers.execute(this::run), Math.max(0, delay),
					TimeUnit.MILLISECONDS), this);
		}
	}
}
