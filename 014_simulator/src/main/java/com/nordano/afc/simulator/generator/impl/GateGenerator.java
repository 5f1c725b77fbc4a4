/*
 * Builds gate transaction records through TransRecords.of, which differ only in the transaction
 * code passed. Entry also stamps the ticket with the gate's station and the transaction time.
 */
package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.simulator.define.TransEcode;
import com.nordano.afc.simulator.device.GateNode;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.generator.adapter.GateDataGenerator;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * 闸机交易: entry (the ticket keeps the gate's station and the time for its exit), exit and block.
 */
public class GateGenerator extends GateDataGenerator {

	@Override
	protected TransData entry(Ticket ticket, GateNode node, DataGeneratorParam param) {
		TransData data = TransRecords.of(ticket, node, TransEcode.ENTRY, param);
		// The record is built from param, not from the ticket, so this only affects later uses of
		// the ticket; when param has no time the record gets the current time but the ticket
		// stores null.
		ticket.setEntry(node.getStationID(), param.getTransTime());
		return data;
	}

	@Override
	protected TransData exit(Ticket ticket, GateNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.EXIT, param);
	}

	@Override
	protected TransData block(Ticket ticket, GateNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.BLOCK, param);
	}
}
