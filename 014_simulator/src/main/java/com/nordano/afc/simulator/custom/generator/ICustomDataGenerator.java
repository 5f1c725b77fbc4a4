/*
 * Contract for turning one parsed spreadsheet row into device data.
 */
package com.nordano.afc.simulator.custom.generator;

import com.nordano.afc.simulator.custom.CustomItemData;

public interface ICustomDataGenerator {

	// 封装设备数据
	public void generateData(CustomItemData data);

}
