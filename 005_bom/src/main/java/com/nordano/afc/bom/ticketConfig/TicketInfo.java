package com.nordano.afc.bom.ticketConfig;

import java.util.List;

/** A ticket type of the ticket settings (TicketConfig): its name, whether it is sold, its sub types. */
public class TicketInfo {

	private String name;

	private boolean usable;

	private List<TicketSubType> subTypes;

	@Override
	public String toString() {
		// A type that is not sold and has no sub types prints as "name(停用)".
		return name + (usable ? "" : "(停用)") + (null == subTypes ? "" : subTypes.toString());
	}
}
