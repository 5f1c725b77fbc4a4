/*
 * Replacement for the missing framework class com.nordano.commons.framework.application.Module: a
 * module of the workbench: its text, the function id that the user's roles must allow, and its
 * functions.
 */
package com.nordano.commons.framework.application;

import java.util.ArrayList;
import java.util.List;

public class Module {

	private String text;

	private String functionID;

	private List<Function> functions = new ArrayList<Function>();

	private IModuleEventListener moduleListener;

	/** The key code that selects the module (0: none). */
	private int hotKey;

	public int getHotKey() {
		return hotKey;
	}

	public void setHotKey(int hotKey) {
		this.hotKey = hotKey;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The function code (a decimal string) that the user's roles must allow; null: everyone. */
	public String getFunctionID() {
		return functionID;
	}

	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}

	public List<Function> getFunction() {
		return functions;
	}

	public void setFunction(List<Function> functions) {
		this.functions = functions;
	}

	public IModuleEventListener getModuleListener() {
		return moduleListener;
	}

	public void setModuleListener(IModuleEventListener moduleListener) {
		this.moduleListener = moduleListener;
	}
}
