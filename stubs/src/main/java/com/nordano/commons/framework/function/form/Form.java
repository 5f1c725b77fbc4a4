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

	private int columns = 2;

	@SuppressWarnings("unchecked")
	protected Form() {
		this.entity = (T) this;
	}

	public Form(T entity) {
		this.entity = entity;
	}

	/** A form of the entity in a mode by number: 1 edits, any other only shows. */
	public Form(T entity, int mode) {
		this.entity = entity;
		this.formMode = mode == 1 ? FormMode.MODIFY : FormMode.VIEW;
	}

	public T getEntity() {
		return entity;
	}

	/** How many inputs a row of the form editor shows (2 by default); the name is the tree's. */
	public void setColums(int columns) {
		this.columns = columns;
	}

	public int getColums() {
		return columns;
	}

	public FormMode getFormMode() {
		return formMode;
	}

	public void setFormMode(FormMode formMode) {
		this.formMode = formMode;
	}
}
