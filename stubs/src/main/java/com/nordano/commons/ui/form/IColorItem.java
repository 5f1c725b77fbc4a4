/*
 * Replacement for the missing framework interface com.nordano.commons.ui.form.IColorItem: a table
 * row that chooses its colours (null: the table's own).
 */
package com.nordano.commons.ui.form;

import org.eclipse.swt.graphics.Color;

public interface IColorItem {

	Color getBackgound();

	Color getForeground();
}
