package com.nordano.afc.initor;

/**
 * AFC初始化: one step of a program's start, run after its services are up.
 */
public abstract class AFCInitor {

	/**
	 * Runs after the program's services are up, so it may use them.
	 */
	public abstract void init();

	public abstract String getName();
}
