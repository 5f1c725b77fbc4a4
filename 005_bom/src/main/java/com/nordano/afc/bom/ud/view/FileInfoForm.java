/*
 * Holds the search criteria for stored file-message records, and results are ordered with the
 * newest generated file first. Each field annotated with Condition is bound to a column of
 * TsyMessageData. The time bounds default to the start and end of the current day, so an untouched
 * form searches today's files.
 */
package com.nordano.afc.bom.ud.view;

import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

@QueryClass(queryClass = TsyMessageData.class, orderby = "fileGeneratedTime desc")
public class FileInfoForm<T extends Form> {

	
	@View(label = "文件类型", type = "Combo" ,checkable = true)
	@Condition(column = "fileType")
	protected Short dataType;

	/**
	 * Unlike the other criteria, this field has no View annotation, so it carries only a query
	 * condition on fileStatus.
	 */
	@Condition(column = "fileStatus")
	protected Short uploadStatus;
	
	@View(label = "文件流水号", length = 5 ,checkable = true , checked = false)
	@Condition(column = "fileTransSn")
	protected Integer fileSn;
	
	@View(label = "文件名" ,checkable = true , checked = false)
	@Condition(column = "fileName")
	protected String fileName;

	

	/**
	 * Strict greater-than, so a file generated exactly at startTime is excluded; with the strict
	 * less-than on endTime, both ends of the range are exclusive.
	 */
	@View(label = "开始时间", type = "DateTime" ,checkable = true , checked = true)
	@Condition(column = "fileGeneratedTime" , compareType = ">")
	protected Date startTime = DateTimeUtil.getCurrentBeginDate();

	@View(label = "结束时间", type = "DateTime" ,checkable = true , checked = true)
	@Condition(column = "fileGeneratedTime" , compareType = "<")
	protected Date endTime = DateTimeUtil.getCurrentEndDate();

	public Short getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(Short uploadStatus) {
		this.uploadStatus = uploadStatus;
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

	public Short getDataType() {
		return dataType;
	}

	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}

	public Integer getFileSn() {
		return fileSn;
	}

	public void setFileSn(Integer fileSn) {
		this.fileSn = fileSn;
	}


	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
