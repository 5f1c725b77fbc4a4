/*
 * A device event carried as a message of its own ID; each field has a @View label and a getter and
 * setter.
 */
package com.nordano.afc.messageserver.message;

import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.ui.anotation.View;

import java.util.Date;

/**
 * 事件报文: an event of a device sent to the station: its id, value, name, level and time.
 */
public class EventMessage extends Message {

	/**
	 * Fixed at 1, so Java serialization keeps accepting earlier forms as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to super by the constructor, so every instance reports this type.
	 */
	public static final long ID = 0x0302;

	@View(label = "设备编号")
	private long deviceId;

	@View(label = "事件Id")
	private Integer eventId;

	@View(label = "事件Value")
	private Integer eventValue;

	@View(label = "事件名称")
	private String eventName;

	@View(label = "事件等级")
	private Integer eventLevel;

	@View(label = "发生时间")
	private Date onTime;

	public EventMessage() {
		super(ID);
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getEventValue() {
		return eventValue;
	}

	public void setEventValue(Integer eventValue) {
		this.eventValue = eventValue;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Integer getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(Integer eventLevel) {
		this.eventLevel = eventLevel;
	}

	public Date getOnTime() {
		return onTime;
	}

	public void setOnTime(Date onTime) {
		this.onTime = onTime;
	}
}
