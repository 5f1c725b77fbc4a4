/*
 * Lists one page of waiver-type blacklist details with no other filters, plus a total count for
 * paging. The grid, with page and size already set, is attached to the response before the
 * queries, so every response carries it.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.dic.AFCBLKType;
import com.nordano.afc.opt.service.IBlkService;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.spring.Autowire;

/**
 * 查询模式履历: a page of the waiver dates of all versions, each with the status of a version
 * holding it.
 */
public class SearchWaiverDataHandler extends ActionHandlerAdapter {

	@Autowire
	private IBlkService blkService;

	@Override
	public Response perform(Request request) {
		SearchRequest<?> search = (SearchRequest<?>) request;
		SearchResponse response = new SearchResponse();
		TableGrid datagrid = new TableGrid();
		datagrid.setCurrentPage(search.getPage());
		datagrid.setPageSize(search.getPageSize());
		response.setData(datagrid);
		try {
			// The one-based request page is passed as a zero-based index, so page 1 fetches index
			// 0.
			datagrid.setContent(blkService.getBlackComponentDetail(AFCBLKType.WAIVER, null, null, null, null,
					search.getPage() - 1, search.getPageSize()));
			// The count uses the same type and empty filters, with 0 for both paging arguments.
			datagrid.setTotalSize(blkService.getBlackComponentDetailCount(AFCBLKType.WAIVER, null, null, null, null, 0, 0));
		} catch (Exception e) {
			// On failure the grid keeps its page settings but has no content or total.
			logger.error("数据库查询失败", e);
			response.addError("数据库连接异常。", e);
		}
		return response;
	}
}
