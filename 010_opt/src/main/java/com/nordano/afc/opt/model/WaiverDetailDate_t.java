/*
 * Entity for one mode-history detail row: a mode code in force at a line and station, between a
 * start and end time on an operation date. It also carries create and update stamps and free-text
 * comments. It is the element type of OPTComponentWaiverDate's detail list. The owner's key sits
 * in a join column on this table that no field here maps, so only that list sets it.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 
 * 描述: 模式时间表参数实体
 */

@Entity
@Table(name = "TRF_WAIVERDATE_T")
@SequenceGenerator(name = "SEQ_GEN", sequenceName = "S_TRF_WAIVERDATE_T")
public class WaiverDetailDate_t extends ParameterEntity {

	private static final long serialVersionUID = -4224940035897617557L;
	
	/**
	 * This is a separate COMPONENT_TYPE column on this table, apart from the one the owning
	 * component inherits; nothing here keeps the two equal.
	 */
	@Column(name = "COMPONENT_TYPE")
	private Short componentType;
	
	/**
	 * Every field is a wrapper type, Date or String, and none is marked nullable=false, so any of
	 * them can be left unset and stored as NULL.
	 */
	@Column(name = "WAIVERDATE_ID")
	private Long waiverDateID;
	
	@Column(name = "LINE_ID")
	private Short lineID;
	
	@Column(name = "STATION_ID")
	private Integer stationID;
	
	@Column(name = "MODECODE")
	private Short modeCode;
	
	/**
	 * No check here requires modeStartTime to come before modeEndTime; any ordering is left to the
	 * caller.
	 */
	@Column(name = "MODE_STARTTIME")
	private Date modeStartTime;
	
	@Column(name = "MODE_ENDTIME")
	private Date modeEndTime;
	
	@Column(name = "OPERATION_DATE")
	private Date operationDate;
	
	@Column(name = "CREATETIME")
	private Date createTime;
	
	@Column(name = "UPDATETIME")
	private Date updateTime;
	
	@Column(name = "COMMENTS")
	private String comments;

	public Short getComponentType() {
		return componentType;
	}

	public void setComponentType(Short componentType) {
		this.componentType = componentType;
	}

	public Long getWaiverDateID() {
		return waiverDateID;
	}

	public void setWaiverDateID(Long waiverDateID) {
		this.waiverDateID = waiverDateID;
	}

	public Short getLineID() {
		return lineID;
	}

	public void setLineID(Short lineID) {
		this.lineID = lineID;
	}

	public Integer getStationID() {
		return stationID;
	}

	public void setStationID(Integer stationID) {
		this.stationID = stationID;
	}

	public Short getModeCode() {
		return modeCode;
	}

	public void setModeCode(Short modeCode) {
		this.modeCode = modeCode;
	}

	public Date getModeStartTime() {
		return modeStartTime;
	}

	public void setModeStartTime(Date modeStartTime) {
		this.modeStartTime = modeStartTime;
	}

	public Date getModeEndTime() {
		return modeEndTime;
	}

	public void setModeEndTime(Date modeEndTime) {
		this.modeEndTime = modeEndTime;
	}

	public Date getOperationDate() {
		return operationDate;
	}

	public void setOperationDate(Date operationDate) {
		this.operationDate = operationDate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
