package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 设备 (METRO_DEVICE): a device of a station (gate, ticket machine), a node by its device number.
 */
@Entity
@Table(name = "METRO_DEVICE")
public class MetroDevice implements MetroNode {

	@EmbeddedId
	private MetroDeviceId id;

	private String deviceName;

	public MetroDeviceId getId() {
		return id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public long id() {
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
