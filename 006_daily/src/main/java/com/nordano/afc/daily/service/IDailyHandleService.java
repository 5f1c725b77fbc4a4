package com.nordano.afc.daily.service;

import com.nordano.commons.application.IService;

import java.util.Date;
import java.util.Map;

public interface IDailyHandleService extends IService {
	/**
	 * 更新日初结束时间
	 * @param dailyStartTime
	 * @param endTime
	 * @return 
	 */
	public boolean updateDailyHandleTime(Date dailyStartTime, Date endTime);
	
	/**
	 * 获取日终任务的开始结束时间
	 * @return
	 */
	public Map<Short, Date> getDailyTime();
}
