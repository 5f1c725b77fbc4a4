/*
 * Builds a black console panel whose StyledText fills a one-column GridLayout, and registers an
 * anonymous log4j appender on the root logger so logged messages appear here. Events may arrive on
 * any thread, so append captures the message text and defers the widget update to the UI thread
 * with Display.asyncExec.
 */
package com.nordano.afc.simulator.ui.output;

import com.swtdesigner.SWTResourceManager;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SimulatorConsoleComposite extends Composite {

	private StyledText styledText;

	public SimulatorConsoleComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout gridLayout = new GridLayout();
		this.setLayout(gridLayout);
		styledText = new StyledText(this, 134220554);
		styledText.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLACK));
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		styledText.setFont(SWTResourceManager.getFont("微软雅黑", 11, SWT.NORMAL));
		styledText.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));
		final AppenderSkeleton writerAppender = new AppenderSkeleton() {
			private int lines;

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
				styledText.setText(null);
			}

			@Override
			public void append(LoggingEvent event) {
				final String message = event.getMessage().toString();
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// The counter is only touched inside UI-thread runnables: events 0 to 1000
						// are appended with a newline and scrolled into view, and the next one
						// replaces all text, without a newline, and resets the count.
						if (lines++ <= 1000) {
							styledText.append(message);
							styledText.append(String.valueOf("\n"));
							styledText.setSelection(styledText.getCharCount());
						} else {
							styledText.setText(message);
							lines = 0;
						}
					}
				});
			}
		};
		writerAppender.setName("simulatorConsole");
		Logger.getRootLogger().addAppender(writerAppender);

	}

}
