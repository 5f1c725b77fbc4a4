/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.CoolBar: the SWT cool
 * bar, its tool bars' radio items working as one group.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CoolBar extends org.eclipse.swt.widgets.CoolBar {

	public CoolBar(Composite parent, int style) {
		super(parent, style);
	}

	/** Sizes each item to its control; locked: the items can't be dragged. */
	public void packSize(boolean locked) {
		for (org.eclipse.swt.widgets.CoolItem item : getItems()) {
			Control control = item.getControl();
			if (null != control) {
				Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				Point itemSize = item.computeSize(size.x, size.y);
				item.setPreferredSize(itemSize);
				item.setSize(itemSize);
				item.setMinimumSize(size);
			}
		}
		setLocked(locked);
	}

	/** Selects this radio item and clears the radio items of all the bar's tool bars. */
	public void checkSelection(ToolItem selected) {
		for (org.eclipse.swt.widgets.CoolItem item : getItems()) {
			if (item.getControl() instanceof org.eclipse.swt.widgets.ToolBar) {
				for (org.eclipse.swt.widgets.ToolItem toolItem : ((org.eclipse.swt.widgets.ToolBar) item.getControl()).getItems()) {
					if ((toolItem.getStyle() & SWT.RADIO) != 0) {
						toolItem.setSelection(toolItem == selected);
					}
				}
			}
		}
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT cool bar is allowed here
	}
}
