/*
 * Replacement for the missing framework's operation-log record, written by LogService: one row of
 * TSY_OP_LOG. logClass: 1 business, 2 warning, 3 error.
 */
package com.nordano.commons.service;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "TSY_OP_LOG")
@SequenceGenerator(name = "opLog", sequenceName = "SEQ_TSY_OP_LOG")
public class OpLog {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "opLog")
	private Long logId;

	private String operatorId;

	private Short logClass;

	private Integer moduleCode;

	private Date occurTime;

	private String logDesc;

	OpLog() {
	}

	OpLog(String operatorId, short logClass, Integer moduleCode, String logDesc) {
		this.operatorId = operatorId;
		this.logClass = logClass;
		this.moduleCode = moduleCode;
		this.occurTime = new Date();
		this.logDesc = logDesc;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public Date getOccurTime() {
		return occurTime;
	}

	public Short getLogClass() {
		return logClass;
	}

	public String getLogDesc() {
		return logDesc;
	}
}
