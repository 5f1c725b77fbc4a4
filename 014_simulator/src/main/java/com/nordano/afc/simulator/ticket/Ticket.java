package com.nordano.afc.simulator.ticket;

import java.util.Date;

/**
 * 车票: a ticket of the simulation, its number and type, whether it is sold, and where and when it
 * entered (set by the entry gate's data generator).
 */
public class Ticket {

	public enum TicketStatus {
		unsale, sale
	}

	/**
	 * Number and type are fixed for the ticket's life; only status and entry change.
	 */
	private final String id;

	private final TicketType ticketType;

	/**
	 * Every ticket starts unsold.
	 */
	private TicketStatus status = TicketStatus.unsale;

	/**
	 * Station 0 and a null time until setEntry runs.
	 */
	private int entryStationID;

	private Date entryDateTime;

	public Ticket(String id, TicketType ticketType) {
		this.id = id;
		this.ticketType = ticketType;
	}

	public String getId() {
		return id;
	}

	public TicketType getTicketType() {
		return ticketType;
	}

	public TicketStatus getStatus() {
		return status;
	}

	public void setStatus(TicketStatus status) {
		this.status = status;
	}

	public int getEntryStationID() {
		return entryStationID;
	}

	public Date getEntryDateTime() {
		return entryDateTime;
	}

	/** Records the ticket's entry. */
	public void setEntry(int entryStationID, Date entryDateTime) {
		this.entryStationID = entryStationID;
		this.entryDateTime = entryDateTime;
	}

	@Override
	public String toString() {
		return "[票卡" + id + " 类型" + ticketType + "]";
	}
}
