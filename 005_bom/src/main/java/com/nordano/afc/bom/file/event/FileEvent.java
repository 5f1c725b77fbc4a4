/*
 * An event message with a typed payload, kept both in its own field and, through setEventData, in
 * the base message's data slot.
 */
package com.nordano.afc.bom.file.event;

import com.nordano.afc.bom.core.event.EventMessage;

public class FileEvent<T> extends EventMessage {
	public static final String TRAN_GENERATOR = "transGenrator";
	public static final int TRANS_CREATE_CHANNEL = 65484;

	private static final long serialVersionUID = -189077869691451118L;

	private T eventData;

	public FileEvent(Object source, String eventType, T eventData) {
		super(source, eventType);
		this.eventData = eventData;
	}

	public FileEvent(Object source, String eventType, boolean async) {
		super(source, eventType, async);
	}

	public FileEvent(Object source, String eventType) {
		super(source, eventType);
	}

	public void setEventData(T eventData) {
		this.eventData = eventData;
		setData(eventData);
	}

	@SuppressWarnings("unchecked")
	public T getEventData() {
		// Falls back to the base message data when the field was never set, as after either
		// constructor without a payload; the cast is unchecked.
		if (null == eventData)
			return (T) getData();
		return eventData;
	}
}
