/*
 * Shared base for the device AR records: a device ID plus three start/end pairs of long values
 * named UDSN, FINSN and YKTSN, each held in a plain field with a getter and a setter.
 */
package com.nordano.afc.simulator.device.ardata;

public abstract class BaseAR {

	private long DeviceID;

	/**
	 * Each pair is stored independently, so setters never check that start is at most end, and
	 * every field stays 0 until it is set.
	 */
	private long UDSNStart;

	private long UDSNEnd;

	private long FINSNStart;

	private long FINSNEnd;

	private long YKTSNStart;

	private long YKTSNEnd;

	public long getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(long deviceID) {
		DeviceID = deviceID;
	}

	public long getUDSNStart() {
		return UDSNStart;
	}

	public void setUDSNStart(long start) {
		UDSNStart = start;
	}

	public long getUDSNEnd() {
		return UDSNEnd;
	}

	public void setUDSNEnd(long end) {
		UDSNEnd = end;
	}

	public long getYKTSNStart() {
		return YKTSNStart;
	}

	public void setYKTSNStart(long start) {
		YKTSNStart = start;
	}

	public long getYKTSNEnd() {
		return YKTSNEnd;
	}

	public void setYKTSNEnd(long end) {
		YKTSNEnd = end;
	}

	public long getFINSNStart() {
		return FINSNStart;
	}

	public void setFINSNStart(long start) {
		FINSNStart = start;
	}

	public long getFINSNEnd() {
		return FINSNEnd;
	}

	public void setFINSNEnd(long end) {
		FINSNEnd = end;
	}

}
