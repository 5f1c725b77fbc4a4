/*
 * Holds one row of the device data file results that getDeviceDataFilesViewList returns. Fields
 * marked @ColumnView become columns under their header text. DeviceDataFileDetailView also reads
 * fileName, creatTime and riceivedTime from a selected row to fetch that file's content.
 */
package com.nordano.afc.file.view;

import com.nordano.afc.topology.convertor.MetroNodeConvertor;
import com.nordano.commons.ui.anotation.ColumnView;

public class DeviceDataFileQueryItem {

	@ColumnView(name="序号")
	private long index;
	
	@ColumnView(name="运营日")
	private String businessday;
	
	private Short lineName;
	
	private Integer stationName;
	
	@ColumnView(name="设备/编号", convertor = MetroNodeConvertor.class)
	private Long deviceId;
	
	@ColumnView(name="文件生成时间")
	private String creatTime;
	
	@ColumnView(name="文件名称")
	private String fileName;
	
	/**
	 * The file type arrives as one ready-made label rather than a code.
	 */
	@ColumnView(name="文件类型/编号")
	private String fileTypeName;
	
	private String uploadStatus;
	
	@ColumnView(name="处理结果")
	private String fileStatus;
	
	/**
	 * There is no column for this field, but DeviceDataFileDetailView passes it with creatTime to
	 * getFileContent, in the yyyy-MM-dd HH:mm:ss form that method takes.
	 */
	private String riceivedTime;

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

	public String getFileTypeName() {
		return fileTypeName;
	}

	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

	public void setRiceivedTime(String riceivedTime) {
		this.riceivedTime = riceivedTime;
	}

	public String getRiceivedTime() {
		return riceivedTime;
	}
	
}
