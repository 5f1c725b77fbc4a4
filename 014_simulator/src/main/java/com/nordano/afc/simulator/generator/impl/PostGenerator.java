/*
 * Produces the six ticket-office transaction records, each by passing its own TransEcode to
 * TransRecords.of, which also picks the data file and the next serial number. None of the six
 * methods changes the ticket or its sold status.
 */
package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.simulator.define.TransEcode;
import com.nordano.afc.simulator.device.PostNode;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.generator.adapter.PostDataGenerator;
import com.nordano.afc.simulator.ticket.Ticket;

/**
 * 半自动售票机交易: sale, add value, update, block, refund and initialisation of a ticket.
 */
public class PostGenerator extends PostDataGenerator {

	@Override
	protected TransData sale(Ticket ticket, PostNode node, DataGeneratorParam param) {
		// Sale builds a record only; the ticket's status stays as it was.
		return TransRecords.of(ticket, node, TransEcode.SALE, param);
	}

	@Override
	protected TransData addValue(Ticket ticket, PostNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.ADD_VALUE, param);
	}

	@Override
	protected TransData update(Ticket ticket, PostNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.UPDATE, param);
	}

	@Override
	protected TransData block(Ticket ticket, PostNode node, DataGeneratorParam param) {
		// The same BLOCK code as the gate's block, so block records from both device kinds are
		// told apart only by their device fields.
		return TransRecords.of(ticket, node, TransEcode.BLOCK, param);
	}

	@Override
	protected TransData refund(Ticket ticket, PostNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.REFUND, param);
	}

	@Override
	protected TransData init(Ticket ticket, PostNode node, DataGeneratorParam param) {
		return TransRecords.of(ticket, node, TransEcode.INIT, param);
	}
}
