/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IRequestGenerator: a
 * view that makes the request of its function's actions from what it shows.
 */
package com.nordano.commons.framework;

public interface IRequestGenerator {

	Request getRequest();
}
