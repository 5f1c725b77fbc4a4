/*
 * Part of the replacement for the missing workbench framework: a function that shows a table, whose
 * rows its load action gives (a TableGrid as the response's value).
 */
package com.nordano.commons.framework.function.table;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;

public class TableViewFunction extends Function {

	private Action loadAction;

	private boolean defaultFunction;

	private String[] columns;

	private int[] columnWidth;

	/** Whether the module opens on this function. */
	public boolean isDefault() {
		return defaultFunction;
	}

	public void setDefault(boolean defaultFunction) {
		this.defaultFunction = defaultFunction;
	}

	/** The headers of the columns shown, each the name of a column of the rows; null: all of them. */
	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public int[] getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int[] columnWidth) {
		this.columnWidth = columnWidth;
	}

	public Action getLoadAction() {
		return loadAction;
	}

	public void setLoadAction(Action loadAction) {
		this.loadAction = loadAction;
	}
}
