/*
 * Bean describing one daily task: its id, name, class name, comment, group, prerequisite ids,
 * index, status, redo flag, timeout, view flag and schedule time. The numeric fields start at 0,
 * so their getters return non-null values unless a null is set. The strings and scheduleTime start
 * null. TaskNameConvertor reads taskName through the task service.
 */
package com.nordano.afc.daily.entity;

import java.util.Date;

public class TsyDailyTask {
  private Integer taskId;
  private String taskName;
  private String taskClass;
  private String taskComment;
  private String taskGroup;
  /**
   * Prerequisite ids are kept as one string; nothing here parses them.
   */
  private String preTaskIds;
  private Integer taskIndex = 0;
  private Short taskStatus = 0;
  private Short ifRedo = 0;
  /**
   * The timeout defaults to 0L; this class does not state its unit.
   */
  private Long timeout = 0L;
  private Short ifInView= 0;
  private Date scheduleTime;
  public Integer getTaskIndex() {
	return taskIndex;
}
public void setTaskIndex(Integer taskIndex) {
	this.taskIndex = taskIndex;
}
public Integer getTaskId() {
		return taskId;
	}
  public String getTaskGroup() {
	return taskGroup;
}
public void setTaskGroup(String taskGroup) {
	this.taskGroup = taskGroup;
}
public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskClass() {
		return taskClass;
	}
	public void setTaskClass(String taskClass) {
		this.taskClass = taskClass;
	}
	public String getPreTaskIds() {
		return preTaskIds;
	}
	public void setPreTaskIds(String preTaskIds) {
		this.preTaskIds = preTaskIds;
	}
	public String getTaskComment() {
		return taskComment;
	}
	public void setTaskComment(String taskComment) {
		this.taskComment = taskComment;
	}
	public Short getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(Short taskStatus) {
		this.taskStatus = taskStatus;
	}
	public Short getIfRedo() {
		return ifRedo;
	}
	public void setIfRedo(Short ifRedo) {
		this.ifRedo = ifRedo;
	}
	public Long getTimeout() {
		return timeout;
	}
	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}
	public Short getIfInView() {
		return ifInView;
	}
	public void setIfInView(Short ifInView) {
		this.ifInView = ifInView;
	}
	public Date getScheduleTime() {
		return scheduleTime;
	}
	public void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}
}
