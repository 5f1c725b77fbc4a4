/*
 * Stores and reads the business-day start and end times as TSY_CONFIG rows, each value kept as
 * seconds since midnight. updateDailyHandleTime turns both dates into second counts and runs two
 * updates. getDailyTime reads both keys back and converts each value to a Date through
 * DateTimeUtil, putting start under key 0 and end under key 1. Database failures are logged and
 * rethrown as ApplicationException.
 */
package com.nordano.afc.daily.service;

import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.Service;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyHandleService extends Service implements IDailyHandleService{

	
	public boolean updateDailyHandleTime(Date dailyStartTime, Date dailyEndTime) {
		// For example, 01:30:15 becomes 1*3600 + 30*60 + 15 = 5415.
		Long startSecond = getSecondSinceMorning(dailyStartTime);
		Long endSecond = getSecondSinceMorning(dailyEndTime);
		String update_start = " update TSY_CONFIG t set t.CONFIG_VALUE = '" + startSecond
				+ "' where t.CONFIG_KEY = '" + "BUSINESS_DAY_START_TIME" + "'";
		String update_end = " update TSY_CONFIG t set t.CONFIG_VALUE = '" + endSecond
				+ "' where t.CONFIG_KEY = '" + "BUSINESS_DAY_END_TIME" + "'";
		try {
			// The two updates run one after the other, and a failure in either is rethrown; these
			// are updates, not inserts, so only keys that already exist are changed.
			commonDAO.execSqlUpdate(update_start, new Object[]{});
			commonDAO.execSqlUpdate(update_end, new Object[]{});
			return true;
		} catch (OPException e) {
			logger.error("更新系统配置表日始日终时间失败。", e);
			throw new ApplicationException("更新系统配置表日始日终时间失败。", e);
		}
	}

	/**
	 * 从0点开始所经过的秒数
	 * @param dateTime
	 * @return
	 */
	private Long getSecondSinceMorning(Date dateTime) {
		Long second = 0L;
		// Only the hour, minute and second fields of the Date are used, so the calendar date is
		// dropped; the sum is built as text and then parsed back into a Long.
		second = Long.valueOf((dateTime.getHours() * 3600) + (dateTime.getMinutes() * 60) + dateTime.getSeconds() + "");
		return second;
	}

	@SuppressWarnings("unchecked")
	public Map<Short, Date> getDailyTime() {
		String sql_start = " select t.CONFIG_VALUE from TSY_CONFIG t where t.CONFIG_KEY = 'BUSINESS_DAY_START_TIME'";
		String sql_end = " select t.CONFIG_VALUE from TSY_CONFIG t where t.CONFIG_KEY = 'BUSINESS_DAY_END_TIME'";
		
		List<Object[]> list_start = null;
		List<Object[]> list_end = null;
		Map<Short, Date> dailyDateTimeMap = new HashMap<Short, Date>();
		try{
			list_start = commonDAO.execSqlQuery(sql_start,new Object[]{});
			
			// A missing key leaves its entry out of the map, so callers may get a map without key
			// 0 or key 1, or an empty map.
			if(list_start != null && !list_start.isEmpty()){
				// The first row is turned into text and parsed as a long; a non-numeric value
				// throws NumberFormatException, which the OPException handler does not catch.
				Long dailyStartTime =  Long.valueOf(list_start.get(0)+"");
				Date startTime = DateTimeUtil.getDate(dailyStartTime);
				dailyDateTimeMap.put((short) 0, startTime);
			}
			
			list_end = commonDAO.execSqlQuery(sql_end, new Object[]{});
			if(list_end != null && !list_end.isEmpty()){
				Long dailyEndTime = Long.valueOf(list_end.get(0)+"");
				Date endTime = DateTimeUtil.getDate(dailyEndTime);
				dailyDateTimeMap.put((short) 1, endTime);
			}
			
			return dailyDateTimeMap;
		}catch(OPException e){
			logger.debug("获取日始日终时间失败。");
			throw new ApplicationException("获取日始日终时间失败。", e);
		}
	}

}
