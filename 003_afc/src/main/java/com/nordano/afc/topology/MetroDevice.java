package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

/**
 * 设备 (METRO_DEVICE): a device of a station (gate, ticket machine), a node by its device number.
 */
@Entity
@Table(name = "METRO_DEVICE")
public class MetroDevice implements MetroNode {

	@EmbeddedId
	private MetroDeviceId id;

	private String deviceName;

	/** The device's model, as the simulator's DeviceType_t numbers them (6 an entry gate, 7 an exit gate). */
	private Short deviceType;

	/** 1: the device is not in use. */
	private Short status;

	/**
	 * Read-only and worked out on loading. The unqualified LINEID and STATIONID are this device's
	 * own columns.
	 */
	@Formula("(select l.LINENAME from METRO_LINE l where l.LINEID = LINEID)")
	private String lineName;

	@Formula("(select s.STATIONNAME from METRO_STATION s where s.LINEID = LINEID and s.STATIONID = STATIONID)")
	private String stationName;

	public MetroDeviceId getId() {
		return id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public short getDeviceType() {
		// A missing type reads as 0.
		return null == deviceType ? 0 : deviceType;
	}

	public Short getStatus() {
		// A missing status reads as 0, in use.
		return null == status ? 0 : status;
	}

	/** The kind of device (AFCDeviceType), the third byte of its number (line, station, kind, serial). */
	public short getNodeType() {
		// Bits 8 to 15: device number 0x01020304 gives kind 3.
		return (short) (id.getDeviceId() >> 8 & 0xFF);
	}

	public String getLineName() {
		return lineName;
	}

	public String getStationName() {
		return stationName;
	}

	public long id() {
		// Unboxed, so a null device number throws NullPointerException.
		return id.getDeviceId();
	}

	public AFCNodeLevel level() {
		return AFCNodeLevel.SLE;
	}

	@Override
	public String toString() {
		return deviceName;
	}
}
