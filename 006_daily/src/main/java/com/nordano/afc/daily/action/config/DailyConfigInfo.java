/*
 * Form bean holding the day start and day end times. The View annotations label both fields and
 * mark them as Time inputs that are not checkable.
 */
package com.nordano.afc.daily.action.config;

import com.nordano.commons.ui.anotation.View;

import java.util.Date;

/**
 * 日配置信息
 * 
 */
public class DailyConfigInfo {
	/**
	 * 日始时间
	 */
	@View(label = "日始时间", type = "Time", checkable = false)
	private Date startDailyTime;

	/**
	 * 日终时间
	 */
	@View(label = "日终时间", type = "Time", checkable = false)
	private Date endDailyTime;

	public Date getStartDailyTime() {
		return startDailyTime;
	}

	public void setStartDailyTime(Date startDailyTime) {
		this.startDailyTime = startDailyTime;
	}

	public Date getEndDailyTime() {
		return endDailyTime;
	}

	public void setEndDailyTime(Date endDailyTime) {
		this.endDailyTime = endDailyTime;
	}

}
