/*
 * Holds one spreadsheet row of custom simulation data: the ticket, the transaction type, node,
 * time and value, plus optional sale and entry details. CustomSimulatorHandler fills it and passes
 * it to an ICustomDataGenerator.
 */
package com.nordano.afc.simulator.custom;

import com.nordano.afc.simulator.ticket.Ticket;

import java.util.Date;

/**
 * 定制模拟数据，用于存储
 * 与目标类型入库的数据
 */
public class CustomItemData {

	private Ticket ticket;

	private short transType;
	
	/**
	 * Node where the transaction takes place, kept apart from the sale node below.
	 */
	private long NodeID;
	
	private Date transTime;
	
	private int transValue;

	/**
	 * These four stay at 0 or null when the source row leaves the matching cell blank.
	 */
	private long sellNodeID; // 售票节点
	private Date sellTime; //售票时间
	private int entryStationID; // 进站站点
	private Date entryTime;	// 进站时间

	public long getSellNodeID() {
		return sellNodeID;
	}

	public void setSellNodeID(long sellNodeID) {
		this.sellNodeID = sellNodeID;
	}

	public Date getSellTime() {
		return sellTime;
	}

	public void setSellTime(Date sellTime) {
		this.sellTime = sellTime;
	}

	public Date getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Date entryTime) {
		this.entryTime = entryTime;
	}

	public short getTransType() {
		return transType;
	}

	public void setTransType(short transType) {
		this.transType = transType;
	}

	public long getNodeID() {
		return NodeID;
	}

	public void setNodeID(long nodeID) {
		NodeID = nodeID;
	}

	public Date getTransTime() {
		return transTime;
	}

	public void setTransTime(Date transTime) {
		this.transTime = transTime;
	}

	public int getTransValue() {
		return transValue;
	}

	public void setTransValue(int transValue) {
		this.transValue = transValue;
	}
	
	/**
	 * Shows only the ticket and the four main transaction fields; transTime must be set, or
	 * toLocaleString throws NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" ticket: ");
		sb.append(getTicket());
		sb.append(" transType");
		sb.append(transType);
		sb.append(" NodeID: ");
		sb.append(NodeID);
		sb.append(" transTime: ");
		sb.append(transTime.toLocaleString());
		sb.append(" transValue: ");
		sb.append(transValue);
		return sb.toString();
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setEntryStationID(int entryStationID) {
		this.entryStationID = entryStationID;
	}

	public int getEntryStationID() {
		return entryStationID;
	}
	
}
