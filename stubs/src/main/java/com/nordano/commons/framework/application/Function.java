/*
 * Replacement for the missing framework class com.nordano.commons.framework.application.Function:
 * one function of a module (a search, a form, a dialog), with its title, image, action buttons,
 * and the function whose view it works on.
 */
package com.nordano.commons.framework.application;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Function {

	private String title;

	private String image;

	private Function relateFunction;

	private String functionID;

	/** Opened at once when its module is shown. */
	private boolean defaultFunction;

	public boolean isDefault() {
		return defaultFunction;
	}

	public void setDefault(boolean defaultFunction) {
		this.defaultFunction = defaultFunction;
	}

	private final List<Action> actions = new ArrayList<Action>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** A class-path path of the function's icon. */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** The function code that the user's rights are checked against. */
	public String getFunctionID() {
		return functionID;
	}

	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}

	public Function getRelateFunction() {
		return relateFunction;
	}

	public void setRelateFunction(Function relateFunction) {
		this.relateFunction = relateFunction;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void addAction(Action action) {
		action.setFunction(this);
		actions.add(action);
	}

	public void addAction(String text, ActionHandlerAdapter handler) {
		addAction(new Action(text, handler));
	}
}
