/*
 * Looks up the device named by a custom row's node ID in the DeviceManager singleton and hands the
 * row to that device's customTrans.
 */
package com.nordano.afc.simulator.custom.generator.impl;

import com.nordano.afc.simulator.custom.CustomItemData;
import com.nordano.afc.simulator.custom.generator.ICustomDataGenerator;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.device.DeviceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 定制交易: a row of the replayed spreadsheet becomes a transaction of the device it names.
 */
public class DeviceCustomDataGenerator implements ICustomDataGenerator {

	private static final Log log = LogFactory.getLog(DeviceCustomDataGenerator.class);

	@Override
	public void generateData(CustomItemData data) {
		AbstractAFCNode<?> node = DeviceManager.getInstance().getDevice(data.getNodeID());
		// A row naming an unknown node is logged as a warning and dropped; nothing is thrown.
		if (null == node) {
			log.warn("设备不存在，忽略：" + data);
			return;
		}
		node.customTrans(data);
	}
}
