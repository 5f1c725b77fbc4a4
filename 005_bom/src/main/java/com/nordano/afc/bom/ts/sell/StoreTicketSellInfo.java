/*
 * Sale data for stored-value tickets, adding deposit and top-up amounts, the ticket being
 * recharged, and opaque initialisation data to the shared payment fields.
 */
package com.nordano.afc.bom.ts.sell;

import com.nordano.afc.bom.ticket.Ticket;

/**
 * 储值票发售信息
 * 
 */
public class StoreTicketSellInfo extends SellInfo{
	
	// SJT储值票存入金额
	private double depositAmount;

	// SJT储值票增加金额
	private double addAmount;
	
	//电子钱包充值时的车票
	private Ticket ticket;
	
	//车票初始化信息
	private Object parameter;

	public double getDepositAmount() {
		return depositAmount;
	}

	public double getAddAmount() {
		return addAmount;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public Object getParameter() {
		return parameter;
	}

	public void setDepositAmount(double depositAmount) {
		this.depositAmount = depositAmount;
	}

	public void setAddAmount(double addAmount) {
		this.addAmount = addAmount;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public void setParameter(Object parameter) {
		this.parameter = parameter;
	}

}
