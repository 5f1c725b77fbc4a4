/*
 * Search-form bean for abnormal files: @View annotations describe each field to the UI framework,
 * and the abnormal-file query handler reads the values back and checks the time range before
 * querying.
 */
package com.nordano.afc.file.form;

import com.nordano.afc.dic.AFCFileIllegalType;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

/**
 * 功能：异常文件查询条件Bean
 */
public class AbnormalFileSearchCondition {

	/**
	 * The pattern accepts up to 30 characters drawn from digits, letters, '/' and '.', so an empty
	 * name matches as well.
	 */
	@View(label = "文件名称", checkable = true, regexp = "[0-9a-zA-Z//.]{0,30}", length = 30)
	private String fileName;
	
	/**
	 * Combo entries come from AFCFileIllegalType; a null value means no type was picked.
	 */
	@View(label = "异常类型", type = "Combo", checkable = true,checked=false)
	@DataSource(provider = AFCFileIllegalType.class)
	private Short abnormalType;
	
	/**
	 * Both time fields are set from DateTimeUtil when the bean is created, and the query handler
	 * rejects a begin time equal to or after the end time.
	 */
	@View(label = "文件生成起始时间", type = "DateTime", checkable = true,checked=true)
	private Date beginTime = DateTimeUtil.getCurrentBeginDate();

	@View(label = "文件生成结束时间", type = "DateTime", checkable = true,checked=true)
	private Date endTime = DateTimeUtil.getCurrentEndDate();

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Short getAbnormalType() {
		return abnormalType;
	}
	public void setAbnormalType(Short abnormalType) {
		this.abnormalType = abnormalType;
	}
	public Date getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
