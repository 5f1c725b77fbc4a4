package com.nordano.afc.ui.dialog;

/**
 * 进度任务: work that ProcessSplashDialog runs in the background, telling its progress (0 to 100)
 * and a message as it goes; isSuccessful is cleared when it fails.
 */
public abstract class ProcessInitialThread implements Runnable {

	/**
	 * Starts true; a subclass clears it when its work fails.
	 */
	protected boolean isSuccessful = true;

	private ProcessSplashDialog dialog;

	/**
	 * Set by ProcessSplashDialog.setInitialThread.
	 */
	void setDialog(ProcessSplashDialog dialog) {
		this.dialog = dialog;
	}

	public void setMessage(String message) {
		// With no dialog, messages and progress are dropped, so the task can run on its own.
		if (null != dialog) {
			dialog.showMessage(message);
		}
	}

	public void setProcess(int process) {
		if (null != dialog) {
			dialog.showProcess(process);
		}
	}

	public boolean isSuccessful() {
		return isSuccessful;
	}
}
