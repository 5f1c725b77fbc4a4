/*
 * Replacement for the missing framework class com.nordano.commons.framework.view.form.FormEditor:
 * the inputs of a form, one for each @View field of the form's object (superclass fields first),
 * as many to a row as the form has columns (two by default) and its width holds at a usable width
 * (a date's or a read-only text's what it holds), a label above its input where not one fits
 * beside it. getForm() writes the inputs back into the object. A field with
 * @DataSource(list, values) is a choice of the list's texts, its value the matching one of values;
 * one with @DataSource(provider) a dictionary (Definition) is a choice of its items without group,
 * or of the choices of an IComboDataSource.
 */
package com.nordano.commons.framework.view.form;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.form.BeanField;
import com.nordano.commons.ui.form.widget.IWidgetProvider;
import com.nordano.commons.ui.form.widget.WidgetProviderRegistry;
import com.nordano.commons.ui.provider.IComboDataSource;
import com.nordano.commons.ui.widgets.IInputControl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FormEditor<T> extends Composite {

	private Form<T> form;

	private final List<Input> inputs = new ArrayList<Input>();

	/** The narrowest an input is shown. */
	private static final int INPUT_WIDTH = 120;

	public FormEditor(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(4, false));
		addListener(SWT.Resize, e -> {
			if (null != form && fit(getClientArea().width)) {
				requestLayout();
			}
		});
	}

	/** Shows the form: one input for each @View field, holding the field's value. */
	public void setForm(Form<T> form) {
		for (Control child : getChildren()) {
			child.dispose();
		}
		inputs.clear();
		this.form = form;
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Class<?> c = form.getEntity().getClass(); c != null && c != Object.class && c != Form.class; c = c.getSuperclass()) {
			types.add(0, c);
		}
		for (Class<?> type : types) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(View.class)) {
					inputs.add(new Input(new BeanField(form.getEntity(), field)));
				}
			}
		}
		fit(getClientArea().width);
		layout(true, true);
	}

	/**
	 * Sets the grid's columns: a label and its input for each of the form's columns that the width
	 * holds (none yet: all), or one column, each label above its input; whether they changed.
	 */
	private boolean fit(int width) {
		GridLayout grid = (GridLayout) getLayout();
		int columns = form.getColums();
		while (width > 0 && columns > 0 && need(grid, columns) > width) {
			columns--;
		}
		int numColumns = columns > 0 ? 2 * columns : 1;
		boolean changed = numColumns != grid.numColumns;
		grid.numColumns = numColumns;
		return changed;
	}

	/** The width of the inputs in so many columns, each label and input as wide as the widest above it. */
	private int need(GridLayout grid, int columns) {
		int width = 2 * grid.marginWidth + (2 * columns - 1) * grid.horizontalSpacing;
		for (int column = 0; column < columns; column++) {
			int label = 0, input = 0;
			for (int i = column; i < inputs.size(); i += columns) {
				label = Math.max(label, inputs.get(i).label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
				input = Math.max(input, ((GridData) inputs.get(i).control.getLayoutData()).minimumWidth);
			}
			width += label + input;
		}
		return width;
	}

	/** The form, its object holding what the inputs show; a bad input throws ApplicationException. */
	public Form<T> getForm() {
		for (Input input : inputs) {
			input.write();
		}
		return form;
	}

	/** Empties every input and the object's fields behind them. */
	public void reset() {
		for (Input input : inputs) {
			input.beanField.setValue(null);
		}
		setForm(form);
	}

	/** One @View field: its label (or switch, when checkable) and its widget. */
	private class Input {

		private final BeanField beanField;

		private final View view;

		private final Class<?> type;

		private final Control label;

		private Button check;

		private Control control;

		private IInputControl custom;

		private List<Object> choices;

		private DateTime[] span;

		Input(BeanField beanField) {
			this.beanField = beanField;
			this.view = beanField.getView();
			this.type = beanField.getField().getType();
			Object value = beanField.getValue();
			if (view.checkable()) {
				check = new Button(FormEditor.this, SWT.CHECK);
				check.setText(view.label());
				check.setSelection(view.checked() || value != null);
				check.addListener(SWT.Selection, e -> enable());
				label = check;
			} else {
				label = new Label(FormEditor.this, SWT.NONE);
				((Label) label).setText(view.label());
			}
			create(value);
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			data.minimumWidth = width();
			control.setLayoutData(data);
			enable();
		}

		/** The narrowest the input is usable: a date's or a read-only text's as wide as what it holds, else INPUT_WIDTH. */
		private int width() {
			if (!(control instanceof Text) || (view.modify() && type != Date.class)) {
				return INPUT_WIDTH;
			}
			Text text = (Text) control;
			GC gc = new GC(text);
			int width = gc.textExtent(type == Date.class ? dateFormat().format(new Date()) : text.getText()).x;
			gc.dispose();
			return Math.min(INPUT_WIDTH, text.computeTrim(0, 0, width, 0).width);
		}

		private void create(Object value) {
			IWidgetProvider provider = WidgetProviderRegistry.get(view.type());
			if (provider != null) {
				custom = provider.create(FormEditor.this, beanField);
				control = (Control) custom;
				custom.setValue(value);
			} else if (beanField.getField().isAnnotationPresent(DataSource.class)
					&& (beanField.getField().getAnnotation(DataSource.class).list().length > 0
							|| Definition.class.isAssignableFrom(beanField.getField().getAnnotation(DataSource.class).provider())
							|| IComboDataSource.class.isAssignableFrom(beanField.getField().getAnnotation(DataSource.class).provider()))) {
				DataSource source = beanField.getField().getAnnotation(DataSource.class);
				Combo combo = new Combo(FormEditor.this, SWT.READ_ONLY);
				choices = new ArrayList<Object>();
				// A radio box always holds one of its choices, the first by default.
				if (!"RadioBox".equals(view.type())) {
					choices.add(null);
					combo.add("");
				}
				for (int i = 0; i < source.list().length; i++) {
					choices.add(i < source.values().length ? parse(source.values()[i]) : source.list()[i]);
					combo.add(source.list()[i]);
				}
				for (PairValue<Object, String> item : items(source.provider())) {
					// A dictionary's number code goes into a number field of another type as that type.
					choices.add(item.getKey() instanceof Number && Number.class.isAssignableFrom(type) ? parse(item.getKey().toString())
							: item.getKey());
					combo.add(item.getValue());
				}
				combo.select(Math.max(0, choices.indexOf(value)));
				control = combo;
			} else if ("CheckBox".equals(view.type())) {
				Button button = new Button(FormEditor.this, SWT.CHECK);
				button.setSelection(Boolean.TRUE.equals(value));
				control = button;
			} else if ("DateSpan".equals(view.type())) {
				Composite box = new Composite(FormEditor.this, SWT.NONE);
				box.setLayout(new GridLayout(3, false));
				span = new DateTime[] { new DateTime(box, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER), null };
				new Label(box, SWT.NONE).setText("至");
				span[1] = new DateTime(box, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
				if (value instanceof DateSpan) {
					setDate(span[0], ((DateSpan) value).getStartDate());
					setDate(span[1], ((DateSpan) value).getEndDate());
				}
				control = box;
			} else if ("Combo".equals(view.type()) && (type.isEnum() || type == Boolean.class || type == boolean.class)) {
				Combo combo = new Combo(FormEditor.this, SWT.READ_ONLY);
				choices = new ArrayList<Object>();
				choices.add(null);
				combo.add("");
				Object[] values = type.isEnum() ? type.getEnumConstants() : new Object[] { Boolean.TRUE, Boolean.FALSE };
				for (Object choice : values) {
					choices.add(choice);
					combo.add(choice instanceof Boolean ? ((Boolean) choice ? "是" : "否") : choice.toString());
				}
				combo.select(Math.max(0, choices.indexOf(value)));
				control = combo;
			} else {
				Text text = new Text(FormEditor.this, SWT.BORDER);
				if (view.length() > 0) {
					text.setTextLimit(view.length());
				}
				text.setText(value == null ? "" : value instanceof Date ? dateFormat().format(value) : value.toString());
				control = text;
			}
		}

		/** The items without group of the dictionary class, the choices of a combo source; none for another class. */
		private List<PairValue<Object, String>> items(Class<?> provider) {
			List<PairValue<Object, String>> items = new ArrayList<PairValue<Object, String>>();
			if (!Definition.class.isAssignableFrom(provider) && !IComboDataSource.class.isAssignableFrom(provider)) {
				return items;
			}
			try {
				Constructor<?> made = provider.getDeclaredConstructor();
				made.setAccessible(true);
				Object source = made.newInstance();
				if (source instanceof Definition) {
					return ((Definition) source).getByGroup("");
				}
				String[] texts = ((IComboDataSource<?>) source).getText();
				String[] values = ((IComboDataSource<?>) source).getValue();
				for (int i = 0; i < texts.length; i++) {
					items.add(new PairValue<Object, String>(parse(values[i]), texts[i]));
				}
				return items;
			} catch (ReflectiveOperationException e) {
				throw new ApplicationException("Cannot make the dictionary " + provider, e);
			}
		}

		private void enable() {
			boolean on = (check == null || check.getSelection()) && view.modify()
					&& form.getFormMode() != Form.FormMode.VIEW;
			control.setEnabled(on);
			if (check != null) {
				check.setEnabled(form.getFormMode() != Form.FormMode.VIEW);
			}
		}

		void write() {
			if (!view.modify() || form.getFormMode() == Form.FormMode.VIEW) {
				return;
			}
			Object value = check != null && !check.getSelection() ? null : read();
			if (value != null || !type.isPrimitive()) {
				beanField.setValue(value);
			}
		}

		private Object read() {
			if (custom != null) {
				return custom.getValue();
			}
			if (span != null) {
				return new DateSpan(getDate(span[0]), getDate(span[1]));
			}
			if (choices != null) {
				return choices.get(Math.max(0, ((Combo) control).getSelectionIndex()));
			}
			if (control instanceof Button) {
				return ((Button) control).getSelection();
			}
			String text = ((Text) control).getText().trim();
			if (!view.regexp().isEmpty() && !text.isEmpty() && !text.matches(view.regexp())) {
				throw new ApplicationException(view.label() + "输入不合法。");
			}
			try {
				return text.isEmpty() ? null : parse(text);
			} catch (NumberFormatException e) {
				throw new ApplicationException(view.label() + "输入不合法。", e);
			}
		}

		private Object parse(String text) {
			if (type == Integer.class || type == int.class) {
				return Integer.valueOf(text);
			} else if (type == Long.class || type == long.class) {
				return Long.valueOf(text);
			} else if (type == Short.class || type == short.class) {
				return Short.valueOf(text);
			} else if (type == Byte.class || type == byte.class) {
				return Byte.valueOf(text);
			} else if (type == Double.class || type == double.class) {
				return Double.valueOf(text);
			} else if (type == Float.class || type == float.class) {
				return Float.valueOf(text);
			} else if (type == BigDecimal.class) {
				return new BigDecimal(text);
			} else if (type == Date.class) {
				try {
					return dateFormat().parse(text);
				} catch (ParseException e) {
					throw new ApplicationException(view.label() + "输入不合法。", e);
				}
			}
			return text;
		}

		/** How a date field is typed and shown: its day, with "DateTime" its time too, with "Time" its time only. */
		private SimpleDateFormat dateFormat() {
			return new SimpleDateFormat("DateTime".equals(view.type()) ? "yyyy-MM-dd HH:mm:ss"
					: "Time".equals(view.type()) ? "HH:mm:ss" : "yyyy-MM-dd");
		}
	}

	private static void setDate(DateTime widget, Date date) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			widget.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	/** The day shown, at its start. */
	private static Date getDate(DateTime widget) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(widget.getYear(), widget.getMonth(), widget.getDay());
		return calendar.getTime();
	}
}
