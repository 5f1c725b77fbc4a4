/*
 * Search-form bean for device data files, read by the data-file query handler. Besides the visible
 * filters, it carries a file status with no @View annotation that defaults to
 * IllegalType.PROCESS_SUCCESSED.
 */
package com.nordano.afc.file.form;

import com.nordano.afc.file.provider.DeviceFileTypeProvider;
import com.nordano.commons.application.IllegalType;
import com.nordano.commons.ui.anotation.DataSource;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

public class DataFileSearchCondition {

	@View(label = "文件名称", checkable = true, regexp = "[0-9a-zA-Z//.]{0,30}", length = 30)
	private String fileName;

	/**
	 * Combo entries come from DeviceFileTypeProvider; a null value means no file type was chosen.
	 */
	@View(label = "文件类型", type = "Combo", checkable = true)
	@DataSource(provider = DeviceFileTypeProvider.class)
	private Short fileType;
	
	@View(label = "文件生成起始时间", type = "DateTime", checkable = true,checked=true)
	private Date beginTime = DateTimeUtil.getCurrentBeginDate();

	@View(label = "文件生成结束时间", type = "DateTime", checkable = true,checked=true)
	private Date endTime = DateTimeUtil.getCurrentEndDate();
	private Integer fileStatus = IllegalType.PROCESS_SUCCESSED;
	
	/**
	 * list and values are parallel arrays matched by position, so "已上传" maps to 1 and "未上传" to 0.
	 */
	@View(label = "上传状态", type = "Combo", checkable = true)
	@DataSource(list={"已上传","未上传"},values={"1","0"})
	private Short uploadStatus;
	
	/**
	 * Each label pairs with a day count by position, so "最近一周内" gives 7. The query handler refuses
	 * to search while this value is null.
	 */
	@View(label = "查询周期", type = "Combo", checkable = true,checked=true)
	@DataSource(list={"最近三天内","最近一周内","最近半月内","最近一月内"},values={"3","7","15","30"})
	private Integer queryPeriod;
	
	

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Short getFileType() {
		return fileType;
	}

	public void setFileType(Short fileType) {
		this.fileType = fileType;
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

	public Integer getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(Integer fileStatus) {
		this.fileStatus = fileStatus;
	}

	public Short getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(Short uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	/**
	 * @return queryPeriod
	 */
	public Integer getQueryPeriod() {
		return queryPeriod;
	}

	/**
	 * @param queryPeriod 要设置的 queryPeriod
	 */
	public void setQueryPeriod(Integer queryPeriod) {
		this.queryPeriod = queryPeriod;
	}
}
