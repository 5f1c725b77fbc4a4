/*
 * Replacement for the missing framework interface com.nordano.commons.ui.form.IEditorChangedListener:
 * told when an editor's value is changed by the user.
 */
package com.nordano.commons.ui.form;

import org.eclipse.swt.widgets.Event;

public interface IEditorChangedListener {

	void editorChanged(Event event, boolean isChanged);
}
