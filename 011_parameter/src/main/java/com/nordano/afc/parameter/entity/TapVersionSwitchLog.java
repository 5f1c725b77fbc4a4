/*
 * JPA entity for one parameter version switch on a node. It records where the switch happened
 * (line, station, node id and node type), the parameter type and version status, the version
 * numbers before and after, when and why, plus a switch type and a sent flag. Its record id comes
 * from the S_TAP_VERSION_SWITCH_LOG sequence, and equality, hash code and toString rest on that id
 * alone.
 */
package com.nordano.afc.parameter.entity;

import com.nordano.afc.entity.convertor.AFCParameterTypeConvertor;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.topology.AFCNode;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.convert.DateTimeConvertor;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * 版本切换日志表
 * </p>
 */
@Entity
@Table(name = "TAP_VERSION_SWITCH_LOG")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TAP_VERSION_SWITCH_LOG")
public class TapVersionSwitchLog extends AFCNode implements Serializable {

	private static final long serialVersionUID = -8551502523745622078L;

	/**
	 * Null until persisted, when the sequence assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
	@Column(name = "RECORD_ID")
	private Long recordId;

	/**
	 * Boxed Short, as the column may be null; getLineId returns it as is.
	 */
	@Column(name = "LINE_ID")
	private Short lineId;

	/**
	 * Boxed Integer, as the column may be null; getStationId returns it as is.
	 */
	@Column(name = "STATION_ID")
	private Integer stationId;

	/**
	 * Primitive long, so it reads 0 when unset; both argument-taking constructors unbox their Long
	 * argument into it.
	 */
	@Column(name = "NODE_ID")
	private long nodeId;
	
	/**
	 * Mapped to ITEM_TYPE. No constructor sets it, so it stays 0 unless setNodeType is called or a
	 * row is loaded.
	 */
	@Column(name = "ITEM_TYPE")
	private short nodeType;

	@Column(name = "PARAM_TYPE")
	@ColumnView(name = "参数类型", convertor = AFCParameterTypeConvertor.class)
	private Short paramType;
	
	/**
	 * Stored as the enum ordinal. The view column shows the status's name (getName).
	 */
	@Column(name = "PARAM_STATUS")
	@Enumerated(EnumType.ORDINAL)
	@ColumnView(name = "版本类型", el = "${field.name}")
	private ParameterStatus parameterStatus;

	/**
	 * Set only through setSwitchType or by loading a row; no constructor fills it.
	 */
	@Column(name = "SWITCH_TYPE")
	private Short SwitchType;
		

	@Column(name = "OLD_VERSION_NUMBER")
	@ColumnView(name = "切换前版本号", nullvalue = "0")
	private Long oldVersionNumber;

	@Column(name = "NEW_VERSION_NUMBER")
	@ColumnView(name = "切换后版本号", nullvalue = "0")
	private Long newVersionNumber;

	@Column(name = "SWITCH_DATETIME")
	@ColumnView(name = "切换时间", convertor = DateTimeConvertor.class)
	private Date switchDatetime;

	@Column(name = "SWITCH_REASON")
	@ColumnView(name = "切换原因")
	private String switchReason;

	@Column(name = "SENDED")
	private Short sended;


	/**
	 * full constructor
	 */
	public TapVersionSwitchLog(Short lineId_, Integer stationId_, Long deviceId_, Short paramType_, Long oldVersionNumber_, Long newVersionNumber_, Date switchDatetime_, String switchReason_, Short sended_) {
		// Although it takes nine values, this constructor leaves nodeType, parameterStatus,
		// SwitchType and recordId unset.
		this.lineId = lineId_;
		this.stationId = stationId_;
		// Unboxing here throws NullPointerException for a null deviceId_, after lineId and
		// stationId are already assigned.
		this.nodeId = deviceId_;
		this.paramType = paramType_;
		this.oldVersionNumber = oldVersionNumber_;
		this.newVersionNumber = newVersionNumber_;
		this.switchDatetime = switchDatetime_;
		this.switchReason = switchReason_;
		this.sended = sended_;
	
	}

