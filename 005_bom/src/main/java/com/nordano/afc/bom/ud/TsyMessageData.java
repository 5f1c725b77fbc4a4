/*
 * JPA entity for one row of `TSY_MESSAGE_DATA`, recording a message file's identity, origin (line,
 * station, node), timestamps, transfer and processing status, transaction totals, and raw content.
 * `@View` labels mark the fields shown in the UI with their display captions. Identity for
 * `equals` and `hashCode` is the pair of generation time and file name, while the persistence id
 * is the file name alone.
 */
package com.nordano.afc.bom.ud;

import com.nordano.commons.ui.anotation.View;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@javax.persistence.Entity
@javax.persistence.Table(name = "TSY_MESSAGE_DATA")
public class TsyMessageData implements Serializable {
	@View(label = "文件流水号")
	private Integer fileTransSn;// 文件序列号

	/**
	 * Primary key: two rows with the same file name clash in the table even when their generation
	 * times differ.
	 */
	@View(label = "文件名")
	@javax.persistence.Id
	private String fileName;// 文件名
	/**
	 * Numeric type code; `fileTypeName` carries the display text and is stored separately, so the
	 * two can drift unless both are set.
	 */
	private Short fileType; // 文件类型
	@View(label = "文件类型")
	private String fileTypeName;//文件类型名称

	@View(label = "文件生成时间")
	private Date fileGeneratedTime;// 文件生成时间

	private Date businessDay;// 运营日
	private Short lineId; // 线路号
	private Integer stationId; // 车站号
	private Long nodeId;// 节点号
	/**
	 * Defaults to 0 only for the no-arg constructor; both other constructors overwrite it, so
	 * passing null leaves it null.
	 */
	private Short dailySwitch = 0; // 日切标志
	@View(label = "上传时间")
	private Date fileUploadedTime; // 文件上传时间
	private Date fileStockedTime;// 文件入库时间
	@View(label = "文件路径")
	private String folderPath; // 文件相对路径
	/**
	 * Like `processStatus`, starts at 0 and is only changed through its setter; neither
	 * constructor takes it.
	 */
	private Short uploadStatus = 0;// 文件上传状态

	private Short processStatus = 0;// 文件处理状态
	private Long okTranCount;// 成功货币交易数量
	private Long okTranAmount;// 成功货币交易金额
	private Long ngTranCount;// 失败货币交易数量
	private Long ngTranAmount;// 失败货币交易金额
	private Long messageSize;// 消息大小

	/**
	 * Raw status code; `fileStatusString` is the text shown in the UI and is never derived from
	 * this or any other status here.
	 */
	private Short fileStatus;
	@View(label = "上传状态")
	private String fileStatusString;//可以根据上传或处理状态得到，冗余
	private Date fileProcessTime;// 文件处理时间

	/**
	 * Starts as an empty array so a default-built row has non-null content; the full constructor
	 * may replace it with null.
	 */
	private byte[] fileContent = new byte[0];

	/**
	 * Full constructor used when every column is known. `uploadStatus`, `processStatus`,
	 * `businessDay`, `messageSize` and the display strings keep their defaults or stay null.
	 */
	public TsyMessageData(Date fileGeneratedTime, String fileName,
			Short lineId, Integer stationId, Long nodeId, Short dailySwitch,
			Date fileUploadedTime, Date fileStockedTime, Short fileType,
			Integer fileTransSn, String folderPath, Short fileStatus,
			Date fileProcessTime, byte[] fileContent, Long okTranCount,
			Long okTranAmount, Long ngTranCount, Long ngTranAmount
			) {
		super();
		this.fileGeneratedTime = fileGeneratedTime;
		this.fileName = fileName;
		this.lineId = lineId;
		this.stationId = stationId;
		this.nodeId = nodeId;
		this.dailySwitch = dailySwitch;
		this.fileUploadedTime = fileUploadedTime;
		this.fileStockedTime = fileStockedTime;
		this.fileType = fileType;
		this.fileTransSn = fileTransSn;
		this.folderPath = folderPath;
		this.fileStatus = fileStatus;
		this.fileProcessTime = fileProcessTime;
		this.fileContent = fileContent;
		this.okTranCount = okTranCount;
		this.okTranAmount = okTranAmount;
		this.ngTranCount = ngTranCount;
		this.ngTranAmount = ngTranAmount;
	}

	/**
	 * No-arg constructor, as JPA requires, to instantiate rows before filling fields.
	 */
	public TsyMessageData() {
		super();
	}

