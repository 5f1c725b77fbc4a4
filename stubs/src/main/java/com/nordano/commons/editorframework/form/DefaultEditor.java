/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.form.DefaultEditor:
 * the parameter editor's default editing panel: an entity's inputs (@View fields) as texts, and
 * each of its list fields as a table of the rows with the chosen row's inputs under it (rows added
 * and removed with 添加行/删除行). Each change is written into the entity and told to the listener.
 * It edits until setEditable(false); an input that does not fit its field leaves the field as it was.
 * A date is shown and typed as yyyy-MM-dd HH:mm:ss.
 */
package com.nordano.commons.editorframework.form;

import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.ui.anotation.ListType;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.form.IEditorChangedListener;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class DefaultEditor extends Composite {

	private boolean editable = true;

	private IEditorChangedListener listener;

	private Object value;

	public DefaultEditor(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setChangedListener(IEditorChangedListener listener) {
		this.listener = listener;
	}

	public void clear() {
		for (Control child : getChildren()) {
			child.dispose();
		}
	}

	/** Shows the entity's inputs and lists in place of what was shown. */
	public void setValue(Object value) {
		this.value = value;
		clear();
		if (null != value) {
			inputs(this, value, null);
			for (Field field : fields(value.getClass())) {
				if (List.class.isAssignableFrom(field.getType())) {
					rows(field, value);
				}
			}
		}
		layout(true, true);
	}

	/** The entity shown, with the inputs' changes. */
	public Object getValue() {
		return value;
	}

	private void inputs(Composite parent, final Object bean, final Runnable changed) {
		for (final Field field : fields(bean.getClass())) {
			View view = field.getAnnotation(View.class);
			if (null == view) {
				continue;
			}
			new Label(parent, SWT.NONE).setText(view.label());
			final Text text = new Text(parent, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Object value = BeanUtil.getValue(bean, field);
			text.setText(text(value));
			text.setEditable(editable);
			text.addListener(SWT.Modify, e -> {
				Object input;
				try {
					input = BeanUtil.convert(text.getText(), field.getType());
				} catch (IllegalArgumentException bad) {
					input = null;
				}
				try {
					BeanUtil.setValue(bean, field, input);
				} catch (IllegalArgumentException unfit) {
					return;
				}
				if (null != changed) {
					changed.run();
				}
				changed(e);
			});
		}
	}

	private void rows(Field field, Object bean) {
		@SuppressWarnings("unchecked")
		final List<Object> rows = (List<Object>) BeanUtil.getValue(bean, field);
		ListType listType = field.getAnnotation(ListType.class);
		final Class<?> type = null != listType ? listType.type()
				: (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		final List<Field> columns = new ArrayList<Field>();
		final Table table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (Field column : fields(type)) {
			if (null != column.getAnnotation(View.class)) {
				columns.add(column);
				TableColumn tc = new TableColumn(table, SWT.NONE);
				tc.setText(column.getAnnotation(View.class).label());
				tc.setWidth(120);
			}
		}
		for (Object row : rows) {
			show(new TableItem(table, SWT.NONE), row, columns);
		}
		final Composite row = new Composite(this, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		table.addListener(SWT.Selection, e -> {
			for (Control child : row.getChildren()) {
				child.dispose();
			}
			final TableItem item = (TableItem) e.item;
			inputs(row, item.getData(), () -> show(item, item.getData(), columns));
			layout(true, true);
		});
		if (editable) {
			Composite buttons = new Composite(this, SWT.NONE);
			buttons.setLayout(new RowLayout());
			button(buttons, "添加行", e -> {
				try {
					Object added = BeanUtil.newInstanceObject(type);
					rows.add(added);
					TableItem item = new TableItem(table, SWT.NONE);
					show(item, added, columns);
					table.setSelection(item);
					Event selected = new Event();
					selected.item = item;
					table.notifyListeners(SWT.Selection, selected);
					changed(e);
				} catch (ReflectiveOperationException failed) {
					throw new IllegalStateException(failed);
				}
			});
			button(buttons, "删除行", e -> {
				int index = table.getSelectionIndex();
				if (index >= 0) {
					rows.remove(index);
					table.remove(index);
					for (Control child : row.getChildren()) {
						child.dispose();
					}
					changed(e);
				}
			});
		}
	}

	private static void button(Composite parent, String text, org.eclipse.swt.widgets.Listener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, listener);
	}

	private static void show(TableItem item, Object row, List<Field> columns) {
		item.setData(row);
		for (int i = 0; i < columns.size(); i++) {
			item.setText(i, text(BeanUtil.getValue(row, columns.get(i))));
		}
	}

	private static String text(Object value) {
		return null == value ? "" : value instanceof Date ? DateTimeUtil.formatDateToString((Date) value, BeanUtil.DATE_PATTERN)
				: String.valueOf(value);
	}

	private void changed(Event event) {
		if (null != listener) {
			listener.editorChanged(event, true);
		}
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; null != c && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
