/*
 * Serves a paged search over issue log records (TapParamIssueLog) for one issue type, which is
 * fixed when the handler is built. perform writes that type into the incoming form and stretches
 * the form's date span to cover whole days. It rejects a span whose start is not before its end,
 * then asks the common DAO for one page and wraps it in a TableGrid inside a SearchResponse. The
 * form is changed in place, so it keeps the issue type and the adjusted dates after the call.
 */
package com.nordano.afc.parameter.query.handler;

import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.afc.parameter.entity.TapParamIssueLog;
import com.nordano.afc.parameter.query.form.IParameterPublishQueryForm;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.ui.MessageForm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VersionPublishDownActionHandler extends ActionHandlerAdapter {
	/**
	 * Set only by the constructor and copied into every form that perform receives.
	 */
	ParameterIssueType issueType = null;

	public VersionPublishDownActionHandler(ParameterIssueType issueType) {
		this.issueType = issueType;
	}
	
	@SuppressWarnings("unchecked")
	public Response perform(Request request) {
		SearchRequest<IParameterPublishQueryForm> searchRequest = (SearchRequest<IParameterPublishQueryForm>) request;
		SearchResponse response = new SearchResponse();
		int pageIndex = searchRequest.getPage();
		TableGrid datagrid = new TableGrid();
		int pageSize = searchRequest.getPageSize();

		IParameterPublishQueryForm form =
			(IParameterPublishQueryForm) searchRequest.getRequestValue();
		// This runs before any early return, so even a rejected request leaves the form carrying
		// this type.
		form.setIssueType(issueType);
		try {
			ICommonDAO commonDao = (ICommonDAO) Application
					.getService(ICommonDAO.class);
			PageHolder<TapParamIssueLog> page = null;
			try {
				DateSpan datespan = form.getGenerateDateSpan();
				// With no span at all, the date steps are skipped and the form goes to the DAO
				// unchanged.
				if(datespan!=null) {
					Date startDate = datespan.getStartDate();
					if(startDate!=null) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(startDate);
						// Moves the start to the very beginning of the chosen day.
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						startDate = cal.getTime();
						datespan.setStartDate(startDate);
					}
					
					Date endDate = datespan.getEndDate();
					if(endDate!=null) {
						Calendar cal = Calendar.getInstance();
						// Seeded from endDate, so only endDate matters here.
						cal.setTime(endDate);
						
						cal.setTime(endDate);
						// Seconds and milliseconds are kept from the given end, so an end of
						// 10:15:30 becomes 23:59:30 on the same day.
						cal.set(Calendar.HOUR_OF_DAY, 23);
						cal.set(Calendar.MINUTE, 59);
						endDate = cal.getTime();
						datespan.setEndDate(endDate);
						// If only an end date was given, startDate is null here and the
						// comparison is skipped.
						if(startDate!=null && (startDate.after(endDate) ||startDate.equals(endDate))) {
							// The start sits at midnight and the end late on its day, so choosing
							// the same day for both passes; only a start on a later day than the
							// end reaches this message.
							MessageForm.Message("提示信息",
									"开始时间不能大于或者等于结束时间。", 2);
							// The grid is empty here, so the table is cleared along with the
							// message.
							response.setData(datagrid);
							return response;
						}
					}
				}
				page = commonDao.fetchListByObject(form,
						pageSize, pageIndex);
			} catch (OPException e) {
				// Only failures of the DAO fetch land here; they produce an error and no data.
				e.printStackTrace();
				response.addError("查询失败");
				return response;
			}
			long count = page.getTotalCount();
			if (count == 0) {
				datagrid.setCurrentPage(0);
				datagrid.setTotalSize(0);
				datagrid.setContent(new ArrayList());
				response.setData(datagrid);
				response.addInformation("查询结果为空。");
				logger.info("查询结果为空");
				return response;
			}
			// The request's page becomes 1, but the grid below uses pageIndex read earlier, so a
			// request for page 0 still shows page 0.
			if (searchRequest.getPage() == 0 && count > 0)
				searchRequest.setPage(1);

			datagrid.setCurrentPage(pageIndex);
			datagrid.setTotalSize((int) count);
			datagrid.setContent(page.getDatas());
			datagrid.setPageSize(searchRequest.getPageSize());
			response.setData(datagrid);

			return response;
		} catch (Exception e) {
			
			// Any other failure, such as the service lookup, is logged and reported, and the
			// response goes back with no data.
			response.addLog("参数下发/发布信息查询失败。", e);
			response.addError("参数下发/发布信息查询失败。", e);
		}
		return response;
	}
}