	/**
	 * Short constructor for a newly generated file. The uploaded, stocked and processed times stay
	 * null and the content stays the empty array.
	 */
	public TsyMessageData(Date fileGeneratedTime, String fileName,
			Short lineId, Integer stationId, Long nodeId, Short dailySwitch,
			Short fileType, Integer fileTransSn, String folderPath,
			Short fileStatus) {
		super();
		this.fileGeneratedTime = fileGeneratedTime;
		this.fileName = fileName;
		this.lineId = lineId;
		this.stationId = stationId;
		this.nodeId = nodeId;
		this.dailySwitch = dailySwitch;
		this.fileType = fileType;
		this.fileTransSn = fileTransSn;
		this.folderPath = folderPath;
		this.fileStatus = fileStatus;
		this.okTranCount = okTranCount;
		this.okTranAmount = okTranAmount;
		this.ngTranCount = ngTranCount;
		this.ngTranAmount = ngTranAmount;
	}

	public Date getFileGeneratedTime() {
		return fileGeneratedTime;
	}

	public void setFileGeneratedTime(Date fileGeneratedTime) {
		this.fileGeneratedTime = fileGeneratedTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Short getLineId() {
		return lineId;
	}

	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public Long getNodeId() {
		return nodeId;
	}

	public void setNodeId(Long nodeId) {
		this.nodeId = nodeId;
	}

	public Short getDailySwitch() {
		return dailySwitch;
	}

	public void setDailySwitch(Short dailySwitch) {
		this.dailySwitch = dailySwitch;
	}

	public Date getFileUploadedTime() {
		return fileUploadedTime;
	}

	public void setFileUploadedTime(Date fileUploadedTime) {
		this.fileUploadedTime = fileUploadedTime;
	}

	public Date getFileStockedTime() {
		return fileStockedTime;
	}

	public void setFileStockedTime(Date fileStockedTime) {
		this.fileStockedTime = fileStockedTime;
	}

	public Short getFileType() {
		return fileType;
	}

	public void setFileType(Short fileType) {
		this.fileType = fileType;
	}

	public Integer getFileTransSn() {
		return fileTransSn;
	}

	public void setFileTransSn(Integer fileTransSn) {
		this.fileTransSn = fileTransSn;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public Short getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(Short fileStatus) {
		this.fileStatus = fileStatus;
	}

	public Date getFileProcessTime() {
		return fileProcessTime;
	}

	public void setFileProcessTime(Date fileProcessTime) {
		this.fileProcessTime = fileProcessTime;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its bytes changes this entity's
	 * content.
	 */
	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * Prints only the two identity fields, keeping the content bytes and counters out of logs.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("fileGeneratedTime", getFileGeneratedTime())
				.append("fileName", getFileName()).toString();
	}

	@Override
	public boolean equals(Object other) {
		// Also rejects null, since `instanceof` is false for null.
		if (!(other instanceof TsyMessageData))
			return false;
		TsyMessageData castOther = (TsyMessageData) other;
		// `EqualsBuilder` treats two nulls as equal, so two rows with null time and name compare
		// equal.
		return new EqualsBuilder()
				.append(this.getFileGeneratedTime(),
						castOther.getFileGeneratedTime())
				.append(this.getFileName(), castOther.getFileName()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as `equals`, so equal objects get equal hash codes.
		// Changing either field after insertion into a hash set or map makes the entry
		// unreachable.
		return new HashCodeBuilder().append(getFileGeneratedTime())
				.append(getFileName()).toHashCode();
	}

	/**
	 * Upload and process status are set independently; nothing here updates `fileStatus` or
	 * `fileStatusString` when they change.
	 */
	public void setUploadStatus(Short uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public Short getUploadStatus() {
		return uploadStatus;
	}

	public void setProcessStatus(Short processStatus) {
		this.processStatus = processStatus;
	}

	public Short getProcessStatus() {
		return processStatus;
	}

	public Long getOkTranCount() {
		return okTranCount;
	}

	public void setOkTranCount(Long okTranCount) {
		this.okTranCount = okTranCount;
	}

	public Long getOkTranAmount() {
		return okTranAmount;
	}

	public void setOkTranAmount(Long okTranAmount) {
		this.okTranAmount = okTranAmount;
	}

	public Long getNgTranCount() {
		return ngTranCount;
	}

	public void setNgTranCount(Long ngTranCount) {
		this.ngTranCount = ngTranCount;
	}

	public Long getNgTranAmount() {
		return ngTranAmount;
	}

	public void setNgTranAmount(Long ngTranAmount) {
		this.ngTranAmount = ngTranAmount;
	}

	public void setBusinessDay(Date businessDay) {
		this.businessDay = businessDay;
	}

	public Date getBusinessDay() {
		return businessDay;
	}

	public void setMessageSize(Long messageSize) {
		this.messageSize = messageSize;
	}

	public Long getMessageSize() {
		return messageSize;
	}

	/**
	 * Set by callers from the upload or process status for display; stored as given.
	 */
	public String getFileStatusString() {
		return fileStatusString;
	}

	public void setFileStatusString(String fileStatusString) {
		this.fileStatusString = fileStatusString;
	}

	public String getFileTypeName() {
		return fileTypeName;
	}

	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}



}
