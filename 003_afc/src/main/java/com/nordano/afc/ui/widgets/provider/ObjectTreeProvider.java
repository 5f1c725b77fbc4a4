/*
 * Supplies the widget registered under the object-tree view key, building an ObjectTree as the
 * form's input control.
 */
package com.nordano.afc.ui.widgets.provider;

import com.nordano.afc.ui.widgets.ViewConstants;
import com.nordano.commons.ui.form.BeanField;
import com.nordano.commons.ui.form.widget.IWidgetProvider;
import com.nordano.commons.ui.tree.ObjectTree;
import com.nordano.commons.ui.widgets.IInputControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ObjectTreeProvider implements IWidgetProvider {
    public ObjectTreeProvider() {
	}

	public String getName() {
		return ViewConstants.VIEW_TYPE_OBJECTTREE;
	}

	/**
	 * The bean field does not change the result; each call makes a new bordered tree under the
	 * given parent.
	 */
	public IInputControl create(final Composite parent, final BeanField beanField) {
        ObjectTree control = new ObjectTree(parent, SWT.BORDER);
		return control;
	}

}
