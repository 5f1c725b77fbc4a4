/*
 * Holds layout settings as three arrays, a button count and an array of composites, with no logic
 * of its own.
 */
package com.nordano.afc.bom.sell.data;

import com.nordano.commons.ui.widgets.EnhanceComposite;

public class SellTreeLayoutInfo {

	private int[] numColum; // 空格数
	private String[] titalName; // 组名称
	private int[] proportion; // 列宽
	private int buttonCount; // 按钮数量
	private EnhanceComposite[] composites;

	/**
	 * Getters return the very arrays the setters received, so a caller that edits a returned array
	 * changes this object too; every array is null until set.
	 */
	public int[] getNumColum() {
		return numColum;
	}

	public void setNumColum(int[] numColum) {
		this.numColum = numColum;
	}

	public String[] getTitalName() {
		return titalName;
	}

	public void setTitalName(String[] titalName) {
		this.titalName = titalName;
	}

	public int[] getProportion() {
		return proportion;
	}

	public void setProportion(int[] proportion) {
		this.proportion = proportion;
	}

	public int getButtonCount() {
		return buttonCount;
	}

	public void setButtonCount(int buttonCount) {
		this.buttonCount = buttonCount;
	}

	public EnhanceComposite[] getComposites() {
		return composites;
	}

	public void setComposites(EnhanceComposite[] composites) {
		this.composites = composites;
	}

}
