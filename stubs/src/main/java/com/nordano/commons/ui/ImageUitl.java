/*
 * Replacement for the missing framework class com.nordano.commons.ui.ImageUitl (named so by its
 * callers): images cut from images.
 */
package com.nordano.commons.ui;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class ImageUitl {

	/** A new image of the part of the image within the bounds. */
	public static Image getImage(Image image, Rectangle bounds) {
		Image part = new Image(image.getDevice(), bounds.width, bounds.height);
		GC gc = new GC(part);
		gc.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, 0, 0, bounds.width, bounds.height);
		gc.dispose();
		return part;
	}
}
