package com.nordano.afc.simulator.generator.impl;

import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.dic.AFCTicketFamily;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.TransData;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;

import java.util.Date;

/**
 * A transaction of a device as the record of its data file (TransRecord_t): a single-journey
 * ticket's goes into the single-ticket file, a card's into the one-card file; its serial number is
 * the next of the device's for that file.
 */
final class TransRecords {

	private TransRecords() {
	}

	/**
	 * transType is stored as given. The node's serial count is read here, not advanced.
	 */
	static TransData of(Ticket ticket, AbstractAFCNode<?> node, short transType, DataGeneratorParam param) {
		boolean singleJourney = ticket.getTicketType().getSuperType() == AFCTicketFamily.SINGLE_JOURNEY_T;
		// Every family other than single-journey goes to the one-card file.
		Integer fileType = singleJourney ? AFCDeviceFileType.singleTicket : AFCDeviceFileType.YKTTicket;
		TransRecord_t record = new TransRecord_t();
		record.setTransType(transType);
		record.setTicketId(ticket.getId());
		record.setTicketFamily(ticket.getTicketType().getSuperType());
		record.setTicketSubType(ticket.getTicketType().getSubType());
		record.setLineId(node.getLineID());
		record.setStationId(node.getStationID());
		record.setDeviceId(node.getNodeId());
		// The next serial: a count of 7 gives 8.
		record.setTransSN(node.getTransSn(fileType) + 1);
		// When the param has no time, the record takes the current time.
		record.setTransTime(null == param.getTransTime() ? new Date() : param.getTransTime());
		record.setTransValue(param.getTransValue());
		record.setEntryStationId(param.getEntryStationID());
		record.setEntryTime(param.getEntryTime());
		return new TransData(fileType, record);
	}
}
