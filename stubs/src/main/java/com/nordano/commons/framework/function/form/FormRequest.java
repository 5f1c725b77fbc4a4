/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.form.FormRequest: a request made from a form: the form and
 * its object.
 */
package com.nordano.commons.framework.function.form;

import com.nordano.commons.framework.Request;

public class FormRequest<T> extends Request {

	private final Form<T> form;

	public FormRequest(Form<T> form) {
		this.form = form;
		setRequestValue(form == null ? null : form.getEntity());
	}

	public Form<T> getForm() {
		return form;
	}

	/** The form's object. */
	@SuppressWarnings("unchecked")
	@Override
	public T getRequestValue() {
		return (T) super.getRequestValue();
	}
}
