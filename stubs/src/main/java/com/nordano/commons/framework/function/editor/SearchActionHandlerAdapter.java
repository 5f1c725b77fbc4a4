/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.function.editor.SearchActionHandlerAdapter: a handler of a search,
 * which fills the page (the response's TableGrid) for the request's form and page.
 */
package com.nordano.commons.framework.function.editor;

import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;

public abstract class SearchActionHandlerAdapter extends ActionHandlerAdapter {

	public abstract void perform(SearchRequest request, SearchResponse response);

	@Override
	public Response perform(Request request) {
		SearchRequest search = (SearchRequest) request;
		SearchResponse response = new SearchResponse();
		response.setData(new TableGrid());
		response.getData().setCurrentPage(search.getPage());
		perform(search, response);
		return response;
	}
}
