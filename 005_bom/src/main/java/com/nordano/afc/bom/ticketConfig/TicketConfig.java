package com.nordano.afc.bom.ticketConfig;

import java.util.List;

/** The ticket settings that Test reads: the ticket types. */
public class TicketConfig {

	/**
	 * Null until filled, and toString then gives "null".
	 */
	private List<TicketInfo> ticketInfos;

	@Override
	public String toString() {
		return String.valueOf(ticketInfos);
	}
}
