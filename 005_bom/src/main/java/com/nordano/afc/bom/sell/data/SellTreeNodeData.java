/*
 * Pairs an int type code with an arbitrary payload object and a flag for whether a sub-composite
 * is shown.
 */
package com.nordano.afc.bom.sell.data;

import com.nordano.afc.bom.Globals;

public class SellTreeNodeData {

	public SellTreeNodeData() {
	}

	public SellTreeNodeData(int dataType, Object dataInfo, boolean subCompositeVisible) {
		this.dataType = dataType;
		this.dataInfo = dataInfo;
		this.subCompositeVisible = subCompositeVisible;
	}

	/**
	 * Field initializers run before either constructor body, so the no-argument constructor leaves
	 * the type at Globals.OTHER_GROUP and the flag false, while the three-argument one overwrites
	 * all three fields.
	 */
	private int dataType = Globals.OTHER_GROUP;
	private Object dataInfo;
	private boolean subCompositeVisible = false;


	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public Object getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(Object dataInfo) {
		this.dataInfo = dataInfo;
	}

	public boolean isSubCompositeVisible() {
		return subCompositeVisible;
	}

	public void setSubCompositeVisible(boolean subCompositeVisible) {
		this.subCompositeVisible = subCompositeVisible;
	}

}
