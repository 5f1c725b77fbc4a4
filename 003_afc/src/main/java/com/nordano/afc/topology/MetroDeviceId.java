/*
 * The composite key of METRO_DEVICE, made of the line, station and device numbers and compared by
 * its "line/station/device" text.
 */
package com.nordano.afc.topology;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * 设备编号: a device by its line, its station and its number.
 */
@Embeddable
public class MetroDeviceId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Short lineId;

	private Integer stationId;

	private Long deviceId;

	public Short getLineId() {
		return lineId;
	}

	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public boolean equals(Object other) {
		// Comparing texts means a part that is null reads as "null" and matches another null part
		// instead of throwing.
		return other instanceof MetroDeviceId && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		// Taken from the same text as equals, so equal ids always share a hash.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return lineId + "/" + stationId + "/" + deviceId;
	}
}
