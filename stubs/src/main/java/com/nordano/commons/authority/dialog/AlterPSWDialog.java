/*
 * Replacement for the missing framework class com.nordano.commons.authority.dialog.AlterPSWDialog:
 * changes a user's password after checking the old one; the new one is typed twice. The user id is
 * that of the logged-in user and can't be typed unless setTextEnable(true). open() returns
 * Boolean.TRUE when the password was changed, else null.
 */
package com.nordano.commons.authority.dialog;

import com.nordano.commons.application.Application;
import com.nordano.commons.authority.AuthorityModule;
import com.nordano.commons.authority.entity.TapUser;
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

public class AlterPSWDialog extends Dialog {

	private final Shell shell;

	private final Text userIdText;

	private final Text oldText;

	private final Text newText;

	private final Text confirmText;

	private Object result;

	public AlterPSWDialog(Shell parent, int style) {
		super(parent, style);
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("修改密码");
		shell.setLayout(new GridLayout(2, false));
		userIdText = text("用户编号：", SWT.BORDER);
		oldText = text("原密码：", SWT.BORDER | SWT.PASSWORD);
		newText = text("新密码：", SWT.BORDER | SWT.PASSWORD);
		confirmText = text("确认新密码：", SWT.BORDER | SWT.PASSWORD);
		if (null != Application.getUser()) {
			userIdText.setText(Application.getUser().getUserID());
			userIdText.setEnabled(false);
		}
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("确定(&O)");
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, e -> alter());
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("取消(&C)");
		cancel.addListener(SWT.Selection, e -> shell.close());
		shell.setDefaultButton(ok);
		shell.pack();
	}

	private Text text(String label, int style) {
		new Label(shell, SWT.NONE).setText(label);
		Text text = new Text(shell, style);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 180;
		text.setLayoutData(data);
		return text;
	}

	/** Whether the user id can be typed. */
	public void setTextEnable(boolean enable) {
		userIdText.setEnabled(enable);
	}

	public void setUserIdText(String userId) {
		userIdText.setText(null == userId ? "" : userId);
	}

	/** Shows the dialog until it is closed. */
	public Object open() {
		shell.setLocation(FormUtil.getCenterLocation(shell.getSize().x, shell.getSize().y));
		shell.open();
		(userIdText.isEnabled() ? userIdText : oldText).setFocus();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void alter() {
		String userId = userIdText.getText().trim();
		if (userId.isEmpty()) {
			MessageForm.Message("提示信息", "请输入用户编号。", SWT.ICON_INFORMATION);
			return;
		}
		if (newText.getText().isEmpty()) {
			MessageForm.Message("提示信息", "请输入新密码。", SWT.ICON_INFORMATION);
			return;
		}
		if (!newText.getText().equals(confirmText.getText())) {
			MessageForm.Message("提示信息", "两次输入的新密码不一致。", SWT.ICON_WARNING);
			return;
		}
		try {
			IUserService service = AuthorityModule.getUserService();
			TapUser user = service.getUserByUserId(userId, false);
			if (null == user) {
				MessageForm.Message("提示信息", "用户不存在。", SWT.ICON_WARNING);
				return;
			}
			if (!MD5Util.MD5(oldText.getText()).equalsIgnoreCase(user.getUserPassWord())) {
				MessageForm.Message("提示信息", "原密码不正确。", SWT.ICON_WARNING);
				return;
			}
			service.updatePassword(userId, MD5Util.MD5(newText.getText()));
		} catch (RuntimeException e) {
			MessageForm.Message("错误信息", "密码修改失败。", SWT.ICON_ERROR);
			return;
		}
		result = Boolean.TRUE;
		shell.close();
	}
}
