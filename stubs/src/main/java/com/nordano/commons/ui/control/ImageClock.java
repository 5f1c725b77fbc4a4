/*
 * Replacement for the missing framework class com.nordano.commons.ui.control.ImageClock: the date and
 * time, drawn over a background image and renewed every second.
 */
package com.nordano.commons.ui.control;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class ImageClock extends Canvas {

	private Image image;

	public ImageClock(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> {
			if (null != image) {
				e.gc.drawImage(image, 0, 0);
			}
			Date now = new Date();
			String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
			String time = new SimpleDateFormat("HH:mm:ss").format(now);
			Point size = getSize();
			Point extent = e.gc.textExtent(time);
			e.gc.drawText(date, (size.x - e.gc.textExtent(date).x) / 2, size.y / 2 - extent.y, true);
			e.gc.drawText(time, (size.x - extent.x) / 2, size.y / 2, true);
		});
		final Runnable tick = new Runnable() {
			public void run() {
				if (!isDisposed()) {
					redraw();
					getDisplay().timerExec(1000, this);
				}
			}
		};
		getDisplay().timerExec(1000, tick);
	}

	public void setImage(Image image) {
		this.image = image;
		redraw();
	}
}
