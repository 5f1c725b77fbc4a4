/*
 * JPA entity for one target node's outcome within a parameter issue, keyed jointly by the parent
 * TapParamIssueLog and the target node id through TapParamIssueDataPK. The parent log holds these
 * rows in its tsyDatas set, mapped by this class's issueLog field, so that field is the owning
 * side of the link. Each row also records the node level and a status code, and the view shows
 * status 1 as 成功 and any other value as 失败.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.topology.convertor.MetroNodeConvertor;
import com.nordano.commons.ui.anotation.ColumnView;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "TAP_PARAM_ISSUE_DATA")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_PARAM_ISSUE_DATA")
@IdClass(value = TapParamIssueDataPK.class)
public class TapParamIssueData implements Serializable {

	private static final long serialVersionUID = -5662278059216118967L;

	@Id
	private TapParamIssueLog issueLog;

	@Id
	@ColumnView(name = "目标节点", convertor = MetroNodeConvertor.class)
	private Long tragetId;

	/**
	 * Stored as the ordinal, so reordering the AFCNodeLevel constants changes what saved rows
	 * mean.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "ITEM_TYPE")
	private AFCNodeLevel itemType;

	@Column(name = "ISSUE_STATUS")
	@ColumnView(name = "结果", el = "${field==1?'成功':'失败'}")
	private Short issueStatus;

	/**
	 * @return tragetId
	 */
	public Long getTragetId() {
		return tragetId;
	}

	/**
	 * @return issueLog
	 */
	public TapParamIssueLog getIssueLog() {
		return issueLog;
	}

	/**
	 * @param issueLog_ 要设置的 issueLog
	 */
	public void setIssueLog(TapParamIssueLog issueLog_) {
		this.issueLog = issueLog_;
	}

	/**
	 * @param tragetId_ 要设置的 tragetId
	 */
	public void setTragetId(Long tragetId_) {
		this.tragetId = tragetId_;
	}

	/**
	 * @return itemType
	 */
	public AFCNodeLevel getItemType() {
		return itemType;
	}

	/**
	 * @param itemType_ 要设置的 itemType
	 */
	public void setItemType(AFCNodeLevel itemType_) {
		this.itemType = itemType_;
	}

	/**
	 * @return issueStatus
	 */
	public Short getIssueStatus() {
		return issueStatus;
	}

	/**
	 * @param issueStatus_ 要设置的 issueStatus
	 */
	public void setIssueStatus(Short issueStatus_) {
		this.issueStatus = issueStatus_;
	}

}
