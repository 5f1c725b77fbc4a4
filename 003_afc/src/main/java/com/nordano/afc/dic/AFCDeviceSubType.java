package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 设备子类型: the model of a device (METRO_DEVICE.DEVICETYPE) where it tells how a gate works: an
 * entry-only or an exit-only gate.
 */
public class AFCDeviceSubType extends Definition {

	/**
	 * Numbered apart from AFCDeviceType: here 6 and 7 are gate models.
	 */
	@DicItem(name = "进站闸机")
	public static final Short DEVICE_GATE_ENTRY = 6;

	@DicItem(name = "出站闸机")
	public static final Short DEVICE_GATE_EXIT = 7;
}
