/*
 * Replacement for the missing framework class com.nordano.commons.ui.graphic.YPoints: one sample of
 * a chart, a time and one value (0..100) per line.
 */
package com.nordano.commons.ui.graphic;

public class YPoints {

	private long xpos;

	private final int[] ys;

	public YPoints(int count) {
		ys = new int[count];
	}

	public long getXpos() {
		return xpos;
	}

	public void setXpos(long xpos) {
		this.xpos = xpos;
	}

	public int size() {
		return ys.length;
	}

	public int getY(int index) {
		return ys[index];
	}

	public void setY(int index, int value) {
		ys[index] = value;
	}
}
