/*
 * Reports the outcome of saving an entity as an integer code, from -1 for an error to 3 for
 * removal.
 */
package com.nordano.afc.parameter.define;

public enum SaveEntityResult {
	/** 保存过程中出现错误 */
	ERROR(-1),
	/** 未完成 */
	UNDONE(0),
	/** 完成 */
	DONE(1),
	/** 待生效参数版本大于当前状态为当前版本的版本 */
	EXISTBIGVERSION(2),
	/** 取消生效 */
	REMOVE(3);
	private int value;

	private SaveEntityResult(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
