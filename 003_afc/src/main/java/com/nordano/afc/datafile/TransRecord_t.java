package com.nordano.afc.datafile;

import java.io.Serializable;
import java.util.Date;

/**
 * 交易记录: one transaction of a device in its data file: the kind (1 sale, 2 add value, 3 entry,
 * 4 exit, 5 update), the ticket (number, family and sub type), the device (line, station, number)
 * and its transaction serial number, the time and value (fen), and for an exit the entry's station
 * and time.
 */
public class TransRecord_t implements Serializable {

	/**
	 * Fixed so that serialized records stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * AFCTransactionType holds Integer codes, so they need a cast to short here.
	 */
	private short transType;

	private String ticketId;

	private int ticketFamily;

	private int ticketSubType;

	private short lineId;

	private int stationId;

	private long deviceId;

	private long transSN;

	private Date transTime;

	/**
	 * In fen, so an int tops out at 2147483647 fen.
	 */
	private int transValue;

	/**
	 * Meant for an exit (type 4), together with entryTime.
	 */
	private int entryStationId;

	private Date entryTime;

	public short getTransType() {
		return transType;
	}

	public void setTransType(short transType) {
		this.transType = transType;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public int getTicketFamily() {
		return ticketFamily;
	}

	public void setTicketFamily(int ticketFamily) {
		this.ticketFamily = ticketFamily;
	}

	public int getTicketSubType() {
		return ticketSubType;
	}

	public void setTicketSubType(int ticketSubType) {
		this.ticketSubType = ticketSubType;
	}

	public short getLineId() {
		return lineId;
	}

	public void setLineId(short lineId) {
		this.lineId = lineId;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getTransSN() {
		return transSN;
	}

	public void setTransSN(long transSN) {
		this.transSN = transSN;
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

	public int getEntryStationId() {
		return entryStationId;
	}

	public void setEntryStationId(int entryStationId) {
		this.entryStationId = entryStationId;
	}

	public Date getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Date entryTime) {
		this.entryTime = entryTime;
	}
}
