/*
 * Replacement for the missing framework class com.nordano.commons.fileserver.FileEntry: a data file
 * on its way through the server: where it is, what its name says of its origin (a device's file,
 * named as com.nordano.afc.datafile.DataFile says: three letters, the device and serial numbers, ten
 * digits each, and the kind in hex after the dot; a device number holds its line, station and kind
 * a byte each above its own), and what was done with it.
 */
package com.nordano.commons.fileserver;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileEntry {

	private static final Pattern NAME = Pattern.compile("\\p{Alpha}{3}(\\p{Digit}{10})(\\p{Digit}{10})\\.(\\p{XDigit}{4})");

	private String name;

	private String fullName;

	private String path;

	private Date createTime;

	private Date receivedTime;

	private Short lineID;

	private Integer stationID;

	private Long nodeID;

	private Short nodeType;

	private Short fileType;

	private Long fileSn;

	private long recordID;

	private int fileStatus;

	private String comment;

	private int processStatus;

	private Date processTime;

	private int uploadStatus;

	private Date uploadTime;

	public FileEntry() {
	}

	/** The file as found now. */
	public FileEntry(File file) {
		setFile(file);
		createTime = new Date(file.lastModified());
		receivedTime = new Date();
		Matcher name = NAME.matcher(this.name);
		if (name.matches()) {
			long node = Long.parseLong(name.group(1));
			nodeID = node;
			lineID = (short) (node >> 24 & 0xFF);
			stationID = (int) (node >> 16 & 0xFF);
			nodeType = (short) (node >> 8 & 0xFF);
			fileSn = Long.valueOf(name.group(2));
			fileType = Short.valueOf(name.group(3), 16);
		}
	}

	/** Where the file is now. */
	public void setFile(File file) {
		name = file.getName();
		fullName = file.getAbsolutePath();
		path = file.getAbsoluteFile().getParent();
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getPath() {
		return path;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public Short getLineID() {
		return lineID;
	}

	public Integer getStationID() {
		return stationID;
	}

	public Long getNodeID() {
		return nodeID;
	}

	public Short getNodeType() {
		return nodeType;
	}

	public Short getFileType() {
		return fileType;
	}

	public Long getFileSn() {
		return fileSn;
	}

	public long getRecordID() {
		return recordID;
	}

	public void setRecordID(long recordID) {
		this.recordID = recordID;
	}

	/** The IllegalType flags found so far; 0 when none. */
	public int getFileStatus() {
		return fileStatus;
	}

	public void addFileStatus(int status) {
		fileStatus |= status;
	}

	public String getComment() {
		return comment;
	}

	public void addComment(String text) {
		if (null != text && !text.isEmpty()) {
			comment = null == comment ? text : comment + ";" + text;
		}
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public Date getProcessTime() {
		return processTime;
	}

	public void setProcessTime(Date processTime) {
		this.processTime = processTime;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	@Override
	public String toString() {
		return fullName;
	}
}
