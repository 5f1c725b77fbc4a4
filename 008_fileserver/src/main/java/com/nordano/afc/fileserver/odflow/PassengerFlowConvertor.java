/*
 * Maps each transaction to a PassengerFlowDetail and to the transaction kind that passenger-flow
 * counting uses; the ticket family serves as the ticket's super type.
 */
package com.nordano.afc.fileserver.odflow;

import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.entity.PassengerFlowDetail;

import java.sql.Timestamp;

/**
 * 客流转换: a device's transaction (TransRecord_t) as passenger flow: kinds 1 sale, 2 add value,
 * 3 entry, 4 exit, the others counted nowhere; a trip goes up when it leaves at a station numbered
 * above its entry's.
 */
public class PassengerFlowConvertor implements IPassengerFlowConvertor<TransRecord_t> {

	/**
	 * Indexed by transaction type, so the array's order is the mapping: 1 sale, 2 add value, 3
	 * entry, 4 exit.
	 */
	private static final FileServerConstant.TransSupType[] KINDS = { FileServerConstant.TransSupType.OTHER,
			FileServerConstant.TransSupType.SALE, FileServerConstant.TransSupType.ADD, FileServerConstant.TransSupType.ENTRY,
			FileServerConstant.TransSupType.EXIT };

	public PassengerFlowDetail getPassengerFlowDetail(TransRecord_t record) {
		PassengerFlowDetail detail = new PassengerFlowDetail();
		detail.setLineID(record.getLineId());
		detail.setStationID(record.getStationId());
		detail.setUDSN(record.getTransSN());
		detail.setTransactionDateTiime(timestamp(record.getTransTime()));
		detail.setDeviceID(record.getDeviceId());
		detail.setTransactionType(record.getTransType());
		detail.setTicketType((short) record.getTicketSubType());
		detail.setEntryLineID(record.getLineId());
		detail.setEntryStationID(record.getEntryStationId());
		detail.setEntryDateTime(timestamp(record.getEntryTime()));
		// An exit at station 12 after entry at 5 is up; equal numbers or a lower exit station
		// count as down.
		detail.setFlowUp(record.getStationId() > record.getEntryStationId());
		return detail;
	}

	public Integer getTicketSuperType(TransRecord_t record) {
		return record.getTicketFamily();
	}

	public FileServerConstant.TransSupType getTransSuperType(TransRecord_t record) {
		int kind = record.getTransType();
		// Type 0, negative types and any type of 5 or above fall back to OTHER; type 3 gives
		// KINDS[3], ENTRY.
		return kind > 0 && kind < KINDS.length ? KINDS[kind] : FileServerConstant.TransSupType.OTHER;
	}

	private static Timestamp timestamp(java.util.Date date) {
		// Null times stay null instead of failing.
		return null == date ? null : new Timestamp(date.getTime());
	}
}
