/*
 * A station entity keyed by its line and station numbers; as a MetroNode it reports only its
 * station number and the SC level, and it shows as its name.
 */
package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 车站 (METRO_STATION): a node of the network, numbered as the station.
 */
@Entity
@Table(name = "METRO_STATION")
public class MetroStation implements MetroNode {

	@EmbeddedId
	private MetroStationId id;

	private String stationName;

	public MetroStationId getId() {
		return id;
	}

	public void setId(MetroStationId id) {
		this.id = id;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public long id() {
		// The line is left out, so stations with the same number on different lines give the same
		// id; a station without an id throws NullPointerException.
		return id.getStationId();
	}

	public AFCNodeLevel level() {
		return AFCNodeLevel.SC;
	}

	@Override
	public String toString() {
		return stationName;
	}
}
