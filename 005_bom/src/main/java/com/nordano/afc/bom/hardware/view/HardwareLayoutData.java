package com.nordano.afc.bom.hardware.view;

import com.nordano.afc.bom.core.engine.BomPart;

/** A device part's button on the device test screen: its name, place and the part it tests (if any). */
public class HardwareLayoutData {

	private final String name;

	private final int x;

	private final int y;

	/**
	 * The only field that can change: it stays null until setPart, which is the case for a button
	 * that tests no part.
	 */
	private BomPart part;

	public HardwareLayoutData(String name, int x, int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public BomPart getPart() {
		return part;
	}

	public void setPart(BomPart part) {
		this.part = part;
	}
}
