/*
 * A line as a node of the network at the LC level, its id being its line number.
 */
package com.nordano.afc.topology;

import com.nordano.afc.application.AFCNodeLevel;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 线路 (METRO_LINE): a line, the node of its line centre.
 */
@Entity
@Table(name = "METRO_LINE")
public class MetroLine implements MetroNode {

	@Id
	private Short lineID;

	private String lineName;

	public Short getLineID() {
		return lineID;
	}

	public String getLineName() {
		return lineName;
	}

	public long id() {
		// Unboxes lineID, so a line without a number throws NullPointerException here.
		return lineID;
	}

	public AFCNodeLevel level() {
		return AFCNodeLevel.LC;
	}

	@Override
	public String toString() {
		return lineName;
	}
}
