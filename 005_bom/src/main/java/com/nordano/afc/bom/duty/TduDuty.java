/*
 * JPA entity mapped to table TDU_DUTY, holding one shift: its number as primary key, line,
 * station, node and device numbers, operator, cash amounts, and start and end times.
 * DutyInfoManager treats a null end time as an open shift and a null start time as one never
 * started. Fields tagged @View carry the labels given in the annotation. Identity rests only on
 * dutyNo: equals, hashCode and toString read nothing else, so two records with the same number are
 * equal whatever their other fields hold.
 */
package com.nordano.afc.bom.duty;

import com.nordano.commons.ui.anotation.View;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@javax.persistence.Entity
@javax.persistence.Table(name = "TDU_DUTY")
public class TduDuty implements Serializable {
	/**
	 * Primary key; DutyInfoManager builds it from the node number times 10000 plus the duty serial
	 * counter.
	 */
	@View(label="班次编号")
	@javax.persistence.Id
	private  Long dutyNo;

	private  Short lineId;

	private  Integer stationId;

	@View(label="设备编号",format="%04x")
	private  Long nodeId;

	private  Long deviceLogicalNo;

	@View(label="操作员编号")
	private  Long operatorId;

	/**
	 * The field defaults to zero, but both constructors assign whatever is passed, including null.
	 */
	private Integer totalCash = 0;

	private Integer imprestAmount = 0;

	@View(label="班次开始时间")
	private  Date dutyScheduleLaunch;
	
	/**
	 * Null means the shift is still open; DutyInfoManager sets it when closing and clears it when
	 * starting.
	 */
	@View(label="班次结束时间")
	private  Date dutyScheduleTerminate;

	private  Long relayBookingClerk;

	private  String relayBookingClerkPassword;

	/**
	 * Sets every column, including the schedule times and relay fields.
	 */
	public TduDuty(Long dutyNo, Short lineId, Integer stationId, Long nodeId,
			Long deviceLogicalNo, Long operatorId, Integer totalCash,
			Integer imprestAmount, Date dutyScheduleLaunch,
			Date dutyScheduleTerminate, Long relayBookingClerk,
			String relayBookingClerkPassword) {
		super();
		this.dutyNo = dutyNo;
		this.lineId = lineId;
		this.stationId = stationId;
		this.nodeId = nodeId;
		this.deviceLogicalNo = deviceLogicalNo;
		this.operatorId = operatorId;
		this.totalCash = totalCash;
		this.imprestAmount = imprestAmount;
		this.dutyScheduleLaunch = dutyScheduleLaunch;
		this.dutyScheduleTerminate = dutyScheduleTerminate;
		this.relayBookingClerk = relayBookingClerk;
		this.relayBookingClerkPassword = relayBookingClerkPassword;
	}

	/**
	 * No-argument constructor, as JPA needs in order to build instances when loading rows.
	 */
	public TduDuty() {
		super();
	}

	/**
	 * Leaves both schedule times and the relay fields null, so a record built this way reads as
	 * neither started nor ended.
	 */
	public TduDuty(Long dutyNo, Short lineId, Integer stationId, Long nodeId,
			Long deviceLogicalNo, Long operatorId, Integer totalCash,
			Integer imprestAmount) {
		super();
		this.dutyNo = dutyNo;
		this.lineId = lineId;
		this.stationId = stationId;
		this.nodeId = nodeId;
		this.deviceLogicalNo = deviceLogicalNo;
		this.operatorId = operatorId;
		this.totalCash = totalCash;
		this.imprestAmount = imprestAmount;
	}

	public  Long getDutyNo() {
		return this.dutyNo;
	}

	public  void setDutyNo( Long dutyNo) {
		this.dutyNo = dutyNo;
	}

	public  Short getLineId() {
		return this.lineId;
	}

	public  void setLineId( Short lineId) {
		this.lineId = lineId;
	}

	public  Integer getStationId() {
		return this.stationId;
	}

	public  void setStationId( Integer stationId) {
		this.stationId = stationId;
	}

	public  Long getNodeId() {
		return this.nodeId;
	}

	public  void setNodeId( Long nodeId) {
		this.nodeId = nodeId;
	}

	public  Long getDeviceLogicalNo() {
		return this.deviceLogicalNo;
	}

	public  void setDeviceLogicalNo( Long deviceLogicalNo) {
		this.deviceLogicalNo = deviceLogicalNo;
	}

	public  Long getOperatorId() {
		return this.operatorId;
	}

	public  void setOperatorId( Long operatorId) {
		this.operatorId = operatorId;
	}

	public  Integer getTotalCash() {
		return this.totalCash;
	}

	public  void setTotalCash( Integer totalCash) {
		this.totalCash = totalCash;
	}

	public  Integer getImprestAmount() {
		return this.imprestAmount;
	}

	public  void setImprestAmount( Integer imprestAmount) {
		this.imprestAmount = imprestAmount;
	}

	public  Date getDutyScheduleLaunch() {
		return this.dutyScheduleLaunch;
	}

	public  void setDutyScheduleLaunch( Date dutyScheduleLaunch) {
		this.dutyScheduleLaunch = dutyScheduleLaunch;
	}

	public  Date getDutyScheduleTerminate() {
		return this.dutyScheduleTerminate;
	}

	public  void setDutyScheduleTerminate( Date dutyScheduleTerminate) {
		this.dutyScheduleTerminate = dutyScheduleTerminate;
	}

	public  Long getRelayBookingClerk() {
		return this.relayBookingClerk;
	}

	public  void setRelayBookingClerk( Long relayBookingClerk) {
		this.relayBookingClerk = relayBookingClerk;
	}

	public  String getRelayBookingClerkPassword() {
		return this.relayBookingClerkPassword;
	}

	public  void setRelayBookingClerkPassword( String relayBookingClerkPassword) {
		this.relayBookingClerkPassword = relayBookingClerkPassword;
	}

	@Override
	public  String toString() {
		return new ToStringBuilder(this)
			.append("dutyNo", getDutyNo())
			.toString();
	}

	@Override
	public  boolean equals( Object other) {
		// instanceof also rejects null, so equals(null) returns false.
		if ( !(other instanceof TduDuty) ) return false;
		TduDuty castOther = (TduDuty) other;
		// Two records whose dutyNo is null compare equal, since EqualsBuilder treats two nulls as
		// equal.
		return new EqualsBuilder()
			.append(this.getDutyNo(), castOther.getDutyNo())
			.isEquals();
	}

	@Override
	public  int hashCode() {
		// Only dutyNo is hashed, which keeps hashCode consistent with equals.
		return new HashCodeBuilder()
			.append(getDutyNo())
			.toHashCode();
	}

}
