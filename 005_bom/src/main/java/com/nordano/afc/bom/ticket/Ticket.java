/*
 * Plain mutable bean pairing a ticket's id with its type, with no checks on either value.
 */
package com.nordano.afc.bom.ticket;

public class Ticket {
	private String id;
	private TicketType ticketType;

	public String getId() {
		return id;
	}

	public TicketType getTicketType() {
		return ticketType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTicketType(TicketType ticketType) {
		this.ticketType = ticketType;
	}

}
