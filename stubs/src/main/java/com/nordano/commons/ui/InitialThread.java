/*
 * Replacement for the missing framework class com.nordano.commons.ui.InitialThread: work run on its
 * own thread that reports a progress (0-100) and a message; its listener is called on the SWT UI
 * thread, so it may touch widgets.
 */
package com.nordano.commons.ui;

import org.eclipse.swt.widgets.Display;

public abstract class InitialThread implements Runnable {

	private volatile int progress;

	private volatile String message = "";

	private IStatusChangeListener statusChangeListener;

	public void setProcess(int progress) {
		this.progress = progress;
		fireStatusChanged();
	}

	public int getProgress() {
		return progress;
	}

	public void setMessage(String message) {
		this.message = message;
		fireStatusChanged();
	}

	public String getMessage() {
		return message;
	}

	public void setStatusChangeListener(IStatusChangeListener statusChangeListener) {
		this.statusChangeListener = statusChangeListener;
	}

	private void fireStatusChanged() {
		final IStatusChangeListener listener = statusChangeListener;
		if (null != listener) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					listener.StatusChanged();
				}
			});
		}
	}
}
