/*
 * Part of the replacement for the missing workbench framework: a function that shows a table, whose
 * rows its load action gives (a TableGrid as the response's value).
 */
package com.nordano.commons.framework.function.table;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;

public class TableViewFunction extends Function {

	private Action loadAction;

	public Action getLoadAction() {
		return loadAction;
	}

	public void setLoadAction(Action loadAction) {
		this.loadAction = loadAction;
	}
}
