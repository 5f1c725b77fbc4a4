/*
 * Replacement for the missing framework enum com.nordano.commons.scheduler.IntervalUnit: the unit of
 * a timer job's repeat interval.
 */
package com.nordano.commons.scheduler;

public enum IntervalUnit {

	DAY(24L * 3600 * 1000);

	final long millis;

	IntervalUnit(long millis) {
		this.millis = millis;
	}
}
