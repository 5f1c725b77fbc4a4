/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.search.SearchRequest: a request made from a search view:
 * its page (from 1), page size, form, its selection (the checked objects of its tree, else the
 * selected rows) and the selected rows with their indexes.
 */
package com.nordano.commons.framework.function.search;

import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.function.form.Form;

import java.util.List;

public class SearchRequest<T> extends Request {

	private int page;

	private final int pageSize;

	private final Form form;

	private final List selection;

	private int[] selectionIndexs = new int[0];

	private List selectionData;

	public SearchRequest(int page, int pageSize, Form form, List selection) {
		this.page = page;
		this.pageSize = pageSize;
		this.form = form;
		this.selection = selection;
		setRequestValue(form == null ? null : form.getEntity());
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

	@SuppressWarnings("unchecked")
	public Form<T> getForm() {
		return form;
	}

	/** The checked objects of the view's tree, else the selected rows of the table. */
	public List getSelection() {
		return selection;
	}

	/** The form's object, what the search asks for. */
	@SuppressWarnings("unchecked")
	@Override
	public T getRequestValue() {
		return (T) super.getRequestValue();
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
