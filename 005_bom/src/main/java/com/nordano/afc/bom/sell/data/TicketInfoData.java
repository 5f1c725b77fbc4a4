/*
 * Holds the figures of one ticket sale: amount due, deposit, ticket type and subtype, allowed pay
 * types, destination and ticket count.
 */
package com.nordano.afc.bom.sell.data;

/**
 * Money fields are plain ints with no unit conversion here; the destination fields start as empty
 * strings rather than null and the count starts at 1, so a fresh object can be read without null
 * checks unless a setter later stores null.
 */
public class TicketInfoData {
	// 应收金额
	private int					ticketMoney;
	// 押金
	private int					depositAmount;
	// 票种
	private int                 ticketType;
	// 允许支付方式
	private int                 allowPayType     = 0;

	private int                 ticketSubType;
	// 目的地站名
	private String              destinationStationName = "";
	// 目的地站ID
	private String              destinationStationId = "";
	// 购票数量
	private Integer             sellNumber = 1;

	public int getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(int ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public int getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(int depositAmount) {
		this.depositAmount = depositAmount;
	}

	public int getTicketType() {
		return ticketType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public int getAllowPayType() {
		return allowPayType;
	}

	public void setAllowPayType(int allowPayType) {
		this.allowPayType = allowPayType;
	}

	public int getTicketSubType() {
		return ticketSubType;
	}

	public void setTicketSubType(int ticketSubType) {
		this.ticketSubType = ticketSubType;
	}

	public String getDestinationStationName() {
		return destinationStationName;
	}

	public void setDestinationStationName(String destinationStationName) {
		this.destinationStationName = destinationStationName;
	}

	public String getDestinationStationId() {
		return destinationStationId;
	}

	public void setDestinationStationId(String destinationStationId) {
		this.destinationStationId = destinationStationId;
	}

	/**
	 * Returns a boxed Integer; since setSellNumber accepts null, a caller unboxing the result to
	 * int can hit a NullPointerException.
	 */
	public Integer getSellNumber() {
		return sellNumber;
	}

	public void setSellNumber(Integer sellNumber) {
		this.sellNumber = sellNumber;
	}


}
