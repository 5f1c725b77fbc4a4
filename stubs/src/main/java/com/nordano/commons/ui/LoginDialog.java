/*
 * Replacement for the missing framework class com.nordano.commons.ui.LoginDialog: the login window,
 * a user id and a password; its subclass checks them (checkLogin, then checkValid).
 */
package com.nordano.commons.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class LoginDialog {

	protected final Shell shell;

	protected Text txtUserID;

	protected Text txtPassword;

	private boolean loggedIn;

	public LoginDialog() {
		shell = new Shell(Display.getDefault(), SWT.DIALOG_TRIM);
		shell.setText("用户登录");
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText("用户编号：");
		txtUserID = new Text(shell, SWT.BORDER);
		txtUserID.setLayoutData(new GridData(160, SWT.DEFAULT));
		new Label(shell, SWT.NONE).setText("密码：");
		txtPassword = new Text(shell, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(160, SWT.DEFAULT));
		Button login = new Button(shell, SWT.PUSH);
		login.setText("登录");
		login.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		login.addListener(SWT.Selection, e -> {
			if (checkLogin() && checkValid()) {
				loggedIn = true;
				shell.close();
			}
		});
		shell.setDefaultButton(login);
		shell.pack();
	}

	public abstract boolean checkLogin();

	public abstract boolean checkValid();

	/** Shows the dialog until the user has logged in or closed it; true when logged in. */
	public boolean open() {
		Display display = shell.getDisplay();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return loggedIn;
	}
}
