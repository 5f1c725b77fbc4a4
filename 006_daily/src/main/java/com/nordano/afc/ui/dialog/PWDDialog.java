/*
 * Modal dialog showing a user id and a password field; OK, also the default button so Enter
 * presses it, checks the typed password against that user's stored one, keeps the answer in
 * result, warns on a mismatch and closes. open() runs its own event loop until the shell is
 * disposed and returns result, which stays FALSE on cancel or closing the window.
 */
package com.nordano.afc.ui.dialog;

import com.nordano.commons.application.Application;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.codec.md5.MD5Util;
import com.nordano.commons.ui.MessageForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 密码确认: asks the user of an id for the password again before an operation; open() answers
 * true only for the right password, false for a wrong one (after saying so) or a cancel.
 */
public class PWDDialog {

	private static Log logger = LogFactory.getLog(PWDDialog.class);

	private final Shell shell;

	private final Text txtPassword;

	private final String uid;

	private Boolean result = Boolean.FALSE;

	public PWDDialog(Shell parent, String uid) {
		this.uid = uid;
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("密码确认");
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText("用户编号：");
		new Label(shell, SWT.NONE).setText(uid);
		new Label(shell, SWT.NONE).setText("密码：");
		txtPassword = new Text(shell, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(160, SWT.DEFAULT));
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("确定");
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, e -> {
			result = checkPassword();
			if (!result) {
				MessageForm.Message("警告信息", "密码错误。", SWT.ICON_WARNING);
			}
			shell.close();
		});
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("取消");
		cancel.addListener(SWT.Selection, e -> shell.close());
		shell.setDefaultButton(ok);
		shell.pack();
	}

	/**
	 * Call after construction so typing goes straight into the password field.
	 */
	public void setPwdFocus() {
		txtPassword.setFocus();
	}

	private boolean checkPassword() {
		try {
			TapUser user = Application.getService(IUserService.class).getUserByUserId(uid, false);
			// A user that is not found counts as a wrong password; the stored value is compared
			// with the MD5Util text of the input, so both must be in that same form.
			return null != user && MD5Util.MD5(txtPassword.getText()).equals(user.getUserPassWord());
		} catch (Exception e) {
			logger.error("检查用户" + uid + "的密码失败", e);
			return false;
		}
	}

	/** Shows the dialog until it closes; Boolean.TRUE when the password was right. */
	public Object open() {
		Display display = shell.getDisplay();
		shell.open();
		// The caller is blocked here while events are still dispatched, until OK or cancel closes
		// the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
}
