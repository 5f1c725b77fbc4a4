/*
 * Replacement for the missing framework class com.nordano.commons.authority.AuthSyncResult: a
 * station that the authority file is published to, and whether it was told to download it.
 */
package com.nordano.commons.authority;

public class AuthSyncResult {

	private final int stationId;

	private boolean successFlag;

	public AuthSyncResult(int stationId) {
		this.stationId = stationId;
	}

	public int getStationId() {
		return stationId;
	}

	public boolean isSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(boolean successFlag) {
		this.successFlag = successFlag;
	}
}
