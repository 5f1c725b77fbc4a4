/*
 * Builds the form for editing the day start and end times. Each field is filled from the daily
 * handle service, and the current time is used where no value is stored.
 */
package com.nordano.afc.daily.action.config;

import com.nordano.afc.daily.service.IDailyHandleService;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.spring.Autowire;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日配置信息加载Action处理器
 * 
 */
public class DailyConfigLoadActionHandler extends ActionHandlerAdapter {

	@Autowire
	private IDailyHandleService dailyHandleService;

	@Override
	public Response perform(Request request) {
		Response response = new Response();
		// Type 0 is read as the start time and type 1 as the end time. The (short) casts make the
		// keys box to Short, so they match the map's Short keys.
		DailyConfigInfo dailyConfigForm = new DailyConfigInfo();
		// 日始时间
		dailyConfigForm.setStartDailyTime(getDailyTime((short) 0));
		// 日终时间
		dailyConfigForm.setEndDailyTime(getDailyTime((short) 1));
		response.setValue(new Form(dailyConfigForm, 1));
		return response;
	}

	/**
	 * 获取日配置时间
	 * 
	 * @param dailyType
	 *            日配置类型
	 * @return Date 日配置时间
	 */
	public Date getDailyTime(Short dailyType) {
		// The service map is fetched anew on every call, so building one form queries it twice. A
		// missing key or null value yields new Date().
		Map<Short, Date> dailyDateTimeMap = getDailyTimeMap();
		if (dailyDateTimeMap.get(dailyType) != null) {
			return dailyDateTimeMap.get(dailyType);
		}
		return new Date();
	}

	/**
	 * 获取日配置时间Map
	 */
	private Map<Short, Date> getDailyTimeMap() {
		Map<Short, Date> dailyDateTimeMap = new HashMap<Short, Date>();
		dailyDateTimeMap = dailyHandleService.getDailyTime();
		return dailyDateTimeMap;
	}
}
