/*
 * Saves the day start and day end times entered in a form through the daily handle service, and
 * reports the outcome as an information or error message.
 */
package com.nordano.afc.daily.action.config;

import com.nordano.afc.daily.service.IDailyHandleService;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.spring.Autowire;

import java.util.Date;

/**
 * 日始日终时间配置处理器
 * 
 */
public class DailyConfigActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IDailyHandleService dailyHandleService;

	@Override
	public Response perform(Request request) {
		Response response = new Response();

		DailyConfigInfo dailyConfigForm = null;
		if (request instanceof FormRequest) {
			FormRequest<DailyConfigInfo> req = (FormRequest<DailyConfigInfo>) request;
			dailyConfigForm = (DailyConfigInfo) req.getRequestValue();
		}

		Date dailyStartTime = dailyConfigForm.getStartDailyTime();
		Date dailyEndTime = dailyConfigForm.getEndDailyTime();

		// The service's boolean picks the message: true adds the success information and false
		// adds the failure error. Neither case sets a response code here.
		boolean result = dailyHandleService.updateDailyHandleTime(dailyStartTime,
				dailyEndTime);
		if (result) {
			response.addInformation("日始日终时间配置成功。");
		} else {
			response.addError("日始日终时间配置失败。");
		}

		return response;
	}
}
