package com.nordano.afc.initor;

/**
 * A step of the program's start, run on the splash in the order added (BootStrap): init() says
 * whether it went well; a failed step stops the start unless nextIfFail(); a daemon step runs on
 * its own thread after the others, its result not awaited.
 */
public abstract class SystemInitor {

	public abstract boolean init();

	/** The step's name on the splash. */
	public String getName() {
		// An anonymous step's simple name is empty, so it shows no name on the splash.
		return getClass().getSimpleName();
	}

	public boolean isDaemon() {
		return false;
	}

	/**
	 * False by default: a failed step ends the start, and the steps after it never run.
	 */
	public boolean nextIfFail() {
		return false;
	}
}
