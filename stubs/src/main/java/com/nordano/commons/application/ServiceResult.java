/*
 * Replacement for the missing framework enum com.nordano.commons.application.ServiceResult: the
 * outcome of a service call.
 */
package com.nordano.commons.application;

public enum ServiceResult {
	OK, REPEAT, FAIL
}
