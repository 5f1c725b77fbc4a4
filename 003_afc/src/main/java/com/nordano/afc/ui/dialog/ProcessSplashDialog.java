/*
 * A modal SWT window that runs a ProcessInitialThread on a daemon thread while the caller's thread
 * pumps UI events until the window closes. The work reports through showMessage and showProcess,
 * which move each change onto the UI thread with asyncExec. On reaching 100 the window gains a
 * button for each finished action and a close button. Calls go in order: construct,
 * setInitialThread, any addFinishedAction, then open, which needs the work set.
 */
package com.nordano.afc.ui.dialog;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.Request;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 进度窗口: runs a ProcessInitialThread in the background while showing its message and progress;
 * when it is done, the finished actions and a close button are offered.
 */
public class ProcessSplashDialog {

	private final Shell shell;

	private final Label message;

	private final ProgressBar bar;

	private final Composite buttons;

	private final List<Action> finishedActions = new ArrayList<Action>();

	private ProcessInitialThread initialThread;

	public ProcessSplashDialog(Display display, int style) {
		shell = new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | style);
		shell.setLayout(new GridLayout());
		message = new Label(shell, SWT.WRAP);
		message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		bar = new ProgressBar(shell, SWT.HORIZONTAL);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new RowLayout());
	}

	public Shell getShell() {
		return shell;
	}

	public void setInitialThread(ProcessInitialThread initialThread) {
		this.initialThread = initialThread;
		// Links the work back to this window so its setMessage and setProcess calls reach the
		// widgets.
		initialThread.setDialog(this);
	}

	public void addFinishedAction(Action action) {
		finishedActions.add(action);
	}

	/** Shows the window, runs the work and returns when the window is closed. */
	public void open() {
		shell.setSize(420, 160);
		shell.open();
		// The work runs off the UI thread so the loop below keeps the window live; reporting 100
		// afterwards brings the buttons even when the work never reports 100 itself.
		Thread worker = new Thread(() -> {
			initialThread.run();
			showProcess(100);
		}, shell.getText());
		// As a daemon thread it does not keep the JVM running after the window is gone.
		worker.setDaemon(true);
		worker.start();
		Display display = shell.getDisplay();
		// Blocks the caller until the shell is disposed, for example by the close button.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	void showMessage(final String text) {
		ui(() -> message.setText(text));
	}

	void showProcess(final int process) {
		ui(() -> {
			bar.setSelection(process);
			// Checking for existing children adds the buttons only once, even though 100 may be
			// reported both by the work and by the worker after it.
			if (process >= 100 && buttons.getChildren().length == 0) {
				for (final Action action : finishedActions) {
					button(action.getText()).addListener(SWT.Selection,
							e -> action.getActionHandler().perform(new Request()));
				}
				button("关闭").addListener(SWT.Selection, e -> shell.close());
				// Lays the window out again so the new buttons get a size and show.
				shell.layout(true, true);
			}
		});
	}

	private Button button(String text) {
		Button button = new Button(buttons, SWT.PUSH);
		button.setText(text);
		return button;
	}

	private void ui(Runnable work) {
		// Checked before queuing and again when the task runs, since the window can close in
		// between.
		if (!shell.isDisposed()) {
			shell.getDisplay().asyncExec(() -> {
				if (!shell.isDisposed()) {
					work.run();
				}
			});
		}
	}
}
