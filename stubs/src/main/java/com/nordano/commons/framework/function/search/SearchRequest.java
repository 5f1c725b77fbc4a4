/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.search.SearchRequest: a request made from a search view:
 * its page (from 1), page size, form, its selection (the checked objects of its tree, else the
 * selected rows) and the selected rows with their indexes.
 */
package com.nordano.commons.framework.function.search;

import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormRequest;

import java.util.List;

public class SearchRequest<T> extends FormRequest<T> {

	private int page;

	private final int pageSize;

	private final List selection;

	private int[] selectionIndexs = new int[0];

	private List selectionData;

	@SuppressWarnings("unchecked")
	public SearchRequest(int page, int pageSize, Form form, List selection) {
		super(form);
		this.page = page;
		this.pageSize = pageSize;
		this.selection = selection;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** The checked objects of the view's tree, else the selected rows of the table. */
	public List getSelection() {
		return selection;
	}

	/** The indexes of the selected rows in the table. */
	public int[] getSelectionIndexs() {
		return selectionIndexs;
	}

	public void setSelectionIndexs(int[] selectionIndexs) {
		this.selectionIndexs = selectionIndexs;
	}

	/** The data objects of the selected rows: the rows themselves here. */
	public List getSelectionData() {
		return null == selectionData ? selection : selectionData;
	}

	public void setSelectionData(List selectionData) {
		this.selectionData = selectionData;
	}
}
