/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.search.SearchFunction: a search form, its actions (the
 * one named "查询", or the page-change action when set, runs the search and is run again for other
 * pages), and a paged table of the results; with a tree provider, a tree of check boxes whose
 * checked objects the requests carry (as value and selection).
 */
package com.nordano.commons.framework.function.search;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.ui.tree.ITreeProvider;

public class SearchFunction extends Function {

	private Form form;

	/** The action run again for another page, instead of the one named "查询", when set. */
	private Action pageChangedAction;

	private ITreeProvider treeProvider;

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public Action getPageChangedAction() {
		return pageChangedAction;
	}

	public void setPageChangedAction(Action pageChangedAction) {
		this.pageChangedAction = pageChangedAction;
	}

	public ITreeProvider getTreeProvider() {
		return treeProvider;
	}

	public void setTreeProvider(ITreeProvider treeProvider) {
		this.treeProvider = treeProvider;
	}
}
