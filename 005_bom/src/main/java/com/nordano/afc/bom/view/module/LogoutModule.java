/*
 * Shows an exit confirmation dialog, maps its result to a state change, then closes every shell
 * except the passenger view and blanks that view's title. Result 2 sets state 4 and result 3 sets
 * state 3; any other result changes no state but still resets the title.
 */
package com.nordano.afc.bom.view.module;

import com.nordano.afc.bom.StateManager;
import com.nordano.afc.bom.view.framework.dialog.ExitConfirmDialog;
import com.nordano.afc.bom.view.pv.PassagerView;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LogoutModule extends Module {

	public void logout() {
		ExitConfirmDialog dialog = new ExitConfirmDialog(Display.getCurrent().getActiveShell(), 0, true);
		Integer result = (Integer) dialog.open();
		// The Integer from open() is unboxed here, so a null result would throw
		// NullPointerException.
		switch (result) {
		case 2:
			StateManager.setState(4);
			closeShell();
			break;
		case 3:
			try {
				StateManager.setState(3);
				closeShell();
			} catch (Exception e) {
				MessageForm.Message("系统签退异常", e.getMessage());
				return;
			}
			break;
			default :
		}
		//将乘客界面头部消息重置
		if(PassagerView.getInstance()!=null)
			PassagerView.getInstance().setTitleLabelText("");
	}

	/**
	 * 关闭指定的界面
	 */
	public void closeShell() {
		Shell[] shells = Display.getDefault().getShells();
		for (Shell shell : shells) {
			//排除乘客界面
			if((shell instanceof PassagerView)) continue;
			if (!shell.isDisposed())
				shell.close();
		}
	}

}
