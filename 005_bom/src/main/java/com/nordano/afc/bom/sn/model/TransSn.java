/*
 * Base persistent record for one serial-number counter, identified by line, node, station and
 * serial type, with transSn holding the stored value. Each entity subclass only gives it a
 * separate mapping, and DefaultSNService reads and writes these records.
 */
package com.nordano.afc.bom.sn.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 票卡类交易流水号基类
 */
/** Mapped with the type as its key: a BOM's database holds its own node's numbers only. */
@javax.persistence.MappedSuperclass
abstract public class TransSn
	implements Serializable {

	private static final long serialVersionUID = -8614350082402205345L;
	/** 线路ID */
	private short lineId;
	/** 节点ID */
	private long nodeId;
	/** 车站ID */
	private int stationId;
	/** 流水类型 */
	@javax.persistence.Id
	private short transSnType;
	/** 流水号 */
	private long transSn;

	public TransSn(short lineId, long nodeId, int stationId, short transSnType,
			long transSn) {
		this.lineId = lineId;
		this.nodeId = nodeId;
		this.stationId = stationId;
		this.transSnType = transSnType;
		this.transSn = transSn;
	}

	public Short getLineId() {
		return lineId;
	}
	
	/**
	 * Setters take boxed values and unbox them, so passing null throws NullPointerException.
	 */
	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public Long getNodeId() {
		return nodeId;
	}
	
	public void setNodeId(Long nodeId) {
		this.nodeId = nodeId;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public Short getTransSnType() {
		return transSnType;
	}
	
	public void setTransSnType(Short transSnType) {
		this.transSnType = transSnType;
	}

	public Long getTransSn() {
		return transSn;
	}
	
	public void setTransSn(Long transSn) {
		this.transSn = transSn;
	}
	
	/**
	 * DefaultSNService creates records through this no-argument constructor before filling them
	 * with the setters.
	 */
	public TransSn() {
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append("lineId", getLineId())
			.append("nodeId", getNodeId())
			.append("stationId", getStationId())
			.append("transSnType", getTransSnType())
			.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		// An exact class match is required, so an ArTransSn and a DeviceTransSn with identical
		// keys are unequal.
		if ( other == null || other.getClass() != getClass() ) return false;
		TransSn castOther = (TransSn) other;
		// transSn is left out, so records for the same counter at different values are equal.
		return new EqualsBuilder()
			.append(this.getLineId(), castOther.getLineId())
			.append(this.getNodeId(), castOther.getNodeId())
			.append(this.getStationId(), castOther.getStationId())
			.append(this.getTransSnType(), castOther.getTransSnType())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Built from the same four fields as equals, keeping the two consistent.
		return new HashCodeBuilder()
			.append(getLineId())
			.append(getNodeId())
			.append(getStationId())
			.append(getTransSnType())
			.toHashCode();
	}
}
