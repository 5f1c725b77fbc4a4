/*
 * Replacement for the missing framework enum com.nordano.commons.authority.BackgroundUser: the user
 * ids that the system keeps for itself, which no person may be given.
 */
package com.nordano.commons.authority;

public enum BackgroundUser {

	/** The computer's own jobs (operator of the logs that no person makes). */
	COMPUTER("0", "系统后台");

	private final String userId;

	private final String userName;

	private BackgroundUser(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
