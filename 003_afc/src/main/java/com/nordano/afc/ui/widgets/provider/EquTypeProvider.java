/*
 * Supplies the widget registered under the equipment-type view key, building an
 * EquipmentTypeComposite as the form's input control.
 */
package com.nordano.afc.ui.widgets.provider;

import com.nordano.afc.ui.widgets.EquipmentTypeComposite;
import com.nordano.afc.ui.widgets.ViewConstants;
import com.nordano.commons.ui.form.BeanField;
import com.nordano.commons.ui.form.widget.IWidgetProvider;
import com.nordano.commons.ui.widgets.IInputControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class EquTypeProvider implements IWidgetProvider {
    public EquTypeProvider() {
	}

	public String getName() {
		return ViewConstants.VIEW_TYPE_EQUTYPE;
	}

	/**
	 * The bean field does not change the result; each call makes a new composite under the given
	 * parent with no style bits.
	 */
	public IInputControl create(final Composite parent, final BeanField beanField) {
		EquipmentTypeComposite control = new EquipmentTypeComposite(parent, SWT.NONE);
		return control;
	}

}
