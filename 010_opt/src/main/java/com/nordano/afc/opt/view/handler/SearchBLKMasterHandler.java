/*
 * Searches master control versions of the blacklist file type and lists them as BLKMasterResult
 * rows. perform builds a QueryFilter from the optional version number, status type and
 * creation-time span in the form. It always adds the blacklist file type, sets paging and passes
 * the filter to the service, which returns one page plus a total count. Each record becomes a row,
 * and the total count and current page go into the TableGrid so the table can page.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.dic.AFCParameterType;
import com.nordano.afc.opt.service.IBlkService;
import com.nordano.afc.opt.view.iform.BLKMasterForm;
import com.nordano.afc.opt.view.result.BLKMasterResult;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.collection.ArrayList;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.query.DateSpanCondition;
import com.nordano.commons.query.QueryFilter;
import com.nordano.commons.spring.Autowire;

import java.util.List;

public class SearchBLKMasterHandler extends ActionHandlerAdapter {

	@Autowire
	private IBlkService blkService;

	@Override
	public Response perform(Request request) {
		SearchResponse response = new SearchResponse();
		SearchRequest<BLKMasterForm> searchRequest = (SearchRequest<BLKMasterForm>) request;
		QueryFilter filter = new QueryFilter();

		BLKMasterForm form = searchRequest.getForm().getEntity();
		// Pressing the query action resets to page 1 before the page index is computed below.
		if (searchRequest.getAction().getText().startsWith("查询")) {
			searchRequest.setPage(1);
		}

		Long versionId = form.getBLKMainVersionID();

		if (versionId != null) {
			filter.propertyFilter("versionNumber", versionId.longValue());
		}

		Integer versionType = form.getVersionType();
		if (versionType != null) {
			filter.propertyFilter("statusType", versionType.shortValue());
		}

		DateSpan dateSpan = form.getCreateTime();
		if (dateSpan != null) {
			// A span becomes a single condition on creationTime; a missing span applies no time
			// limit.
			DateSpanCondition datespancon = new DateSpanCondition("creationTime", dateSpan);
			filter.addQueryConditoin(datespancon);
		}

		List<BLKMasterResult> results = new ArrayList<BLKMasterResult>();
		TableGrid datagrid = new TableGrid();

		try {
			// Page 1 maps to index 0, while any later page is passed unchanged, so page 3 sets
			// index 3.
			if (searchRequest.getPage() == 1) {
				filter.setPageIndex(searchRequest.getPage() - 1);
			} else {
				filter.setPageIndex(searchRequest.getPage());
			}
			filter.setPageSize(searchRequest.getPageSize());
			// Added on every search, so only blacklist master records are returned whatever the
			// form holds.
			filter.propertyFilter("fileType", AFCParameterType.BLK_TYPE.shortValue());
			PageHolder<MasterControlData> mastContral = blkService.getMasterContralData(filter);
			if(mastContral.getDatas().size()==0){
				response.addInformation("查询结果为空。");
			}
			for (MasterControlData masterControlData : mastContral.getDatas()) {
				BLKMasterResult bMasterResult = new BLKMasterResult();
				bMasterResult.setBLKMainVersionID(masterControlData.getVersionNumber());
				// A missing creation time leaves the row's time unset instead of copying null into
				// it.
				if (masterControlData.getCreationTime() != null) {
					bMasterResult.setCreateTime(masterControlData.getCreationTime());
				}
				// Status comes from the record's parameter status object, not from the raw
				// statusType used in the filter.
				bMasterResult.setVersionType(masterControlData.getParamterStatus().getStatus());
				bMasterResult.setRecordId(masterControlData.getRecordId());
				results.add(bMasterResult);
			}
			datagrid.setTotalSize(mastContral.getTotalCount());
			datagrid.setCurrentPage(searchRequest.getPage());
		} catch (Exception e) {
			// An exception returns without a grid, so the table gets no data.
			logger.error("数据库连接异常", e);
			response.addError("数据库连接异常。", e);
			return response;
		}
		datagrid.setContent(results);
		response.setData(datagrid);
		return response;
	}
}
