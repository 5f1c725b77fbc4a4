package com.nordano.afc.simulator.service.impl;

import com.nordano.afc.simulator.service.ISimulatorService;

import java.util.HashMap;
import java.util.Map;

/**
 * 票卡类型转换: the ticket family of each ticket type, as the settings (simulator-context.xml) give it.
 */
public class SimulatorService implements ISimulatorService {

	/**
	 * Maps ticket type to ticket family. The getter hands out this map itself, so changes made
	 * through it are seen here.
	 */
	private Map<Short, Short> ticketTypeMap = new HashMap<Short, Short>();

	@Override
	public Map<Short, Short> getTicketTypeMap() {
		return ticketTypeMap;
	}

	public void setTicketTypeMap(Map<Short, Short> ticketTypeMap) {
		this.ticketTypeMap = ticketTypeMap;
	}
}
