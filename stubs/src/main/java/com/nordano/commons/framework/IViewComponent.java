/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IViewComponent:
 * marks a composite that a function shows as its view.
 */
package com.nordano.commons.framework;

public interface IViewComponent {
}
