package com.nordano.afc.service;

import com.nordano.commons.application.IService;

import java.util.Date;

/**
 * 运营日服务: the current business day.
 */
public interface IDailyTimeService extends IService {

	/**
	 * The business day in effect at the time of the call.
	 */
	Date getBusDay();
}
