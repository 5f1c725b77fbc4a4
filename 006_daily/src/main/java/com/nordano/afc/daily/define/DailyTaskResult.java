/*
 * Carries one task's status. It starts as DailyStatus.HANDLE_SUCCESS, so a result that is never
 * updated reports success.
 */
package com.nordano.afc.daily.define;

public class DailyTaskResult {
	private short processStatus = DailyStatus.HANDLE_SUCCESS;

	public short getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(short processStatus) {
		this.processStatus = processStatus;
	}
}