	/**
	 * default constructor
	 */
	public TapVersionSwitchLog() {
	}

	/**
	 * Sets only the node location. A null deviceId2 throws NullPointerException (nodeId is a long).
	 */
	public TapVersionSwitchLog(Short lineId2, Integer stationId2, Long deviceId2) {
		this.lineId = lineId2;
		this.stationId = stationId2;
		this.nodeId = deviceId2;
	}

	/**
	 * Null for a log made with the default constructor or a row without a line.
	 */
	public Short getLineId() {
		return lineId;
	}

	/**
	 * Takes a primitive that is boxed on assignment, so this setter can never store null; only
	 * construction or a loaded row leaves lineId null.
	 */
	public void setLineId(short lineId_) {
		this.lineId = lineId_;
	}


	/**
	 * Null for a log made with the default constructor or a row without a station.
	 */
	public Integer getStationId() {
		return stationId;
	}

	/**
	 * Like setLineId, it cannot store null, because the int is boxed into stationId.
	 */
	public void setStationId(int stationId_) {
		this.stationId = stationId_;
	}


	/**
	 * Returns 0 when no node id was given.
	 */
	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long deviceId_) {
		this.nodeId = deviceId_;
	}
	
	
	/**
	 * @return nodeType
	 */
	public short getNodeType() {
	
	    return nodeType;
	}

	
	/**
	 * @param nodeType_
	 * 	            要设置的 nodeType
	 */
	public void setNodeType(short nodeType_) {
	
	    this.nodeType = nodeType_;
	}

	public Short getParamType() {
		return paramType;
	}

	public void setParamType(Short paramType_) {
		this.paramType = paramType_;
	}


	public Long getOldVersionNumber() {
		return oldVersionNumber;
	}

	public void setOldVersionNumber(Long oldVersionNumber_) {
		this.oldVersionNumber = oldVersionNumber_;
	}

	public Long getNewVersionNumber() {
		return newVersionNumber;
	}

	public void setNewVersionNumber(Long newVersionNumber_) {
		this.newVersionNumber = newVersionNumber_;
	}


	public Date getSwitchDatetime() {
		return switchDatetime;
	}

	public void setSwitchDatetime(Date switchDatetime_) {
		this.switchDatetime = switchDatetime_;
	}

	public String getSwitchReason() {
		return switchReason;
	}

	public void setSwitchReason(String switchReason_) {
		this.switchReason = switchReason_;
	}


	@Override
	public String toString() {
		return new ToStringBuilder(this).append("recordId", getRecordId()).toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TapVersionSwitchLog))
			return false;
		TapVersionSwitchLog castOther = (TapVersionSwitchLog) other;
		// Two unsaved logs both have a null recordId, which EqualsBuilder treats as equal, so they
		// compare equal.
		return new EqualsBuilder().append(getRecordId(), castOther.getRecordId()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends only on recordId, so the hash changes when the sequence assigns the id on
		// persist.
		return new HashCodeBuilder().append(getRecordId()).toHashCode();
	}

	/**
	 * Normally left null for the sequence to fill; changing it alters equals and hashCode for a
	 * log held in a hash set.
	 */
	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public Long getRecordId() {
		return recordId;
	}

	public Short getSended() {
		return sended;
	}

	public void setSended(Short sended) {
		this.sended = sended;
	}

	/**
	 * @return parameterStatus
	 */
	public ParameterStatus getParameterStatus() {
		return parameterStatus;
	}

	/**
	 * @param parameterStatus_
	 *            要设置的 parameterStatus
	 */
	public void setParameterStatus(ParameterStatus parameterStatus_) {
		this.parameterStatus = parameterStatus_;
	}

	/**
	 * Returns the SwitchType field, which is null unless setSwitchType was called or a row was
	 * loaded.
	 */
	public Short getSwitchType() {
	    return SwitchType;
	}

	
	public void setSwitchType(Short switchType) {
	    SwitchType = switchType;
	}

}
