/*
 * Replacement for the missing framework class com.nordano.commons.authority.dialog.ResetPSWDialog:
 * asks for a user id and sets that user's password back to the default password of the authority
 * settings. open() returns Boolean.TRUE when the password was reset, else null.
 */
package com.nordano.commons.authority.dialog;

import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.AuthorityRuntime;
import com.nordano.commons.authority.service.IUserService;
import com.nordano.commons.codec.md5.MD5Util;
import com.nordano.commons.ui.FormUtil;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResetPSWDialog extends Dialog {

	private final Shell shell;

	private final Text userIdText;

	private Object result;

	public ResetPSWDialog(Shell parent, int style) {
		super(parent, style);
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("重置密码");
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText("用户编号：");
		userIdText = new Text(shell, SWT.BORDER);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textData.widthHint = 180;
		userIdText.setLayoutData(textData);
		Label note = new Label(shell, SWT.NONE);
		note.setText("密码将重置为系统默认密码。");
		note.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("确定(&O)");
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, e -> reset());
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("取消(&C)");
		cancel.addListener(SWT.Selection, e -> shell.close());
		shell.setDefaultButton(ok);
		shell.pack();
	}

	public void setUserIdText(String userId) {
		userIdText.setText(null == userId ? "" : userId);
	}

	/** Shows the dialog until it is closed. */
	public Object open() {
		shell.setLocation(FormUtil.getCenterLocation(shell.getSize().x, shell.getSize().y));
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void reset() {
		String userId = userIdText.getText().trim();
		if (userId.isEmpty()) {
			MessageForm.Message("提示信息", "请输入用户编号。", SWT.ICON_INFORMATION);
			return;
		}
		try {
			IUserService service = AuthorityModule.getUserService();
			if (null == service.getUserByUserId(userId, false)) {
				MessageForm.Message("提示信息", "用户不存在。", SWT.ICON_WARNING);
				return;
			}
			service.updatePassword(userId, MD5Util.MD5(AuthorityRuntime.getDefaultUserPassword()));
		} catch (RuntimeException e) {
			MessageForm.Message("错误信息", "密码重置失败。", SWT.ICON_ERROR);
			return;
		}
		result = Boolean.TRUE;
		shell.close();
	}
}
