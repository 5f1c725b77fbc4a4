/*
 * Replacement for the missing framework class com.nordano.commons.ui.MessageForm: modal message and
 * question boxes (a shell of their own, titled as given), opened on the UI thread whatever thread
 * asks.
 */
package com.nordano.commons.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MessageForm {

	private static final int[] BUTTONS = { SWT.YES, SWT.NO, SWT.OK, SWT.CANCEL };

	private static final String[] BUTTON_TEXTS = { "是", "否", "确定", "取消" };

	/** Shows the text with an icon style (SWT.ICON_*) and an OK button. */
	public static void Message(String title, String text, int style) {
		open(title, text, style);
	}

	public static void Message(String title, String text) {
		open(title, text, SWT.ICON_INFORMATION);
	}

	public static void Message(String text) {
		open("提示信息", text, SWT.ICON_INFORMATION);
	}

	public static void Message(Throwable e) {
		open("错误提示", null == e.getMessage() ? e.toString() : e.getMessage(), SWT.ICON_ERROR);
	}

	/** The failure's text under the title. */
	public static void Message(String title, Exception e) {
		open(title, null == e.getMessage() ? e.toString() : e.getMessage(), SWT.ICON_ERROR);
	}

	/** Asks with the buttons of the style (SWT.YES, NO, OK, CANCEL); returns the one chosen. */
	public static int Query(String title, String text, int style) {
		return open(title, text, style);
	}

	public static int Query(String title, String text) {
		return open(title, text, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
	}

	private static int open(final String title, final String text, final int style) {
		final Display display = Display.getDefault();
		if (Display.getCurrent() != display) {
			final int[] result = new int[1];
			display.syncExec(() -> result[0] = open(title, text, style));
			return result[0];
		}
		final Shell shell = new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(title);
		shell.setLayout(new GridLayout(2, false));
		Label icon = new Label(shell, SWT.NONE);
		icon.setImage(display.getSystemImage(style & (SWT.ICON_ERROR | SWT.ICON_INFORMATION | SWT.ICON_QUESTION
				| SWT.ICON_WARNING | SWT.ICON_WORKING)));
		Label message = new Label(shell, SWT.WRAP);
		message.setText(text);
		message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new GridLayout(BUTTONS.length, true));
		final int[] chosen = { (style & SWT.CANCEL) != 0 ? SWT.CANCEL : (style & SWT.NO) != 0 ? SWT.NO : SWT.OK };
		boolean any = (style & (SWT.YES | SWT.NO | SWT.OK | SWT.CANCEL)) != 0;
		for (int i = 0; i < BUTTONS.length; i++) {
			if ((style & BUTTONS[i]) != 0 || (!any && BUTTONS[i] == SWT.OK)) {
				final int id = BUTTONS[i];
				Button button = new Button(buttons, SWT.PUSH);
				button.setText(BUTTON_TEXTS[i]);
				button.addListener(SWT.Selection, e -> {
					chosen[0] = id;
					shell.close();
				});
			}
		}
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return chosen[0];
	}
}
