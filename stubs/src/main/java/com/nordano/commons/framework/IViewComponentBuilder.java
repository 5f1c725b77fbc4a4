/*
 * Replacement for the missing framework interface
 * com.nordano.commons.framework.IViewComponentBuilder: makes the content of a custom dialog.
 */
package com.nordano.commons.framework;

import org.eclipse.swt.widgets.Composite;

public interface IViewComponentBuilder {

	Composite create(Composite parent);
}
