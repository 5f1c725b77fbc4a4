/*
 * Replacement for the missing framework class com.nordano.commons.framework.extend.UserFunction: a
 * function whose view a view component builder makes, with its action buttons.
 */
package com.nordano.commons.framework.extend;

import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.application.Function;

public class UserFunction extends Function {

	private IViewComponentBuilder viewComponentBuilder;

	public IViewComponentBuilder getViewComponentBuilder() {
		return viewComponentBuilder;
	}

	public void setViewComponentBuilder(IViewComponentBuilder viewComponentBuilder) {
		this.viewComponentBuilder = viewComponentBuilder;
	}
}
