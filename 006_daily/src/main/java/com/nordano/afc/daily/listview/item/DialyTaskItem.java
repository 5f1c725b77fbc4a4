/*
 * Serializable row bean for a daily task list view. Its ColumnView annotations give column
 * headers, date format expressions and convertors for the task name and status. taskId and
 * preTaskStaus carry no annotation, so they hold data without a column.
 */
package com.nordano.afc.daily.listview.item;

import com.nordano.afc.daily.convert.TaskNameConvertor;
import com.nordano.afc.daily.convert.TaskStatusConvertor;
import com.nordano.commons.ui.anotation.ColumnView;

import java.io.Serializable;
import java.util.Date;

public class DialyTaskItem implements Serializable {

	private static final long serialVersionUID = -4778913828457505525L;
	@ColumnView(name = "序号")
	private Integer index;
	/**
	 * %1$tF in the expression formats the date as yyyy-MM-dd.
	 */
	@ColumnView(name = "清算日", el = "$f{%1$tF}")
	private Date clearDate;
	/**
	 * Holds a numeric value that is rendered through TaskNameConvertor, not a text name.
	 */
	@ColumnView(name = "任务名称", convertor = TaskNameConvertor.class)
	private Integer taskName;
	@ColumnView(name = "执行状态", convertor = TaskStatusConvertor.class)
	private Short taskStaus;
	
	/**
	 * %1$tF %1$tT yields date plus HH:mm:ss, e.g. 2000-01-01 02:30:00.
	 */
	@ColumnView(name = "执行开始时间", el = "$f{%1$tF %1$tT}")
	private Date startTime;
	
	@ColumnView(name = "执行结束时间", el = "$f{%1$tF %1$tT}")
	private Date endTime;
	
	private Integer taskId;
	private Short preTaskStaus;
	public Integer getTaskName() {
		return taskName;
	}

	public void setTaskName(Integer taskName) {
		this.taskName = taskName;
	}

	public Short getTaskStaus() {
		return taskStaus;
	}

	public void setTaskStaus(Short taskStaus) {
		this.taskStaus = taskStaus;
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

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Date getClearDate() {
		return clearDate;
	}

	public void setClearDate(Date clearDate) {
		this.clearDate = clearDate;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public Short getPreTaskStaus() {
		return preTaskStaus;
	}

	public void setPreTaskStaus(Short preTaskStaus) {
		this.preTaskStaus = preTaskStaus;
	}
	

}
