/*
 * Data holder for one section row: its id, line, the two station ids, time and distance weights in
 * two forms, and a transfer flag. Every field is set through a setter. The class has no getters,
 * so none of these values can be read back through the methods shown here.
 */
package com.nordano.afc.odmonitor.entity;

/**
 * 区段: a section between two stations of a line (TCC_Section_Values), its weights and whether it\n * is a transfer.
 */
public class SectionValue {

	private Long sectionId;

	private Short lineId;

	private Integer preStationId;

	private Integer stationId;

	private Integer timeWeight;

	private Integer distanceWeight;

	/**
	 * Stored as a Short, like the line id.
	 */
	private Short transferFlag;

	/**
	 * A second time weight held apart from timeWeight; each has its own setter and column.
	 */
	private Integer downTimeWeight;

	private Integer downDistanceWeight;

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	public void setPreStationId(Integer preStationId) {
		this.preStationId = preStationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public void setTimeWeight(Integer timeWeight) {
		this.timeWeight = timeWeight;
	}

	public void setDistanceWeight(Integer distanceWeight) {
		this.distanceWeight = distanceWeight;
	}

	public void setTransferFlag(Short transferFlag) {
		this.transferFlag = transferFlag;
	}

	public void setDownTimeWeight(Integer downTimeWeight) {
		this.downTimeWeight = downTimeWeight;
	}

	public void setDownDistanceWeight(Integer downDistanceWeight) {
		this.downDistanceWeight = downDistanceWeight;
	}
}
