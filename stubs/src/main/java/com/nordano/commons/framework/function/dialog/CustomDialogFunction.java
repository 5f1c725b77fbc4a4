/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.dialog.CustomDialogFunction: a dialog whose content a
 * view component builder makes.
 */
package com.nordano.commons.framework.function.dialog;

import com.nordano.commons.framework.IViewComponentBuilder;

public class CustomDialogFunction extends DialogFunction {

	private IViewComponentBuilder viewComponentBuilder;

	public IViewComponentBuilder getViewComponentBuilder() {
		return viewComponentBuilder;
	}

	public void setViewComponentBuilder(IViewComponentBuilder viewComponentBuilder) {
		this.viewComponentBuilder = viewComponentBuilder;
	}
}
