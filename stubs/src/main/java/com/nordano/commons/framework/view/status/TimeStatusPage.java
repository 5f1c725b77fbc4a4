/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.view.status.TimeStatusPage: a status page that shows the time,
 * every second.
 */
package com.nordano.commons.framework.view.status;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Label;

public class TimeStatusPage extends StatusPage {

	@Override
	public void setLabel(final Label label) {
		super.setLabel(label);
		label.getDisplay().timerExec(0, new Runnable() {
			public void run() {
				if (!label.isDisposed()) {
					label.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
					label.getParent().layout();
					label.getDisplay().timerExec(1000, this);
				}
			}
		});
	}
}
