/*
 * Base handler for framework actions: prepare approves every request, perform returns null, and
 * subclasses call getSeletion to take the first selected row out of a search request. That call
 * also stores the request's page number and page size, which getPageNum and getPageSize return, so
 * those read 1 and 20 until a SearchRequest has been handled.
 */
package com.nordano.afc.simulator.ui.module;

import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.service.ILogService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基础ActionHandler
 */
public class BaseActionHandler<T> extends ActionHandlerAdapter {

	protected Log logger = LogFactory.getLog(getClass());

	protected ILogService logService;
	private int pageNum_ = 1;
	private int pageSize_ = 20;

	/**
	 * Returns null for a non-search request or an empty selection, but the paging fields are
	 * updated before the selection check, even when nothing is selected.
	 */
	protected T getSeletion(Request request) {
		if (request instanceof SearchRequest) {
			SearchRequest req = (SearchRequest) request;
			pageNum_ = req.getPage();
			pageSize_ = req.getPageSize();
			if (req.getSelection().size() > 0) {
				T sectionForm = (T) req.getSelection().get(0);
				return sectionForm;
			}
		}
		return null;
	}

	@Override
	public Response perform(Request request) {
		return null;
	}

	@Override
	public boolean prepare(Request request) {
		return true;
	}

	public Log getLogger() {
		return logger;
	}

	public void setLogger(Log logger) {
		this.logger = logger;
	}

	public ILogService getLogService() {
		return logService;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	public int getPageNum() {
		return pageNum_;
	}

	public int getPageSize() {
		return pageSize_;
	}

}
