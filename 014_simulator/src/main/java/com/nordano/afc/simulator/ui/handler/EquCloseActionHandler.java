/*
 * Powers off each selected device. It clears the switch flag, then stops transaction simulation
 * before telling the DeviceManager to power the node off.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;

public class EquCloseActionHandler extends DeviceActionHandler {

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        afcNodeItem.setEquSwitch((short) 0);
        DeviceManager.getInstance().stopTrans(afcNodeItem.getNode());
        DeviceManager.getInstance().powerOffDevice(afcNodeItem.getNode());
    }
}
