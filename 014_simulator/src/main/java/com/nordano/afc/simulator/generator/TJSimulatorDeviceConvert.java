/*
 * Maps a raw device-type code from DeviceType_t to a simulator device type: 1 becomes TVM, 2
 * becomes POST, and 6 or 7 becomes GATE; every other code returns null.
 */
package com.nordano.afc.simulator.generator;

import com.nordano.afc.simulator.convert.DeviceTypeConvert;

public class TJSimulatorDeviceConvert implements DeviceTypeConvert{

	@Override
	public SimulatorDeviceType convert(short type)
	{
		if (type == DeviceType_t.DT_Atvm) {
			return SimulatorDeviceType.TVM;
		} else if (type == DeviceType_t.DT_Satvm) {
			return SimulatorDeviceType.POST;
		} else if ((type == DeviceType_t.DT_Egt) || (type == DeviceType_t.DT_Xgt))
		{
			return SimulatorDeviceType.GATE;
		}
		return null;
	}
	

}
