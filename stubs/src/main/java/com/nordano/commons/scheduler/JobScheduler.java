/*
 * Replacement for the missing framework class com.nordano.commons.scheduler.JobScheduler: runs the
 * jobs submitted to it in its own threads, at their times or after the jobs they wait for, until
 * their group is cancelled.
 */
package com.nordano.commons.scheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

public class JobScheduler {

	private static final ThreadFactory DAEMONS = r -> {
		Thread thread = new Thread(r, "JobScheduler");
		thread.setDaemon(true);
		return thread;
	};

	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMONS);

	final ExecutorService workers = Executors.newCachedThreadPool(DAEMONS);

	/** The timings of the submitted timer jobs. */
	final Map<ScheduledFuture<?>, Job<?>> timers = new ConcurrentHashMap<ScheduledFuture<?>, Job<?>>();

	private final Set<Job<?>> jobs = ConcurrentHashMap.newKeySet();

	public static JobScheduler newScheduler() {
		return new JobScheduler();
	}

	public void submit(Job<?>... submitted) {
		for (Job<?> job : submitted) {
			job.scheduler = this;
			jobs.add(job);
		}
		for (Job<?> job : submitted) {
			job.schedule();
		}
	}

	/** Stops the jobs of the group: no run of theirs starts any more. */
	public void cancelAll(String group) {
		for (Iterator<Job<?>> it = jobs.iterator(); it.hasNext();) {
			Job<?> job = it.next();
			if (group.equals(job.getGroupName())) {
				job.cancelled = true;
				it.remove();
			}
		}
		for (Iterator<Map.Entry<ScheduledFuture<?>, Job<?>>> it = timers.entrySet().iterator(); it.hasNext();) {
			Map.Entry<ScheduledFuture<?>, Job<?>> timing = it.next();
			if (timing.getValue().cancelled) {
				timing.getKey().cancel(false);
				it.remove();
			}
		}
	}
}
