/*
 * Replacement for the missing framework interface
 * com.nordano.commons.ui.form.widget.IWidgetProvider: makes the widget of the form fields whose
 * @View type is its name. Providers are registered with WidgetProviderRegistry.register.
 */
package com.nordano.commons.ui.form.widget;

import com.nordano.commons.ui.form.BeanField;
import com.nordano.commons.ui.widgets.IInputControl;

import org.eclipse.swt.widgets.Composite;

public interface IWidgetProvider {

	String getName();

	IInputControl create(Composite parent, BeanField beanField);
}
