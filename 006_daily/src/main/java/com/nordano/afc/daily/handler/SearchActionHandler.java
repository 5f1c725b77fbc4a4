/*
 * Handles the search action by turning getDailyLogList's rows into a table grid, then refreshing a
 * status label with the current clearing rule version and the latest clearing date. On a service
 * failure, the response carries an error with code 1 and the label is left unchanged.
 */
package com.nordano.afc.daily.handler;

import com.nordano.afc.daily.listview.item.DialyTaskItem;
import com.nordano.afc.daily.service.IDailyTaskService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.view.status.LabelStatusPage;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.List;

public class SearchActionHandler extends BaseActionHandler {
	public SearchActionHandler(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	@Override
	public Response perform(Request request) {
		SearchResponse response = new SearchResponse();
		List<DialyTaskItem> itemList;
		try {
			itemList = getDailyLogList();
		} catch (ServiceException e) {
			logger.error("查询失败", e);
			response.addError("查询失败。");
			response.setCode(1);
			return response;
		}
		TableGrid grid = new TableGrid();
		grid.setContent(itemList);
		response.setValue(grid);
		refreshInfoStatuePage();
		return response;
	}

	public void refreshInfoStatuePage() {
		String info = "";
		try {
			IDailyTaskService taskService = null;
			taskService = (IDailyTaskService) Application
					.getService(IDailyTaskService.class);
			Long version = taskService.getCurrentRuleVersion();
			info = info + "  清分规则版本：" + version.toString();
			// The date shown is the one getLastHandleDate returns for this group, which is the
			// same anchor the table rows use.
			info = info + "    最近清算日：" + DateTimeUtil.getDate(getLastHandleDate(taskGroup));
		} catch (ServiceException e) {
			logger.error("IDailyTaskService加载失败", e);
		}
		// If the service fails, info keeps only the text built before the failure, which may be
		// empty, and the label shows exactly that.
		LabelStatusPage statusPage = (LabelStatusPage) Application
				.getData("STATUS_DAILY");
		statusPage.setText(info);
	}

}
