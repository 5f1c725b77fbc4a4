/*
 * Searches blacklist detail records page by page for the query form. perform normalizes the form's
 * creation-time span to whole days and rejects a span whose start is not before its end. It then
 * asks the service for one zero-based page of details, filtered by file type, version type, card
 * id, span and version id. The list goes into a TableGrid with the request's page number and size.
 * An empty list adds an informational message but still returns the grid.
 */
package com.nordano.afc.opt.view.handler;

import com.nordano.afc.opt.service.IBlkService;
import com.nordano.afc.opt.view.iform.BLKListInfoForm;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.spring.Autowire;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查询黑名单明细
 */
public class SearchBLKListInfoHandler  extends ActionHandlerAdapter{

	@Autowire
	private IBlkService blkService;
	
	@Override
	public Response perform(Request request) {
		SearchResponse response = new SearchResponse();
		SearchRequest<BLKListInfoForm> searchRequest  =  (SearchRequest<BLKListInfoForm>)request;
		
		// A new query, recognized by an action label starting with the query word, always restarts
		// at page 1; other actions such as paging keep the requested page.
		if(searchRequest.getAction().getText().startsWith("查询")) {
			searchRequest.setPage(1);
		}
		// Both branches subtract one, so page 1 becomes index 0 and page 3 becomes 2, while the
		// grid still reports the one-based page.
		int page = 0;
		if(searchRequest.getPage() == 1) {
			page = searchRequest.getPage()-1;
		}else {
			page = searchRequest.getPage()-1;
		}
		
		String format = "%06d";
		com.nordano.afc.parameter.config.ParameterEditorConfig parameterEditorConfig = Application.getConfig(com.nordano.afc.parameter.config.ParameterEditorConfig.class);
		if(null != parameterEditorConfig){
			format = parameterEditorConfig.getVersionFormat();
		}
		BLKListInfoForm form = searchRequest.getForm().getEntity();
		Integer COMType = form.getBLKCOMType();
		Long versionId = null;
		if(form.getBLKCOMVersionId()!=null){
			versionId = form.getBLKCOMVersionId();
		}
		Integer versionType = form.getVersionType();
		String cardId = form.getCardId();
		DateSpan dateSpan =  form.getCreateTime();
		TableGrid datagrid = new TableGrid();
		
		//判断开始日期，结束日期
		if(dateSpan  != null){
			Date startDate =   dateSpan.getStartDate();
			if(startDate != null){
				// Leaves seconds unchanged.
				java.util.Calendar cal = java.util.Calendar.getInstance();
				cal.setTime(startDate);
				// Start is moved to 00:00 of its day and end, below, to 23:59, so a span on one
				// calendar day covers that whole day.
				cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
				cal.set(java.util.Calendar.MINUTE, 0);
				startDate = cal.getTime();
				dateSpan.setStartDate(startDate);
			}
			Date endDate =   dateSpan.getEndDate();
			if(endDate != null){
				java.util.Calendar cal = java.util.Calendar.getInstance();
				cal.setTime(endDate);
				// The adjusted dates are written back into the form's DateSpan.
				cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
				cal.set(java.util.Calendar.MINUTE, 59);
				endDate = cal.getTime();
				dateSpan.setEndDate(endDate);
				// Checked only when both ends exist; equal or reversed ends return the information
				// message with no data.
				if(startDate != null && (startDate.after(endDate) || startDate.equals(endDate))){
					response.addInformation("开始时间不能大于或者等于结束时间");
					return response;
				}
			}
		}
		try {
			@SuppressWarnings("unchecked")
			List blackComponentDetail = blkService.getBlackComponentDetail(
					COMType,
					versionType,
					cardId,
					dateSpan,
					versionId,
					page,
					searchRequest.getPageSize());
			
			if(blackComponentDetail.size() == 0){
				response.addInformation("查询结果为空。");
			}
			datagrid.setContent(blackComponentDetail);
		} catch (Exception e) {
			// On failure the response carries the error and the log but no grid.
			logger.error("数据库查询失败", e);
			response.addLog("数据库连接异常。", e);
			response.addError("数据库连接异常。", e);
			return response;
		}
		datagrid.setCurrentPage(searchRequest.getPage()); 
		datagrid.setPageSize(searchRequest.getPageSize());
		response.setData(datagrid);
		return response;
	}
}
