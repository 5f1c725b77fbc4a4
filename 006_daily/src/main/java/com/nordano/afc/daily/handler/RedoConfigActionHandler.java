/*
 * Reruns the daily tasks of a group for a chosen clearing day. The open action stores the last
 * handle date and offers it as the default. perform rejects later dates, obtains the task manager
 * service and calls checkLogin. The overridden doAction then calls redoDailyTask and reports the
 * outcome.
 */
package com.nordano.afc.daily.handler;

import com.nordano.afc.daily.form.ClearRedoInfo;
import com.nordano.afc.daily.service.IDaiyTaskManagerService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

public class RedoConfigActionHandler extends BaseActionHandler {
	/**
	 * Only the open action sets this field, so perform relies on that action having run first.
	 */
	Date lastHandleDate;
	IDaiyTaskManagerService tsi;
	private Date redoDate;

	public RedoConfigActionHandler(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	@Override
	public Response perform(Request request) {
		ClearRedoInfo form = null;
		if (request instanceof FormRequest<?>) {
			@SuppressWarnings("unchecked")
			FormRequest<ClearRedoInfo> req = (FormRequest<ClearRedoInfo>) request;
			form = (ClearRedoInfo) req.getRequestValue();
		}
		SearchResponse response = new SearchResponse();
		redoDate = form.getClearDate();
		
		// Dates after the last handle date are refused, but that date itself is allowed; for
		// example, if the last date is the 10th, the 10th passes and the 11th fails.
		if (redoDate.after(lastHandleDate)) {
			response.addError("重做日期不能在" + DateTimeUtil.getDate(lastHandleDate)
					+ "之后。");
			return response;
		}
		response.setCode(1);
		try {
			tsi = (IDaiyTaskManagerService) Application
					.getService(IDaiyTaskManagerService.class);
		} catch (ServiceException e) {
			logger.error("IDaiyTaskManagerService加载失败", e);
			response.addError("重做执行失败。");
			return response;
		}
		// The redo itself waits for the password dialog, so this response only reports that the
		// request went through.
		checkLogin();
		response.setCode(1);
		return response;
	}

	@Override
	public boolean doAction() {
		boolean result;
		try {
			// A thrown exception and a false result show the same failure message, and both return
			// false.
			result = tsi.redoDailyTask(redoDate, taskGroup);
		} catch (Exception e) {
			MessageForm.Message("错误提示", "重新调度日终任务处理日:"
					+ DateTimeUtil.getDate(redoDate) + "失败。",
					1);
			return false;
		}
		if (result) {
			MessageForm.Message("消息提示",
					"开始重做:" + DateTimeUtil.getDate(redoDate) + "。",
					2);
			return true;
		} else {
			MessageForm.Message("错误提示", "重新调度日终任务处理日:"
					+ DateTimeUtil.getDate(redoDate) + "失败。",
					1);
			return false;
		}

	}

	public ActionHandlerAdapter getOpenActionHandler() {
		ActionHandlerAdapter openHandler = new ActionHandlerAdapter() {
			@Override
			public Response perform(Request request) {
				SearchResponse response = new SearchResponse();
				ClearRedoInfo form = new ClearRedoInfo();
				lastHandleDate = getLastHandleDate(taskGroup);
				form.setClearDate(lastHandleDate);
				response.setValue(form);
				return response;
			}
		};
		return openHandler;
	}
}
