/*
 * Holds one generated file in memory: its name, its path relative to a device, its raw bytes and
 * an attached object of any type, all changeable through setters; DataFileGenerator hands one
 * instance to each registered appender.
 */
package com.nordano.afc.bom.file.generator;

public class DataFile {

	/**
	 * 文件名称
	 */
	private String name;

	/**
	 * 设备相对路径
	 */
	private String relativePath;

	private byte[] fileContent;

	/**
	 * 附加数据
	 */
	private Object dateValue;
	/**
	 * Leaves relativePath null until setRelativePath is called.
	 */
	public DataFile(String name, byte[] fileContent) {
		this.name = name;
		this.fileContent = fileContent;
	}
	public DataFile(String name, String relativePath, byte[] fileContent) {
		this.name = name;
		this.relativePath = relativePath;
		this.fileContent = fileContent;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the array held by this object itself, so a caller that changes it changes this
	 * file's content.
	 */
	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}
	public String getRelativePath() {
		return relativePath;
	}
	public void setDateValue(Object dateValue) {
		this.dateValue = dateValue;
	}
	public Object getDateValue() {
		return dateValue;
	}
}
