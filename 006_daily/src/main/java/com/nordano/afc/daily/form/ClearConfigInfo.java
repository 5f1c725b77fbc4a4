/*
 * Form bean for the clearing-time settings screen, where each setting appears twice: once as
 * current text and once as an editable Date. The open handler fills all four fields from stored
 * HH:mm values, and the save handler reads only the two Date fields.
 */
package com.nordano.afc.daily.form;

import com.nordano.commons.ui.anotation.View;

import java.util.Date;

public class ClearConfigInfo {
	
	@View(label = "当前日切时间", style = 0, modify = false)
	private String clearTime1;

	/**
	 * Only the hour and minute of this Date are kept when it is saved.
	 */
	@View(label = "设置日切时间", type = "Time", checkable = true, checked = true)
	private Date clearTime2;
	
	@View(label = "当前清分开始时间", style = 0, modify = false)
	private String startTime1;

	@View(label = "设置清分开始时间", type = "Time", checkable = true, checked = true)
	private Date startTime2;

	public String getClearTime1() {
		return clearTime1;
	}

	public void setClearTime1(String clearTime1) {
		this.clearTime1 = clearTime1;
	}

	public Date getClearTime2() {
		return clearTime2;
	}

	public void setClearTime2(Date clearTime2) {
		this.clearTime2 = clearTime2;
	}

	public String getStartTime1() {
		return startTime1;
	}

	public void setStartTime1(String startTime1) {
		this.startTime1 = startTime1;
	}

	public Date getStartTime2() {
		return startTime2;
	}

	public void setStartTime2(Date startTime2) {
		this.startTime2 = startTime2;
	}


}
