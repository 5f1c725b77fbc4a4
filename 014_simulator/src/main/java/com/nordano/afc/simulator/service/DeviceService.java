/*
 * Builds one UI row item for each device held by the DeviceManager singleton. Each item copies
 * identity, type, line and station from the node and its MetroDevice, along with the node's
 * current state.
 */
package com.nordano.afc.simulator.service;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.commons.application.IService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceService implements IService{

	public List<AFCNodeItem> getAfcNodeItems() {
		List<AFCNodeItem> itemValues = new ArrayList<AFCNodeItem>();
		Collection<AbstractAFCNode> devices = DeviceManager.getInstance().getDevices();
		
		for (AbstractAFCNode node : devices)
		{
			MetroDevice device = node.getDevice();
			AFCNodeItem afcNodeItem = new AFCNodeItem();
			afcNodeItem.setNodeID(node.getNodeId());
			afcNodeItem.setNodeName(node.getNodeName());
			afcNodeItem.setEquType(device.getNodeType());
			// The power and communication flags are stored as shorts: 1 when on, 0 when off.
			afcNodeItem.setEquSwitch(node.isPowOn()?(short)1:(short)0);
			afcNodeItem.setComunication(node.isCommunicateOn()?(short)1:(short)0);
			// Whether the device is simulating transactions comes from DeviceManager, not from the
			// node.
			afcNodeItem.setSimulateTrans(DeviceManager.getInstance().isDeviceTransed(node));
			// The item keeps a reference to the node itself, not only the copied fields.
			afcNodeItem.setNode(node);
			afcNodeItem.setLineName(device.getLineName());
			afcNodeItem.setStationName(device.getStationName());
			afcNodeItem.setId(device.getId());
			itemValues.add(afcNodeItem);
		}
		return itemValues;
	}
}
