/*
 * Pauses transaction simulation for each selected device by clearing the row's flag and asking the
 * DeviceManager to stop its transactions.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;

public class DeviceTransPauseActionHandler extends DeviceActionHandler {

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        afcNodeItem.setSimulateTrans(false);
        DeviceManager.getInstance().stopTrans(afcNodeItem.getNode());

    }
}
