package com.nordano.afc.fileserver.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 设备非交易记录: a record of a device's data file that is not a transaction (events, audit
 * register, finance snapshot): its file, kind, device, place in the file, class and fields as
 * text (TDF_DEVICE_RECORD).
 */
@Entity
@Table(name = "TDF_DEVICE_RECORD")
public class DeviceRecord {

	/**
	 * allocationSize 1 makes each new row take the sequence's next value, with no block of ids
	 * held in memory.
	 */
	@Id
	@Column(name = "RECORD_ID")
	@SequenceGenerator(name = "deviceRecord", sequenceName = "SEQ_TDF_DEVICE_RECORD", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "deviceRecord")
	private Long recordId;

	@Column(name = "FILE_NAME")
	private String fileName;

	@Column(name = "FILE_TYPE")
	private Short fileType;

	@Column(name = "NODE_ID")
	private Long nodeId;

	/**
	 * The record's place in its file, counted from 0.
	 */
	@Column(name = "RECORD_INDEX")
	private Integer recordIndex;

	@Column(name = "RECORD_CLASS")
	private String recordClass;

	@Column(name = "CONTENT", length = 4000)
	private String content;

	/**
	 * The no-argument constructor is for JPA to build instances when loading.
	 */
	public DeviceRecord() {
	}

	public DeviceRecord(String fileName, Short fileType, Long nodeId, Integer recordIndex, String recordClass, String content) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.nodeId = nodeId;
		this.recordIndex = recordIndex;
		this.recordClass = recordClass;
		this.content = content;
	}
}
