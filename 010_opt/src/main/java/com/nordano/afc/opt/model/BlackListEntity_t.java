/*
 * Base mapping for blacklist detail rows: the component type, start and end ticket app ids,
 * incremental and process flags, a device id, a block reason, creation and last-update times, and
 * comments. As a mapped superclass it has no table of its own. Each entity subclass maps these
 * columns into its own table and adds the link to its owning component.
 */
package com.nordano.afc.opt.model;

import com.nordano.afc.parameter.model.ParameterEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/*
Columns shared by the blacklist detail tables.
*/
@MappedSuperclass
public class BlackListEntity_t extends ParameterEntity{
	private static final long serialVersionUID = -863690935536025986L;
	@Column(name="COMPONENT_TYPE")
	private Short componentType;
	@Column(name="START_TICKET_APPID")
	private String startTicketAppID;
	@Column(name="END_TICKET_APPID")
	private String endTicketAppID;
	/**
	 * The dictionary constants in AFCBLKIncFlag and AFCBLKProcessFlag are Integer while these two
	 * columns are Short, so a value taken from there must be converted before it is set here.
	 */
	@Column(name="INCR_FLAG")
	private Short incrFlag;
	/**
	 * The field and column name spelling PROCCESS_FLAG must match the database column exactly for
	 * the mapping to work.
	 */
	@Column(name="PROCCESS_FLAG")
	private Short proccessFlag;
	@Column(name="DEVICE_ID")
	private Long deviceId;
	@Column(name="BLOCK_REASON")
	private String blockReason;
	/**
	 * Nothing here fills createTime or lastUpdateTime automatically; they hold whatever the caller
	 * sets.
	 */
	@Column(name="CREATE_TIME")
	private Date createTime;
	@Column(name="LASTUPDATE_TIME")	
	private Date lastUpdateTime;
	@Column(name="COMMENTS")	
	private String comments;
	public Short getComponentType() {
		return componentType;
	}
	public void setComponentType(Short componentType) {
		this.componentType = componentType;
	}
	public String getStartTicketAppID() {
		return startTicketAppID;
	}
	public void setStartTicketAppID(String startTicketAppID) {
		this.startTicketAppID = startTicketAppID;
	}
	public String getEndTicketAppID() {
		return endTicketAppID;
	}
	public void setEndTicketAppID(String endTicketAppID) {
		this.endTicketAppID = endTicketAppID;
	}
	public Short getIncrFlag() {
		return incrFlag;
	}
	public void setIncrFlag(Short incrFlag) {
		this.incrFlag = incrFlag;
	}
	public Short getProccessFlag() {
		return proccessFlag;
	}
	public void setProccessFlag(Short proccessFlag) {
		this.proccessFlag = proccessFlag;
	}
	public Long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}
	public String getBlockReason() {
		return blockReason;
	}
	public void setBlockReason(String blockReason) {
		this.blockReason = blockReason;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
