/*
 * Replacement for the missing framework class com.nordano.commons.ui.widgets.TableView: the SWT
 * table with its header and grid lines shown, set up from column names and widths.
 */
package com.nordano.commons.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableView extends Table {

	public TableView(Composite parent, int style) {
		super(parent, style);
		setHeaderVisible(true);
		setLinesVisible(true);
	}

	/** Replaces the columns by one for each name. */
	public void setColumn(String[] names) {
		for (TableColumn column : getColumns()) {
			column.dispose();
		}
		for (String name : names) {
			TableColumn column = new TableColumn(this, SWT.NONE);
			column.setText(name);
			column.setWidth(100);
		}
	}

	/** The widths of the columns in pixels, in order; extra widths are ignored. */
	public void setWeight(int[] widths) {
		TableColumn[] columns = getColumns();
		for (int i = 0; i < columns.length && i < widths.length; i++) {
			columns[i].setWidth(widths[i]);
		}
	}

	/** Clears the rows, keeping the columns. */
	public void reset() {
		removeAll();
	}

	@Override
	protected void checkSubclass() {
		// subclassing the SWT table is allowed here
	}
}
