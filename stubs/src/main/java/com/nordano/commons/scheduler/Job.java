/*
 * Replacement for the missing framework class com.nordano.commons.scheduler.Job: a job of a
 * scheduler: its name, group and action, the time a run may take (0: no limit; a run past it is
 * interrupted and ends), and the jobs that wait for its runs to end.
 */
package com.nordano.commons.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Job<T> {

	private static final Log log = LogFactory.getLog(Job.class);

	private final String name;

	private final String groupName;

	private final JobAction<T> action;

	private long timeout;

	final List<JobAfterJob<?>> followers = new CopyOnWriteArrayList<JobAfterJob<?>>();

	volatile boolean cancelled;

	JobScheduler scheduler;

	protected Job(String name, String groupName, JobAction<T> action) {
		this.name = name;
		this.groupName = groupName;
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public String getGroupName() {
		return groupName;
	}

	/** The longest a run may take, in milliseconds. */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/** Starts the job's timing once submitted. */
	abstract void schedule();

	/** One run of the action, in the scheduler's threads; then the jobs after it are told. */
	void run() {
		if (cancelled) {
			return;
		}
		Future<T> result = scheduler.workers.submit(() -> action.doBiz(new JobContext()));
		try {
			if (timeout > 0) {
				result.get(timeout, TimeUnit.MILLISECONDS);
			} else {
				result.get();
			}
		} catch (TimeoutException e) {
			result.cancel(true);
			log.warn("Job " + name + " of " + groupName + " passed its time of " + timeout + " ms and was stopped");
		} catch (ExecutionException e) {
			log.error("Job " + name + " of " + groupName + " failed", e.getCause());
		} catch (InterruptedException e) {
			result.cancel(true);
			return;
		}
		for (JobAfterJob<?> follower : followers) {
			follower.preJobDone(this);
		}
	}
}
