/*
 * Replacement for the missing framework class com.nordano.commons.ui.SplashDialog: the start-up
 * window, an image with a progress bar and a message, shown while its initial thread runs; it closes
 * when the thread reports 100.
 */
package com.nordano.commons.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class SplashDialog {

	private final Shell shell;

	private final Label message;

	private final ProgressBar progress;

	private InitialThread initialThread;

	public SplashDialog(Display display, int style) {
		shell = new Shell(display, style | SWT.NO_TRIM | SWT.ON_TOP);
		shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
		message = new Label(shell, SWT.NONE);
		progress = new ProgressBar(shell, SWT.SMOOTH);
		shell.addListener(SWT.Resize, e -> {
			Rectangle area = shell.getClientArea();
			message.setBounds(20, area.height - 60, area.width - 40, 20);
			progress.setBounds(20, area.height - 35, area.width - 40, 15);
		});
	}

	public Shell getShell() {
		return shell;
	}

	public void setImage(Image image) {
		shell.setBackgroundImage(image);
	}

	public void setInitialThread(InitialThread initialThread) {
		this.initialThread = initialThread;
	}

	/** Shows the window, runs the initial thread and returns when it reported 100 (the window closed). */
	public void open() {
		shell.open();
		if (null != initialThread) {
			initialThread.setStatusChangeListener(() -> {
				if (shell.isDisposed()) {
					return;
				}
				message.setText(initialThread.getMessage());
				progress.setSelection(initialThread.getProgress());
				if (initialThread.getProgress() >= 100) {
					shell.dispose();
				}
			});
			Thread thread = new Thread(initialThread, "splash");
			thread.setDaemon(true);
			thread.start();
		}
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
