/*
 * Data holder for one effective path row: a path id, two line-and-station pairs and a probability,
 * filled through setters. Only pathId and probability have getters here.
 */
package com.nordano.afc.odmonitor.entity;

/**
 * 有效路径: a path that passengers between two stations take (TCC_Effective_Paths), with its probability\n * in percent.
 */
public class EffectivePath {

	/**
	 * Identifies the path; EffectivePathSection rows carry their own section id rather than this
	 * one.
	 */
	private Integer pathId;

	private Short preLineId;

	private Integer preStationId;

	private Short lineId;

	private Integer stationId;

	private Integer probability;

	public Integer getPathId() {
		return pathId;
	}

	public void setPathId(Integer pathId) {
		this.pathId = pathId;
	}

	public void setPreLineId(Short preLineId) {
		this.preLineId = preLineId;
	}

	public void setPreStationId(Integer preStationId) {
		this.preStationId = preStationId;
	}

	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public Integer getProbability() {
		return probability;
	}

	public void setProbability(Integer probability) {
		this.probability = probability;
	}
}
