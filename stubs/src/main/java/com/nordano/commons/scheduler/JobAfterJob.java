/*
 * Replacement for the missing framework class com.nordano.commons.scheduler.JobAfterJob: a job that
 * runs when the runs of all the jobs it is after have ended: once, or each time again when it is
 * repeatable.
 */
package com.nordano.commons.scheduler;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class JobAfterJob<T> extends Job<T> {

	private final Set<Job<?>> preJobs = new LinkedHashSet<Job<?>>();

	private final Set<Job<?>> done = new HashSet<Job<?>>();

	private boolean repeatable;

	private boolean ran;

	public JobAfterJob(String name, String groupName, JobAction<T> action) {
		super(name, groupName, action);
	}

	public JobAfterJob<T> after(Job<?> job) {
		preJobs.add(job);
		job.followers.add(this);
		return this;
	}

	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}

	@Override
	void schedule() {
	}

	void preJobDone(Job<?> job) {
		synchronized (done) {
			done.add(job);
			if (cancelled || !done.containsAll(preJobs) || (ran && !repeatable)) {
				return;
			}
			done.clear();
			ran = true;
		}
		run();
	}
}
