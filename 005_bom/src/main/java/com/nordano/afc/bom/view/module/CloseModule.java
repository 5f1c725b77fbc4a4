/*
 * Asks the user to confirm shutdown; on a yes answer it sets the shared state to 5 and then closes
 * every undisposed shell of the default display.
 */
package com.nordano.afc.bom.view.module;

import com.nordano.afc.bom.StateManager;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CloseModule extends Module {

	public void exit() {
		int quit = MessageForm.Query("提示信息", "是否确定关闭系统");
		// Any answer other than SWT.YES returns at once, leaving state and shells untouched.
		if (quit != SWT.YES)
			return;
		// 关闭系统
		StateManager.setState(5);
		closeShell();
	}

	public void closeShell() {
		Shell[] shells = Display.getDefault().getShells();
		for (Shell shell : shells) {
			if (!shell.isDisposed())
				shell.close();
		}
	}
}
