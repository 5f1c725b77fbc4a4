/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.search.SearchRequest: a request made from a search view:
 * its page (from 1), page size, form and the selected rows.
 */
package com.nordano.commons.framework.function.search;

import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.function.form.Form;

import java.util.List;

public class SearchRequest extends Request {

	private final int page;

	private final int pageSize;

	private final Form form;

	private final List selection;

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

	public int getPageSize() {
		return pageSize;
	}

	public Object getForm() {
		return form;
	}

	/** The selected rows of the table. */
	public List getSelection() {
		return selection;
	}

	/** The data objects of the selected rows: the rows themselves here. */
	public List getSelectionData() {
		return selection;
	}
}
