/*
 * Writes one info line per shift event, with the duty number, for DutyInfoManager, which
 * ServiceInitor gives this listener.
 */
package com.nordano.afc.bom.duty;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Logs each change of the shift: start, break (lock), continue and end. */
public class DutyLogListener implements IDutyStatusChangeListener {

	private static final Log log = LogFactory.getLog(DutyLogListener.class);

	public void shiftStart(TduDuty dutyInfo) {
		log.info("班次开始：" + dutyInfo.getDutyNo());
	}

	/**
	 * Logged when the shift is interrupted, which is the lock.
	 */
	public void shiftBreak(TduDuty dutyInfo) {
		log.info("班次中断：" + dutyInfo.getDutyNo());
	}

	public void shiftContinue(TduDuty dutyInfo) {
		log.info("班次继续：" + dutyInfo.getDutyNo());
	}

	public void shiftEnd(TduDuty dutyInfo) {
		log.info("班次结束：" + dutyInfo.getDutyNo());
	}
}
