/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.form.FormFunction: a function that shows a form with its
 * actions.
 */
package com.nordano.commons.framework.function.form;

import com.nordano.commons.framework.application.Function;

public class FormFunction<T> extends Function {

	private Form<T> form;

	public Form<T> getForm() {
		return form;
	}

	public void setForm(Form<T> form) {
		this.form = form;
	}
}
