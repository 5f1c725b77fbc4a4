/*
 * Replacement for the missing framework class com.nordano.commons.framework.Action: a button of
 * the workbench, its text and the handler that the workbench runs when it is pressed.
 */
package com.nordano.commons.framework;

import com.nordano.commons.framework.application.Function;

public class Action {

	/** How the workbench treats the action's response. */
	public enum ActionModel {
		/** The response is only shown (its messages). */
		NORMAL,
		/** A SearchResponse with data also replaces the page of the related search function. */
		PAGE_CHANGE
	}

	private String text;

	private ActionHandlerAdapter actionHandler;

	private ActionModel actionModel = ActionModel.NORMAL;

	private String image;

	private boolean showProgress;

	private Function function;

	public Action() {
	}

	public Action(String text) {
		this.text = text;
	}

	public Action(ActionHandlerAdapter actionHandler) {
		this.actionHandler = actionHandler;
	}

	public Action(String text, ActionHandlerAdapter actionHandler) {
		this.text = text;
		this.actionHandler = actionHandler;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** A class-path path of the button's icon. */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** Whether the workbench shows it busy while the handler runs. */
	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public ActionHandlerAdapter getActionHandler() {
		return actionHandler;
	}

	public void setActionHandler(ActionHandlerAdapter actionHandler) {
		this.actionHandler = actionHandler;
	}

	public ActionModel getActionModel() {
		return actionModel;
	}

	public void setActionModel(ActionModel actionModel) {
		this.actionModel = actionModel;
	}

	/** The function whose action this is, once added to one. */
	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
}
