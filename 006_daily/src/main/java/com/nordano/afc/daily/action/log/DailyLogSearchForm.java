/*
 * Search form for daily log records. QueryClass ties it to TsyDailyLog ordered by processStartTime
 * descending, and the date span is its single condition, bound to the handleDay column.
 */
package com.nordano.afc.daily.action.log;

import com.nordano.afc.daily.entity.TsyDailyLog;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.lang.DateSpan;
import com.nordano.commons.ui.anotation.View;

/**
 * 日志查询表单
 * 
 */
@QueryClass(queryClass = TsyDailyLog.class, orderby = "processStartTime desc")
public class DailyLogSearchForm {
	/**
	 * 日期区间
	 */
	@View(label = "日期区间", type = "DateSpan", checkable = true)
	@Condition(column = "handleDay")
	private DateSpan dateSpan;

	public DateSpan getDateSpan() {
		return dateSpan;
	}

	public void setDateSpan(DateSpan dateSpan) {
		this.dateSpan = dateSpan;
	}

}
