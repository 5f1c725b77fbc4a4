/*
 * One row of TDF_UNCOMPRESS_DETAIL, filled through its setters and saved by JPA; the record id
 * comes from a sequence, not from the caller.
 */
package com.nordano.afc.fileserver.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 解压明细: an archive that the file server unpacked: its name, size, when it came and was
 * unpacked, and how many files it held (TDF_UNCOMPRESS_DETAIL).
 */
@Entity
@Table(name = "TDF_UNCOMPRESS_DETAIL")
public class FileUncompressDetail {

	/**
	 * With allocationSize 1, the provider takes one value of SEQ_TDF_UNCOMPRESS_DETAIL for each
	 * row instead of handing out a block of ids.
	 */
	@Id
	@Column(name = "RECORD_ID")
	@SequenceGenerator(name = "uncompressDetail", sequenceName = "SEQ_TDF_UNCOMPRESS_DETAIL", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "uncompressDetail")
	private Long recordId;

	@Column(name = "FILE_NAME")
	private String fileName;

	/**
	 * Received and unpack times are Timestamps, so the time of day is stored, not only the date.
	 */
	@Column(name = "FILE_RECEIVED_TIME")
	private Timestamp fileReceivedTime;

	@Column(name = "FILE_UNCOMPRESS_TIME")
	private Timestamp fileUncompressTime;

	/**
	 * Count and size are Long objects, so a detail saved before they are set writes null.
	 */
	@Column(name = "FILE_COUNT")
	private Long fileCount;

	@Column(name = "FILE_SIZE")
	private Long fileSize;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileReceivedTime(Timestamp fileReceivedTime) {
		this.fileReceivedTime = fileReceivedTime;
	}

	public void setFileUncompressTime(Timestamp fileUncompressTime) {
		this.fileUncompressTime = fileUncompressTime;
	}

	public void setFileCount(Long fileCount) {
		this.fileCount = fileCount;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
}
