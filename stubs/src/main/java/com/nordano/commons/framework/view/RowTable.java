/*
 * Part of the replacement for the missing workbench framework (com.nordano.commons.framework): a
 * table of rows, its columns from the @ColumnView or @View fields of the rows' class (its
 * superclasses' first; a row that is an array shows a column for each element), as a search
 * function's view and a table dialog show them, in the colours a row chooses (IColorItem).
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.anotation.data.ColumnViewData;
import com.nordano.commons.ui.form.IColorItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

final class RowTable {

	final Table table;

	private Class<?> rowClass;

	private final List<ColumnViewData> columns = new ArrayList<ColumnViewData>();

	/** The headers to show (a header that no column of the rows has stays empty), and their widths; null: all. */
	String[] headers;

	int[] widths;

	RowTable(Composite parent) {
		table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}

	/** Shows these rows (each item's data is its row) in place of those shown. */
	void show(List<?> rows) {
		table.removeAll();
		if (!rows.isEmpty() && rows.get(0).getClass() != rowClass) {
			setColumns(rows.get(0).getClass());
		}
		for (int i = 0; i < rows.size(); i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(rows.get(i));
			if (rows.get(i) instanceof IColorItem) {
				item.setBackground(((IColorItem) rows.get(i)).getBackgound());
				item.setForeground(((IColorItem) rows.get(i)).getForeground());
			}
			if (rows.get(i) instanceof Object[]) {
				Object[] cells = (Object[]) rows.get(i);
				for (int c = table.getColumnCount(); c < cells.length; c++) {
					new TableColumn(table, SWT.LEFT).setWidth(120);
				}
				for (int c = 0; c < cells.length; c++) {
					item.setText(c, null == cells[c] ? "" : cells[c].toString());
				}
			}
			for (int c = 0; c < columns.size(); c++) {
				String text = null == columns.get(c) ? "" : columns.get(c).getText(rows.get(i), i, c);
				item.setText(c, null == text ? "" : text);
			}
		}
	}

	private void setColumns(Class<?> type) {
		rowClass = type;
		columns.clear();
		for (TableColumn column : table.getColumns()) {
			column.dispose();
		}
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			types.add(0, c);
		}
		List<ColumnViewData> all = new ArrayList<ColumnViewData>();
		for (Class<?> c : types) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(ColumnView.class) || field.isAnnotationPresent(View.class)) {
					all.add(new ColumnViewData(field));
				}
			}
		}
		Map<String, ColumnViewData> named = new HashMap<String, ColumnViewData>();
		for (ColumnViewData each : all) {
			named.put(each.getName(), each);
		}
		for (int i = 0; i < (null == headers ? all.size() : headers.length); i++) {
			ColumnViewData data = null == headers ? all.get(i) : named.get(headers[i]);
			columns.add(data);
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(null == headers ? data.getName() : headers[i]);
			column.setWidth(null == widths || i >= widths.length ? 120 : widths[i]);
		}
	}
}
