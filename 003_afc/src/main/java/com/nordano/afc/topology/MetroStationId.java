/*
 * The composite key of METRO_STATION, a line and a station number, with equality and hash taken
 * from its "line/station" text.
 */
package com.nordano.afc.topology;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * 车站编号: a station by its line and its number on the line.
 */
@Embeddable
public class MetroStationId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Short lineId;

	private Integer stationId;

	public Short getLineId() {
		return lineId;
	}

	/**
	 * Takes a primitive and boxes it, while the getter can still return null for a part that was
	 * never set.
	 */
	public void setLineId(short lineId) {
		this.lineId = lineId;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MetroStationId && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return lineId + "/" + stationId;
	}
}
