/*
 * Replacement for the missing framework class com.nordano.commons.framework.function.form.Form:
 * the object a form edits (its fields with @View become the form's inputs) and the form's mode.
 * A subclass made with the no-argument constructor edits itself.
 */
package com.nordano.commons.framework.function.form;

public class Form<T> {

	public enum FormMode {
		/** The inputs can be changed. */
		MODIFY,
		/** The inputs are only shown. */
		VIEW
	}

	private T entity;

	private FormMode formMode = FormMode.MODIFY;

	@SuppressWarnings("unchecked")
	protected Form() {
		this.entity = (T) this;
	}

	public Form(T entity) {
		this.entity = entity;
	}

	public T getEntity() {
		return entity;
	}

	public FormMode getFormMode() {
		return formMode;
	}

	public void setFormMode(FormMode formMode) {
		this.formMode = formMode;
	}
}
