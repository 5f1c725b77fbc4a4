package com.nordano.afc.bom.ticket;

/**
 * Ticket media the sales code distinguishes; SellInfo and Ticket both carry one of these values.
 */
public enum TicketType {
	/**
	 * single journey ticket
	 */
	SJT,
	/**
	 * 非接触CPU卡
	 **/
	CPU,
	/**
	 * 一卡通
	 */
	YKT

}
