/*
 * JPA entity for one parameter issue operation: its line, time, operator, current and future
 * version numbers, parameter type and issue type, with an id drawn from the S_TAP_PARAM_ISSUE_LOG
 * sequence. It owns a set of TapParamIssueData rows, one per target node, mapped by their issueLog
 * field. Every operation cascades to them, so persisting or removing a log carries its rows with
 * it. Equality, hash code and toString all rest on the id alone.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.entity.convertor.AFCParameterTypeConvertor;
import com.nordano.afc.parameter.define.ParameterIssueType;
import com.nordano.afc.topology.convertor.MetroNodeConvertor;
import com.nordano.afc.topology.convertor.UserNameConvertor;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.convert.DateTimeConvertor;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@Entity
@Table(name = "TAP_PARAM_ISSUE_LOG")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_PARAM_ISSUE_LOG")
public class TapParamIssueLog implements Serializable {

	private static final long serialVersionUID = 8591009547189888484L;
	/**
	 * Null until the entity is persisted, when the sequence fills it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
	@Column(name = "LOG_ID")
	private Long id;

	/**
	 * Primitive short, so it reads 0 when unset and is never null. The getter boxes it and the
	 * setter unboxes its argument, so setLineId(null) throws NullPointerException.
	 */
	@Column(name = "LINE_ID")
	@ColumnView(name = "线路/编号", sortAble = true, convertor = MetroNodeConvertor.class)
	private short lineId;

	@Column(name = "ISSUE_TIME")
	@ColumnView(name = "时间", sortAble = true, convertor = DateTimeConvertor.class)
	private Date issueTime;

	@Column(name = "OPERATOR_ID")
	@ColumnView(name = "操作员名称/编号", sortAble = true, convertor = UserNameConvertor.class)
	private String operatorId;

	@Column(name = "CURRENT_VERSION_NUMBER")
	@ColumnView(name = "当前版本", nullvalue = "0")
	private Long currentVersionNumber;

	@Column(name = "FUTURE_VERSION_NUMBER")
	@ColumnView(name = "将来版本", nullvalue = "0")
	private Long futureVersionNumber;

	@Column(name = "VERSION_PARAM_TYPE")
	@ColumnView(name = "参数类型", convertor = AFCParameterTypeConvertor.class)
	private Short versionParamType;

	/**
	 * 所有子节点操作状态
	 */
	@Column(name = "ISSUE_TYPE")
	@Enumerated(EnumType.ORDINAL)
	private ParameterIssueType issueType;

	/**
	 * Inverse side of the link: the foreign key is written from each child's issueLog field. A
	 * child added to this set must also have setIssueLog called with this log, or its row is saved
	 * without the link. CascadeType.ALL pushes persist, merge, remove, refresh and detach down to
	 * the children.
	 */
	@OneToMany(mappedBy = "issueLog", cascade = { CascadeType.ALL })
	private Set<TapParamIssueData> tsyDatas;

	/**
	 * No-argument constructor for JPA; leaves issueType, tsyDatas and every other field unset.
	 */
	public TapParamIssueLog() {

	}

	/**
	 * Sets only the issue type; id stays null until persisted and tsyDatas stays null.
	 */
	public TapParamIssueLog(ParameterIssueType issueType) {

		this.issueType = issueType;
	}

	/**
	 * @return id
	 */
	public Long getId() {

		return id;
	}

	/**
	 * @param id_
	 *            要设置的 id
	 */
	public void setId(Long id_) {

		this.id = id_;
	}

	/**
	 * @return lineId
	 */
	public Short getLineId() {

		return lineId;
	}

	/**
	 * 应用于线路级
	 * 
	 * @param lineId_
	 *            要设置的 lineId
	 */
	public void setLineId(Short lineId_) {

		this.lineId = lineId_;
	}

	/**
	 * @return issueTime
	 */
	public Date getIssueTime() {

		return issueTime;
	}

	/**
	 * @param issueTime_
	 *            要设置的 issueTime
	 */
	public void setIssueTime(Date issueTime_) {

		this.issueTime = issueTime_;
	}

	/**
	 * @return operatorId
	 */
	public String getOperatorId() {

		return operatorId;
	}

	/**
	 * @param operatorId_
	 *            要设置的 operatorId
	 */
	public void setOperatorId(String operatorId_) {

		this.operatorId = operatorId_;
	}

	/**
	 * @return currentVersionNumber
	 */
	public Long getCurrentVersionNumber() {

		return currentVersionNumber;
	}

	/**
	 * @param currentVersionNumber_
	 *            要设置的 currentVersionNumber
	 */
	public void setCurrentVersionNumber(Long currentVersionNumber_) {

		this.currentVersionNumber = currentVersionNumber_;
	}

	/**
	 * @return futureVersionNumber
	 */
	public Long getFutureVersionNumber() {

		return futureVersionNumber;
	}

	/**
	 * @param futureVersionNumber_
	 *            要设置的 futureVersionNumber
	 */
	public void setFutureVersionNumber(Long futureVersionNumber_) {

		this.futureVersionNumber = futureVersionNumber_;
	}

	/**
	 * @return versionParamType
	 */
	public Short getVersionParamType() {

		return versionParamType;
	}

	/**
	 * @param versionParamType_
	 *            要设置的 versionParamType
	 */
	public void setVersionParamType(Short versionParamType_) {

		this.versionParamType = versionParamType_;
	}

	/**
	 * @return issueType
	 */
	public ParameterIssueType getIssueType() {

		return issueType;
	}

	/**
	 * @param issueType_
	 *            要设置的 issueType
	 */
	public void setIssueType(ParameterIssueType issueType_) {

		this.issueType = issueType_;
	}

	public void setTsyDatas(Set<TapParamIssueData> tsyDatas_) {

		this.tsyDatas = tsyDatas_;
	}

	/**
	 * Returns null for a log built in memory until setTsyDatas is called.
	 */
	public Set<TapParamIssueData> getTsyDatas() {

		return tsyDatas;
	}

	@Override
	public String toString() {

		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	@Override
	public boolean equals(Object other) {

		// instanceof is false for null, so equals(null) returns false.
		if (!(other instanceof TapParamIssueLog))
			return false;
		TapParamIssueLog castOther = (TapParamIssueLog) other;
		// Two unsaved logs both have a null id, and EqualsBuilder counts two nulls as equal, so
		// such logs compare equal to each other.
		return new EqualsBuilder().append(getId(), castOther.getId())
				.isEquals();
	}

	@Override
	public int hashCode() {

		// The result depends only on id, so it changes once the sequence assigns the id; a log
		// already held in a hash set before persisting is then filed under its old hash.
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

}
