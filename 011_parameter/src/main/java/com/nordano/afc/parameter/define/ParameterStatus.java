/*
 * Maps parameter version statuses to numeric codes and display names, and looks up a status from
 * its short code.
 */
package com.nordano.afc.parameter.define;

/**
 * ParameterStatus 参数状态 99：未知状态 0：作废版本 1：当前版本 2：将来版本 3：草稿版本 4：历史版本
 */
public enum ParameterStatus {
	
	/**
	 * 未知状态
	 */
	UNACTIVATED(99,"未知状态"),
	/**
	 * 作废版本
	 */
	INVALID(0,"作废版本"),
	/**
	 * 当前版本
	 */
	CURRENTVERSION(1,"当前版本"),
	/**
	 * 将来版本
	 */
	FUTUREVERSION(2,"将来版本"),
	/**
	 * 草稿版本
	 */
	DRAFTVERSION(3," 草稿版本"),
	/**
	 * 历史版本
	 */
	HISTORYVERSION(4,"历史版本"); 
	
	private int status;
	
	private String statusName;

	private ParameterStatus(int status,String name) {
		this.status = status;
		this.statusName = name;
	}

	/**
	 * Returned as a short to match the argument type of parserParamStatus.
	 */
	public short getStatus() {
		return (short)status;
	}

	public String getName() {
		return this.statusName;
	}
	
	/**
	 * 按状态值查找参数状态，找不到时返回 UNACTIVATED
	 */
	public static ParameterStatus parserParamStatus(short status) {
		ParameterStatus[] list = ParameterStatus.values();
		// Scans the six constants in declaration order, comparing each int field with the widened
		// short, so 4 returns HISTORYVERSION.
		for (ParameterStatus ps : list) {
			if (ps.status == status) {
				return ps;
			}
		}

		return ParameterStatus.UNACTIVATED;
	}
}
