/*
 * Selects how saving an entity treats an already stored identical version, each choice carrying an
 * integer code from 0 to 2.
 */
package com.nordano.afc.parameter.define;

public enum SaveEntityAction {
	/** 保存实体时若版本相同则不做任何处理 */
	SAVMEVERNOACTION(0),
	/** 保存实体时若版本相同则只更新状态 */
	UPDATESAMEVERSTATUS(1),
	/** 保存实体时若版本相同则强制完成更新 */
	FORCIBLEUPDATESAMEVER(2);

	private SaveEntityAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private int value;
}
