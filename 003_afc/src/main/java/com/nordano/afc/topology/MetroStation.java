package com.nordano.afc.topology;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 车站 (METRO_STATION).
 */
@Entity
@Table(name = "METRO_STATION")
public class MetroStation {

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
}
