/*
 * Replacement for the missing framework interface com.nordano.commons.ui.widgets.IInputControl: a
 * form widget that gives and takes the value of its field.
 */
package com.nordano.commons.ui.widgets;

public interface IInputControl {

	Object getValue();

	void setValue(Object value);
}
