/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.application.UIPlatForm: what a workbench window shows: its
 * modules, the actions of its tool bar and the pages of its status bar.
 */
package com.nordano.commons.framework.application;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.view.status.StatusPage;

import java.util.ArrayList;
import java.util.List;

public class UIPlatForm {

	private List<Module> modules = new ArrayList<Module>();

	private final List<Action> actions = new ArrayList<Action>();

	private final List<StatusPage> statusPages = new ArrayList<StatusPage>();

	public List<Module> getModules() {
		return modules;
	}

	/** The list itself is kept, so modules added to it later still show. */
	public void setModules(List<Module> modules) {
		this.modules = modules;
	}

	public void addModule(Module module) {
		modules.add(module);
	}

	public List<Action> getActions() {
		return actions;
	}

	public void addAction(Action action) {
		actions.add(action);
	}

	public List<StatusPage> getStatusPages() {
		return statusPages;
	}

	public void addStatusPage(StatusPage page) {
		statusPages.add(page);
	}
}
