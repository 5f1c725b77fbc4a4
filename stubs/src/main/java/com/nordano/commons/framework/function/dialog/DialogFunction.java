/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.dialog.DialogFunction: a function shown in a modal dialog.
 * The workbench runs the open action when the dialog opens and the close action when it closes.
 */
package com.nordano.commons.framework.function.dialog;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.IFunctionValidator;

public class DialogFunction extends Function {

	private int width = 500;

	private int height = 400;

	private String text;

	private String description;

	private Action openAction;

	private Action closeAction;

	private IFunctionValidator functionValidator;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** The heading of the dialog (the title is the window's). */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Action getOpenAction() {
		return openAction;
	}

	public void setOpenAction(Action openAction) {
		this.openAction = openAction;
	}

	public Action getCloseAction() {
		return closeAction;
	}

	public void setCloseAction(Action closeAction) {
		this.closeAction = closeAction;
	}

	/** Asked with the request of the view the dialog works on before it opens; null: always. */
	public IFunctionValidator getFunctionValidator() {
		return functionValidator;
	}

	public void setFunctionValidator(IFunctionValidator functionValidator) {
		this.functionValidator = functionValidator;
	}
}
