/*
 * Common payment data for a ticket sale, shared by the SJT and stored-value sale classes through
 * inheritance. Each field is set and read independently. Nothing ties the amounts together or
 * validates them.
 */
package com.nordano.afc.bom.ts.sell;

import com.nordano.afc.bom.ticket.TicketType;

public class SellInfo {

	// 车票种类代码
	private int ticketTypeCode;

	// 车票类型
	private TicketType ticketType;

	// 收取金额
	private double reciveAmount;

	// 发售总金额
	private double totalAmount;

	// 找零金额
	private double chargeAmount;

	// 是否打印车票
	private boolean printable;
	
	// 付款方式
	private int paidType;

	public int getTicketTypeCode() {
		return ticketTypeCode;
	}

	public TicketType getTicketType() {
		return ticketType;
	}

	public double getReciveAmount() {
		return reciveAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getChargeAmount() {
		return chargeAmount;
	}

	public boolean isPrintable() {
		return printable;
	}

	public void setTicketTypeCode(int ticketTypeCode) {
		this.ticketTypeCode = ticketTypeCode;
	}

	public void setTicketType(TicketType ticketType) {
		this.ticketType = ticketType;
	}

	public void setReciveAmount(double reciveAmount) {
		this.reciveAmount = reciveAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setChargeAmount(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public int getPaidType() {
		return paidType;
	}

	public void setPaidType(int paidType) {
		this.paidType = paidType;
	}
	
	
}
