/*
 * Part of the replacement for the missing workbench framework: a modal dialog showing a standard
 * dialog function, opened as the workbench opens dialog functions: the rows of its table function
 * (TableViewFunction) in a table.
 */
package com.nordano.commons.framework.view.dialog;

import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.view.Workbench;

import org.eclipse.swt.widgets.Shell;

public class TableViewDialog {

	private final Shell parent;

	private StandardDialogFunction function;

	public TableViewDialog(Shell parent, int style) {
		this.parent = parent;
	}

	public void setFunction(StandardDialogFunction function) {
		this.function = function;
	}

	public void open() {
		Workbench.openDialog(parent, function);
	}
}
