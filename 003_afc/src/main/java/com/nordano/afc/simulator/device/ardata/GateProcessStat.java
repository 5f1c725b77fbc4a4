/*
 * Per-ticket-type gate counters for entry count, exit count and exit value, each either replaced
 * by a setter or accumulated by an add method.
 */
package com.nordano.afc.simulator.device.ardata;

import com.nordano.afc.simulator.ticket.TicketType;

public class GateProcessStat {
	/**
	 * 进站事件数
	 */
	private long countOfGateEntry;
	/**
	 * 出站事件数
	 */
	private long countOfGateExit;
	/**
	 * 总消费值
	 */
	private long valueOfGateExit;

	/**
	 * The only field that equals and hashCode use; it is null when the no-argument constructor
	 * builds the object.
	 */
	private TicketType ticketType;

	public GateProcessStat() {
	}

	public GateProcessStat(TicketType ticket) {
		ticketType = ticket;
	}

	public TicketType getTicketType() {
		return ticketType;
	}

	public long getCountOfGateEntry() {
		return countOfGateEntry;
	}

	public void setCountOfGateEntry(long countOfGateEntry) {
		this.countOfGateEntry = countOfGateEntry;
	}

	public void addCountOfGateEntry(long countOfGateEntry) {
		// Adds onto the running total, and a long sum past Long.MAX_VALUE wraps to a negative
		// value without error.
		this.countOfGateEntry += countOfGateEntry;
	}

	public long getCountOfGateExit() {
		return countOfGateExit;
	}

	public void setCountOfGateExit(long countOfGateExit) {
		this.countOfGateExit = countOfGateExit;
	}

	public void addCountOfGateExit(long countOfGateExit) {
		this.countOfGateExit += countOfGateExit;
	}

	public long getValueOfGateExit() {
		return valueOfGateExit;
	}

	public void setValueOfGateExit(long valueOfGateExit) {
		this.valueOfGateExit = valueOfGateExit;
	}

	public void addValueOfGateExit(long valueOfGateExit) {
		this.valueOfGateExit += valueOfGateExit;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the ticket type feeds the hash, so a null type gives 31 and any other type gives 31
		// plus that type's own hash.
		result = prime * result + ((ticketType == null) ? 0 : ticketType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Two stats with the same ticket type are equal even when their counts differ.
		if (getClass() != obj.getClass()) return false;
		GateProcessStat other = (GateProcessStat) obj;
		if (ticketType == null) {
			if (other.ticketType != null) return false;
		}
		else if (!ticketType.equals(other.ticketType)) return false;
		return true;
	}

}
