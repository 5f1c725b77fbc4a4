/*
 * Per-ticket-type counters for sale, refund, update and charge, each with a matching value, plus a
 * block count, all starting at 0. The sale, update, charge and block fields also have add methods
 * that accumulate, while the refund pair can only be replaced through its setters. Identity rests
 * on the ticket type alone.
 */
package com.nordano.afc.simulator.device.ardata;

import com.nordano.afc.simulator.ticket.TicketType;

public class PostProcessStat {

	private long countOfSale;

	private long valueOfSale;

	private long countOfRefund;

	private long valueOfRefund;

	private long countOfUpdate;

	private long valueOfUpdate;

	private long countOfCharge;

	private long valueOfCharge;

	private long countOfBlock;

	/**
	 * Set once in the constructor and never changed, since it has no setter; it is the sole input
	 * to equals and hashCode and may be null.
	 */
	private TicketType ticket;

	public PostProcessStat(TicketType ticket) {
		this.ticket = ticket;
	}

	/**
	 * 获取
	 * 
	 * @return the ticket
	 */
	public TicketType getTicketType() {
		return ticket;
	}

	public long getCountOfSale() {
		return this.countOfSale;
	}

	public void setCountOfSale(long countOfSale) {
		this.countOfSale = countOfSale;
	}

	public void addCountOfSale(long countOfSale) {
		// Adds to the current total instead of replacing it, so a count of 2 becomes 5 after
		// addCountOfSale(3); a sum beyond Long.MAX_VALUE wraps to negative.
		this.countOfSale += countOfSale;
	}

	public long getValueOfSale() {
		return this.valueOfSale;
	}

	public void setValueOfSale(long valueOfSale) {
		this.valueOfSale = valueOfSale;
	}

	public void addValueOfSale(long valueOfSale) {
		this.valueOfSale += valueOfSale;
	}

	public long getCountOfRefund() {
		return this.countOfRefund;
	}

	/**
	 * Refund totals have no add method, so a caller that accumulates refunds must read the value,
	 * sum it and set it back.
	 */
	public void setCountOfRefund(long countOfRefund) {
		this.countOfRefund = countOfRefund;
	}

	public long getValueOfRefund() {
		return this.valueOfRefund;
	}

	public void setValueOfRefund(long valueOfRefund) {
		this.valueOfRefund = valueOfRefund;
	}

	public long getCountOfUpdate() {
		return this.countOfUpdate;
	}

	public void setCountOfUpdate(long countOfUpdate) {
		this.countOfUpdate = countOfUpdate;
	}

	public void addCountOfUpdate(long countOfUpdate) {
		this.countOfUpdate += countOfUpdate;
	}

	public long getValueOfUpdate() {
		return this.valueOfUpdate;
	}

	public void setValueOfUpdate(long valueOfUpdate) {
		this.valueOfUpdate = valueOfUpdate;
	}

	public void addValueOfUpdate(long valueOfUpdate) {
		this.valueOfUpdate += valueOfUpdate;
	}

	public long getCountOfCharge() {
		return this.countOfCharge;
	}

	public void setCountOfCharge(long countOfCharge) {
		this.countOfCharge = countOfCharge;
	}

	public void addCountOfCharge(long countOfCharge) {
		this.countOfCharge += countOfCharge;
	}

	public long getValueOfCharge() {
		return this.valueOfCharge;
	}

	public void setValueOfCharge(long valueOfCharge) {
		this.valueOfCharge = valueOfCharge;
	}

	public void addValueOfCharge(long valueOfCharge) {
		this.valueOfCharge += valueOfCharge;
	}

	public long getCountOfBlock() {
		return this.countOfBlock;
	}

	public void setCountOfBlock(long countOfBlock) {
		this.countOfBlock = countOfBlock;
	}

	public void addCountOfBlock(long countOfBlock) {
		this.countOfBlock += countOfBlock;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31 when the ticket is null and otherwise 31 plus the ticket's hash, so all
		// stats for one ticket type share a hash.
		result = prime * result + ((ticket == null) ? 0 : ticket.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// The classes must match exactly, so a subclass instance never equals a PostProcessStat;
		// equal tickets make equal stats whatever the counters hold.
		if (getClass() != obj.getClass()) return false;
		PostProcessStat other = (PostProcessStat) obj;
		if (ticket == null) {
			if (other.ticket != null) return false;
		}
		else if (!ticket.equals(other.ticket)) return false;
		return true;
	}

}
