/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.search.SearchResponse: a response that carries a page of
 * a table.
 */
package com.nordano.commons.framework.function.search;

import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.table.TableGrid;

public class SearchResponse extends Response {

	private TableGrid data;

	public TableGrid getData() {
		return data;
	}

	public void setData(TableGrid data) {
		this.data = data;
	}
}
