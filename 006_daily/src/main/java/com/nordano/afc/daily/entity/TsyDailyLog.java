/*
 * Serializable record of one task run for one handling day, holding its start, end and last times,
 * a description and a status. The @View annotations give display labels and java.util.Formatter
 * patterns. Each pattern refers to the same first argument repeatedly, giving year-month-day or
 * year-month-day hour:minute:second.
 */
package com.nordano.afc.daily.entity;

import com.nordano.commons.ui.anotation.View;

import java.io.Serializable;
import java.util.Date;

public class TsyDailyLog implements Serializable{
  
	private static final long serialVersionUID = -5782187763325032732L;
private Integer taskId;
  @View(label = "运营日或结算日", format = "%1$tY-%1$tm-%1$td")
  private Date handleDay;
  @View(label = "处理开始时间", format = "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS")
  private Date processStartTime;
  @View(label = "处理结束时间", format = "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS")
  private Date processEndTime;
  @View(label = "处理结束时间", format = "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS")
  private Date lastProcessTime;
  @View(label = "描述")
  private String processDesc;
  @View(label = "执行状态")
  private Short processStatus;
public Integer getTaskId() {
	return taskId;
}
public void setTaskId(Integer taskId) {
	this.taskId = taskId;
}
public Date getHandleDay() {
	return handleDay;
}
public void setHandleDay(Date handleDay) {
	this.handleDay = handleDay;
}
public Date getProcessStartTime() {
	return processStartTime;
}
public void setProcessStartTime(Date processStartTime) {
	this.processStartTime = processStartTime;
}
public Date getProcessEndTime() {
	return processEndTime;
}
public void setProcessEndTime(Date processEndTime) {
	this.processEndTime = processEndTime;
}
public Date getLastProcessTime() {
	return lastProcessTime;
}
public void setLastProcessTime(Date lastProcessTime) {
	this.lastProcessTime = lastProcessTime;
}
public String getProcessDesc() {
	return processDesc;
}
public void setProcessDesc(String processDesc) {
	this.processDesc = processDesc;
}
public Short getProcessStatus() {
	return processStatus;
}
public void setProcessStatus(Short processStatus) {
	this.processStatus = processStatus;
}
}
