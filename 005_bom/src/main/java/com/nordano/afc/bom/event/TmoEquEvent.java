/*
 * Maps one row of TMO_EQU_EVENT for reading. The persistence provider fills the fields, and they
 * are exposed through getters only, with no setters.
 */
package com.nordano.afc.bom.event;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/** A device event (TMO_EQU_EVENT): the device's node, the tag and its value, level, text, time, status. */
@Entity
@Table(name = "TMO_EQU_EVENT")
public class TmoEquEvent {

	/**
	 * The key is generated by the persistence provider on insert and has no getter.
	 */
	@Id
	@GeneratedValue
	private Long eventId;

	private Long nodeId;

	private String tagName;

	private String tagId;

	private Integer tagValue;

	private Short statusLevel;

	private String evtDesc;

	private Date occurTime;

	private Short eventStatus;

	public Long getNodeId() {
		return nodeId;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTagId() {
		return tagId;
	}

	public Integer getTagValue() {
		return tagValue;
	}

	public Short getStatusLevel() {
		return statusLevel;
	}

	public String getEvtDesc() {
		return evtDesc;
	}

	public Date getOccurTime() {
		return occurTime;
	}

	public Short getEventStatus() {
		return eventStatus;
	}
}
