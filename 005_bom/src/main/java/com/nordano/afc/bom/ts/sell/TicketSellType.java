/*
 * Chooses how a ticket sale is specified: by network stations or by a given price.
 */
package com.nordano.afc.bom.ts.sell;

public enum TicketSellType {
	// 指定拓扑
	NetworkTopology,
	// 指定价格
	TicketPrice;
}
