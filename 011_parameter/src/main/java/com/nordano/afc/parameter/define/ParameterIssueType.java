/*
 * Distinguishes plain publishing of files from publishing followed by an update, each with a short
 * code.
 */
package com.nordano.afc.parameter.define;

/**
 *
 * 文件下发类型
 *
 */
public enum ParameterIssueType {

	/**
	 * 文件下发。
	 */
	PUBLISH(1),

	/**
	 * 文件下发并执行更新。
	 */
	ISSUE(2);

	public short getValue() {
		return (short)value;
	}

	private int value;

	private ParameterIssueType(int value)
	{
		this.value = value;
	}

}
