/*
 * Replacement for the missing framework interface com.nordano.commons.scheduler.JobAction: the work
 * of a scheduled job.
 */
package com.nordano.commons.scheduler;

public interface JobAction<T> {

	T doBiz(JobContext ctx);
}
