/*
 * Saves the day-switch time and the task group's clearing start time. perform copies the two
 * chosen Dates into fields, obtains the config service and calls checkLogin. After the password
 * dialog succeeds, doAction runs on the UI thread and writes each non-null time as HH:mm text.
 * getOpenActionHandler builds the edit form, prefilled from the stored values.
 */
package com.nordano.afc.daily.handler;

import com.nordano.afc.daily.form.ClearConfigInfo;
import com.nordano.afc.daily.service.ISysConfigService;
import com.nordano.afc.daily.service.SysConfigService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

public class ConfigActionHandler extends BaseActionHandler {
	/**
	 * These fields carry state from perform to the deferred doAction, so a second perform before
	 * the dialog closes replaces what will be saved.
	 */
	ISysConfigService sysConfigService;
	Date clearTime;
	Date startTime;
	SearchResponse response;

	public ConfigActionHandler(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	@Override
	public Response perform(Request request) {
		response = new SearchResponse();
		ClearConfigInfo form = null;
		if (request instanceof FormRequest<?>) {
			@SuppressWarnings("unchecked")
			FormRequest<ClearConfigInfo> req = (FormRequest<ClearConfigInfo>) request;
			form = (ClearConfigInfo) req.getRequestValue();
		}
		clearTime = form.getClearTime2();
		startTime = form.getStartTime2();

		// When neither time is set there is nothing to save, so the password dialog is skipped.
		if((clearTime==null)&&(startTime==null)){
			response.addInformation("没有设置参数，无需保存。");
			return response;
		}
			
		try {
			sysConfigService = (ISysConfigService) Application
					.getService(ISysConfigService.class);
		} catch (ServiceException e) {
			logger.error("ISysConfigService加载失败", e);
			response.addError("查询失败。");
			response.setCode(1);
			return response;
		}
		checkLogin();
		// Code 1 is returned while the save still waits on the password dialog.
		response.setCode(1);
		return response;
	}

	@Override
	public boolean doAction() {
		if ((clearTime == null) && (startTime == null)) {
			MessageForm.Message("提示信息", "没有设置参数，无需保存。",
					2);
			return true;
		}
		String rstInfo = "";
		if (clearTime != null) {
			// Only the hour and minute are kept; for example, a Date at 23:30 is stored as the
			// text 23:30.
			String dailyEndTime = DateTimeUtil.formatDate(clearTime, "HH:mm");
			sysConfigService.updateConfigByKey("DAILY_END_TIME", dailyEndTime);
			rstInfo = rstInfo + "日切时间";
		}

		if (startTime != null) {
			String clearStartTime = DateTimeUtil.formatDate(startTime, "HH:mm");
			// The clearing start time is stored with the task group itself as the config key.
			sysConfigService.updateConfigByKey(taskGroup, clearStartTime);
			// rstInfo names what was saved and joins the two items with 、 when both times are set.
			if ("".equals(rstInfo)) {
				rstInfo = "清分开始时间";
			} else {
				rstInfo = rstInfo + "、清分开始时间";
			}
		}

		MessageForm.Message("提示信息", rstInfo + "设置成功。注销系统后才能生效。",
				2);
		return true;
	}

	public ActionHandlerAdapter getOpenActionHandler() {
		ActionHandlerAdapter openHandler = new ActionHandlerAdapter() {
			@Override
			public Response perform(Request request) {
				SearchResponse response = new SearchResponse();
				ClearConfigInfo configForm = new ClearConfigInfo();

				try {
					SysConfigService service = (SysConfigService) Application
							.getService(SysConfigService.class);
					String dailyEndTime = service
							.getConfigByKey("DAILY_END_TIME");
					// Each stored HH:mm string is parsed and formatted again, which fills the
					// read-only text and prefills the editable Date with the same time.
					Date clearTime1 = DateTimeUtil.parseStringToDate(
							dailyEndTime, "HH:mm");
					configForm.setClearTime1(DateTimeUtil.formatDate(
							clearTime1, "HH:mm"));
					configForm.setClearTime2(clearTime1);

					String clearStartTime = service
							.getConfigByKey(taskGroup);
					Date startTime1 = DateTimeUtil.parseStringToDate(
							clearStartTime, "HH:mm");
					configForm.setStartTime1(DateTimeUtil.formatDate(
							startTime1, "HH:mm"));
					configForm.setStartTime2(startTime1);
				} catch (ServiceException e) {
					logger.error("SysConfigService加载失败", e);
				}

				Form<ClearConfigInfo> form = new Form<ClearConfigInfo>(
						configForm);
				form.setFormMode(Form.FormMode.MODIFY);
				form.setColums(1);
				response.setValue(form);
				return response;
			}
		};
		return openHandler;
	}
}
