/*
 * Extends JobContext with the day being handled, the execution type and the highest task sequence
 * number. Each value is only set and read back here.
 */
package com.nordano.afc.daily.define;

import com.nordano.commons.scheduler.JobContext;

import java.util.Date;

public class DailyTaskContext extends JobContext {
	private Date handleDay;
	/**
	 * This stays 0 until it is set.
	 */
	private short executeType;
	private int maxTaskId; //最大任务序号
	public Date getHandleDay() {
		return handleDay;
	}
	public void setHandleDay(Date handleDay) {
		this.handleDay = handleDay;
	}
	public short getExecuteType() {
		return executeType;
	}
	public void setExecuteType(short executeType) {
		this.executeType = executeType;
	}
	public int getMaxTaskId() {
		return maxTaskId;
	}
	public void setMaxTaskId(int maxTaskId) {
		this.maxTaskId = maxTaskId;
	}
}
