/*
 * Describes one single-journey ticket sale on top of the shared payment fields in `SellInfo`.
 * `sellType` says whether the sale is given by stations or by price. The start/end stations and
 * `ticketAmount` fields hold those inputs, and `count` holds how many tickets.
 */
package com.nordano.afc.bom.ts.sell;

import com.nordano.afc.topology.MetroStation;

/**
 * 销售SJT车票信息
 */
public class SJTSellInfo extends SellInfo{
	
	/**
	 * Nothing here enforces which of the stations or the amount are set for a given sell type.
	 */
	private TicketSellType sellType;
	
	private MetroStation startStation;
	
	private MetroStation endStation;
	
	private double ticketAmount;
	
	/**
	 * Defaults to 0 until set.
	 */
	private int count;

	public TicketSellType getSellType() {
		return sellType;
	}

	public MetroStation getStartStation() {
		return startStation;
	}

	public MetroStation getEndStation() {
		return endStation;
	}

	public double getTicketAmount() {
		return ticketAmount;
	}

	public int getCount() {
		return count;
	}

	public void setSellType(TicketSellType sellType) {
		this.sellType = sellType;
	}

	public void setStartStation(MetroStation startStation) {
		this.startStation = startStation;
	}

	public void setEndStation(MetroStation endStation) {
		this.endStation = endStation;
	}

	public void setTicketAmount(double ticketAmount) {
		this.ticketAmount = ticketAmount;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	

}
