/*
 * Runs the paged search of day start and day end log records. It rejects a date span whose start
 * is not before its end. Otherwise it fetches one page through the common DAO using the submitted
 * form and fills the response grid with the rows and paging totals.
 */
package com.nordano.afc.daily.action.log;

import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.function.editor.SearchActionHandlerAdapter;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.query.QueryCondition;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.spring.Autowire;

import java.util.Date;
import java.util.List;

/**
 * 日始日终日志记录查询
 * 
 */
public class DailyLogQueryActionHandler extends SearchActionHandlerAdapter {

	@Autowire
	private ICommonDAO commonDao;

	@Override
	public void perform(SearchRequest request, SearchResponse response) {
		try {
			Form<DailyLogSearchForm> form = (Form<DailyLogSearchForm>) request
					.getForm();
			DailyLogSearchForm dailyLogSearchForm = form.getEntity();
			DateSpan dateSpan = dailyLogSearchForm.getDateSpan();

			if (dateSpan != null) {
				Date startDate = dateSpan.getStartDate();
				Date endDate = dateSpan.getEndDate();
				// Checked only when both ends are set. Equal dates are refused too, so a span with
				// the same start and end returns only the notice and no data.
				if (startDate != null && endDate != null
						&& (startDate.equals(endDate) || startDate.after(endDate))) {
					response.addInformation("开始日期不能大于或者等于结束日期。");
					logger.debug("开始日期不能大于或者等于结束日期");
					return;
				}
			}

			// The empty QueryCondition array passes no extra conditions.
			PageHolder page = commonDao.fetchListByObject(form, request
					.getPageSize(), request.getPage(), new QueryCondition[0]);
			List dailyLogList = page.getDatas();
			response.getData().setContent(dailyLogList);
			response.getData().setTotalSize(page.getTotalCount());
			response.getData().setPageSize(page.getPageSize());
			if (dailyLogList.size() == 0) {
				response.addInformation("查询结果为空。");
			}
		} catch (Exception e) {
			response.addError("日始日终日志记录查询异常。");
			logger.error("日始日终日志记录查询异常", e);
		}
	}
}
