/*
 * Holds one row of the abnormal-file results that getAbnormalFilesViewList returns, as plain
 * fields with getters and setters. Each field marked @ColumnView gives a table column its header
 * text. The times are kept as already formatted strings, not dates.
 */
package com.nordano.afc.file.view;

import com.nordano.afc.topology.convertor.MetroNodeConvertor;
import com.nordano.commons.ui.anotation.ColumnView;

public class AbnormalFileQueryItem {
	
	@ColumnView(name="序号")
	private long index;
	
	@ColumnView(name="运营日")
	private String businessday;
	
	private Short lineName;
	
	private Integer stationName;
	
	/**
	 * The device id is shown through MetroNodeConvertor rather than as the raw number.
	 */
	@ColumnView(name="设备/编号", convertor = MetroNodeConvertor.class)
	private Long deviceId;

	@ColumnView(name="文件生成时间")
	private String creatTime;
	
	@ColumnView(name="文件名称")
	private String fileName;

	@ColumnView(name="文件接收时间")
	private String fileReceivedTime;
	
	@ColumnView(name="处理时间")
	private String handleTime;
	
	/**
	 * The abnormal type is held here as text, while the query filter takes it as a Short.
	 */
	@ColumnView(name="异常类型")
	private String abnormalType;

	@ColumnView(name="异常描述")
	private String remark;

	/**
	 * index feeds the first column and is set by whoever builds the rows.
	 */
	public long getIndex() {
		return index;
	} 

	public void setIndex(long index) {
		this.index = index;
	}
	
	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	
	public String getBusinessday() {
		return businessday;
	}

	public void setBusinessday(String businessday) {
		this.businessday = businessday;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public Short getLineName() {
		return lineName;
	}

	public void setLineName(Short lineName) {
		this.lineName = lineName;
	}
	
	public Integer getStationName() {
		return stationName;
	}

	public void setStationName(Integer stationName) {
		this.stationName = stationName;
	}
	
	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getAbnormalType() {
		return abnormalType;
	}

	public void setAbnormalType(String abnormalType) {
		this.abnormalType = abnormalType;
	}

	public String getFileReceivedTime() {
		return fileReceivedTime;
	}

	public void setFileReceivedTime(String fileReceivedTime) {
		this.fileReceivedTime = fileReceivedTime;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
