/*
 * Replacement for the missing framework class
 * com.nordano.commons.editorframework.form.EditorManagerComposite: the editor's centre, a tab (kept
 * as data under this class's name) showing a value in the editing panel registered for its class,
 * DefaultEditor when none is.
 */
package com.nordano.commons.editorframework.form;

import com.nordano.commons.ui.form.IEditorChangedListener;
import com.nordano.commons.ui.widgets.CTabFolder;
import com.nordano.commons.ui.widgets.CTabItem;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class EditorManagerComposite extends Composite {

	private final Map<Class<?>, Class<?>> editors = new HashMap<Class<?>, Class<?>>();

	private final CTabFolder folder;

	private final CTabItem tab;

	private DefaultEditor editor;

	private boolean editable;

	private IEditorChangedListener listener;

	public EditorManagerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		folder = new CTabFolder(this, SWT.BORDER);
		tab = new CTabItem(folder, SWT.NONE);
		editor = new DefaultEditor(folder, SWT.NONE);
		tab.setControl(editor);
		folder.setSelection(tab);
		setData(EditorManagerComposite.class.getName(), tab);
	}

	public void addEntityEditorComposite(Class<?> entity, Class<?> composite) {
		editors.put(entity, composite);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setChangedListener(IEditorChangedListener listener) {
		this.listener = listener;
	}

	public void setValue(Object value) {
		Class<?> type = null == value ? null : editors.get(value.getClass());
		type = null == type ? DefaultEditor.class : type;
		if (editor.getClass() != type) {
			try {
				DefaultEditor made = (DefaultEditor) type.getConstructor(Composite.class, int.class).newInstance(folder, SWT.NONE);
				editor.dispose();
				editor = made;
				tab.setControl(editor);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		editor.setEditable(editable);
		editor.setChangedListener(listener);
		editor.setValue(value);
	}
}
