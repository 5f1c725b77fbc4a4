/*
 * Replacement for the missing framework interface com.nordano.commons.communication.tcp.IReceiver:
 * takes each package a TCPListener receives.
 */
package com.nordano.commons.communication.tcp;

public interface IReceiver<T extends IPackage> {

	void consumePackage(T data);
}
