/*
 * Builds the ticket machine's sale record through TransRecords.of with the same SALE code that the
 * ticket office uses for its sales.
 */
package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.simulator.define.TransEcode;
import com.nordano.afc.simulator.device.TVMNode;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.generator.adapter.TvmDataGenerator;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * 自动售票机交易: the sale of a single-journey ticket.
 */
public class TvmGenerator extends TvmDataGenerator {

	@Override
	protected TransData sale(Ticket ticket, TVMNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.SALE, param);
	}
}
