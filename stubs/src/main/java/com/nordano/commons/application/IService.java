/*
 * Replacement for the missing framework interface com.nordano.commons.application.IService: a
 * service of the program (Application.getService, registerService).
 */
package com.nordano.commons.application;

public interface IService {
}
