/*
 * Replacement for the missing framework interface com.nordano.commons.ui.widgets.IControl: an
 * input that can go back to its default value.
 */
package com.nordano.commons.ui.widgets;

public interface IControl {

	void reset();
}
