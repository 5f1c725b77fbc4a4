/*
 * Returns the search request's current selection, taken from getSelection rather than
 * getSelectionData, as the response value without filtering it.
 */
package com.nordano.afc.file.handler;

import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;

import java.util.List;

public class DeviceFileDetailViewHandler extends ActionHandlerAdapter {
	@SuppressWarnings("unchecked")
	@Override
	public Response perform(Request request) {
		// The cast assumes a SearchRequest, so any other Request type throws ClassCastException.
		SearchRequest searchRequest = (SearchRequest) request;
		Response response = new Response();
		List<Object> selectList = (List<Object>)searchRequest.getSelection();
		response.setValue(selectList);
		return response;
	}

}
