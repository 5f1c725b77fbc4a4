/*
 * Post AR record mapping each TicketType to a PostProcessStat; it has no put method, so entries
 * are added through the map returned by getArMap.
 */
package com.nordano.afc.simulator.device.ardata;

import com.nordano.afc.simulator.ticket.TicketType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PostAR extends BaseAR {

	public PostAR() {
	}

	private Map<TicketType, PostProcessStat> arValues = new HashMap<TicketType, PostProcessStat>();

	public Collection<PostProcessStat> getArValues() {
		return this.arValues.values();
	}

	public Map<TicketType, PostProcessStat> getArMap() {
		return arValues;
	}

}
