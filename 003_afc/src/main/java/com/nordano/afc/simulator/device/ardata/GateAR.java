/*
 * Gate AR record that keeps one GateProcessStat per TicketType in a HashMap, alongside the device
 * ID and ranges inherited from BaseAR.
 */
package com.nordano.afc.simulator.device.ardata;

import com.nordano.afc.simulator.ticket.TicketType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GateAR extends BaseAR {
	/**
	 * 存储交易数据
	 */
	private Map<TicketType, GateProcessStat> arValues = new HashMap<TicketType, GateProcessStat>();

	public Collection<GateProcessStat> getArValues() {
		return this.arValues.values();
	}

	public Map<TicketType, GateProcessStat> getArMap() {
		return arValues;
	}

	/**
	 * 新增统计数据
	 * 
	 * @param tick
	 * @param stat
	 */
	public void put(TicketType tick, GateProcessStat stat) {
		// Replaces any stat already stored under the same ticket type.
		arValues.put(tick, stat);
	}
}
