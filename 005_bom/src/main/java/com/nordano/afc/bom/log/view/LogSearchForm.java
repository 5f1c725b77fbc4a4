/*
 * Search criteria for OpLog records, sorted by occurTime newest first. Each @Condition field maps
 * to a column and comparison: operator ID, description by like, occurTime strictly after startTime
 * and strictly before endTime, and logClass in logClassList. logClass itself is a bitmask kept out
 * of the query by @NoCondition, and LogQueryHandler expands it into logClassList. Start and end
 * default to DateTimeUtil's current begin and end dates.
 */
package com.nordano.afc.bom.log.view;

import com.nordano.commons.service.OpLog;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.NoCondition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

@QueryClass(queryClass = OpLog.class, orderby = "occurTime desc")
public class LogSearchForm<T extends Form> {

	/**操作员编号*/
	@View(label="操作员编号", checkable = true, checked = false)
	@Condition(column="operatorId")
	protected String operatorId;
	
	/**
	 * Bits 0, 1 and 2 select levels 1, 2 and 3, as decoded by LogQueryHandler.
	 */
	@NoCondition
	protected Short logClass;
	
	/**
	 * Filled by LogQueryHandler from logClass with Short values 1 to 3, or set to null when
	 * logClass is null.
	 */
	@Condition(column = "logClass",compareType = "in")
   	protected Object[] logClassList;
	
	/**开始时间*/
	@View(label="开始时间", type="DateTime", checkable = true, checked = true)
	@Condition(column="occurTime", compareType=">")
	protected Date startTime = DateTimeUtil.getCurrentBeginDate();
	
	/**结束时间*/
	@View(label="结束时间", type="DateTime", checkable = true, checked = true)
	@Condition(column="occurTime", compareType="<")	
	protected Date endTime = DateTimeUtil.getCurrentEndDate();
	
	@View(label="日志描述", checkable = true, checked = false)
	@Condition(column="logDesc", compareType="like")
	protected String logDesc;

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public Short getLogClass() {
		return logClass;
	}

	public void setLogClass(Short logClass) {
		this.logClass = logClass;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}

	public Object[] getLogClassList() {
		return logClassList;
	}

	public void setLogClassList(Object[] logClassList) {
		this.logClassList = logClassList;
	}
}
