/*
 * Maps a short device-type code to one of four simulator device kinds.
 */
package com.nordano.afc.simulator.convert;

public interface DeviceTypeConvert {
	
	public static enum SimulatorDeviceType {
			POST,TVM,GATE,TCM
	}
	
	public SimulatorDeviceType convert(short deviceType);
	
}
