/*
 * Replacement for the missing framework interface com.nordano.commons.ui.IStatusChangeListener:
 * told on the UI thread that a progress or message changed.
 */
package com.nordano.commons.ui;

public interface IStatusChangeListener {

	void StatusChanged();
}
