package com.nordano.afc.bom.ticketConfig;

/** A sub type of a ticket type (TicketInfo): its name and whether it is sold. */
public class TicketSubType {

	private String name;

	private boolean usable;

	@Override
	public String toString() {
		// Only sub types that are not sold get the "(停用)" mark.
		return name + (usable ? "" : "(停用)");
	}
}
