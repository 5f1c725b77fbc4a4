package com.nordano.afc.messageserver.message;

import com.nordano.commons.messageserver.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * UD报文: a device's usage data (its transaction records) sent to the station as a message (the
 * simulator's devices send it).
 */
public class UDMessage extends Message {

	private static final long serialVersionUID = 1L;

	public static final long ID = 0x0301;

	private long deviceId;

	/**
	 * The records are copied at construction, so later changes to the caller's list do not reach
	 * the message. getRecords returns this list itself.
	 */
	private ArrayList<Object> records = new ArrayList<Object>();

	public UDMessage() {
		super(ID);
	}

	public UDMessage(long deviceId, List<?> records) {
		super(ID);
		this.deviceId = deviceId;
		// A null records list throws here.
		this.records.addAll(records);
	}

	public long getDeviceId() {
		return deviceId;
	}

	public List<Object> getRecords() {
		return records;
	}
}
