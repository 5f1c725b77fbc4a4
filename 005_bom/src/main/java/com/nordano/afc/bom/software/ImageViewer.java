/*
 * Shows a GIF's frames in turn on a double-buffered canvas sized to the first frame: next() makes
 * an Image of the current frame, repaints, and schedules itself on the display timer; the paint
 * listener draws that image and the dispose listener frees it.
 */
package com.nordano.afc.bom.software;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;

/** An animated picture (a GIF file's frames, shown in turn) at a place of the window. */
public class ImageViewer extends Canvas {

	private final ImageData[] frames;

	private int frame;

	private Image image;

	public ImageViewer(Shell shell, String imagePath, int x, int y) {
		super(shell, SWT.DOUBLE_BUFFERED);
		frames = new ImageLoader().load(imagePath);
		setBounds(x, y, frames[0].width, frames[0].height);
		addPaintListener(e -> {
			if (null != image) {
				e.gc.drawImage(image, 0, 0);
			}
		});
		addDisposeListener(e -> {
			if (null != image) {
				image.dispose();
			}
		});
		next();
	}

	private void next() {
		// The timer can fire after the canvas is gone, which ends the cycle here.
		if (isDisposed()) {
			return;
		}
		if (null != image) {
			image.dispose();
		}
		image = new Image(getDisplay(), frames[frame]);
		redraw();
		// delayTime is in hundredths of a second: a value of 5 gives 50 ms, raised to 100 ms.
		int delay = Math.max(100, frames[frame].delayTime * 10);
		frame = (frame + 1) % frames.length;
		if (frames.length > 1) {
			getDisplay().timerExec(delay, this::next);
		}
	}
}
