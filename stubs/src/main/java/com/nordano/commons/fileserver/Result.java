/*
 * Replacement for the missing framework enum com.nordano.commons.fileserver.Result: the outcome of
 * a check or a step on a data file.
 */
package com.nordano.commons.fileserver;

public enum Result {
	/** Done, go on. */
	OK,
	/** Refused or failed. */
	FAIL,
	/** Not now: try again later (file still being written, database away). */
	RETRY,
	/** Nothing done, nothing to report. */
	IGNORE,
	/** Already there. */
	REPEAT
}
