/*
 * Replacement for the missing framework class com.nordano.commons.scheduler.JobContext: what a run
 * of a job hands to its action (a subclass carries more).
 */
package com.nordano.commons.scheduler;

public class JobContext {
}
