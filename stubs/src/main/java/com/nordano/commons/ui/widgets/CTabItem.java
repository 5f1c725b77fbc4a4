/*
 * Replacement for the missing framework widget com.nordano.commons.ui.widgets.CTabItem: a tab of the
 * framework's tab folder.
 */
package com.nordano.commons.ui.widgets;

public class CTabItem extends org.eclipse.swt.custom.CTabItem {

	public CTabItem(CTabFolder parent, int style) {
		super(parent, style);
	}
}
