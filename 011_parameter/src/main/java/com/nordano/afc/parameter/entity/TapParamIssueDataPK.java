/*
 * Composite key for TapParamIssueData, pairing the parent issue log (joined through ISSUE_LOG_ID)
 * with the target node id (stored in TARGET_ID).
 */
package com.nordano.afc.parameter.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public class TapParamIssueDataPK implements Serializable {

	private static final long serialVersionUID = 3336776090230546386L;
	@ManyToOne
	@JoinColumn(name = "ISSUE_LOG_ID")
	private TapParamIssueLog issueLog;

	@Column(name = "TARGET_ID")
	private Long tragetId;

	/**
	 * @return issueLog
	 */
	public TapParamIssueLog getIssueLog() {

		return issueLog;
	}

	/**
	 * @param issueLog_
	 *            要设置的 issueLog
	 */
	public void setIssueLog(TapParamIssueLog issueLog_) {

		this.issueLog = issueLog_;
	}

	/**
	 * @return tragetId
	 */
	public Long getTragetId() {

		return tragetId;
	}

	/**
	 * @param tragetId_
	 *            要设置的 tragetId
	 */
	public void setTragetId(Long tragetId_) {

		this.tragetId = tragetId_;
	}

}
