/*
 * Replacement for the missing framework class com.nordano.commons.ui.FormUtil: window placement.
 */
package com.nordano.commons.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class FormUtil {

	/** The top-left corner that centres a window of this size on the primary monitor. */
	public static Point getCenterLocation(int width, int height) {
		Rectangle area = Display.getDefault().getPrimaryMonitor().getClientArea();
		return new Point(area.x + (area.width - width) / 2, area.y + (area.height - height) / 2);
	}
}
