package com.nordano.afc.opt.view.handler;

import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;

/**
 * Delegates straight to the adapter and adds no behaviour of its own.
 */
public class SearchWaiverDataHandler extends ActionHandlerAdapter {

	@Override
	public Response perform(Request request) {
		return super.perform(request);
	}
}
