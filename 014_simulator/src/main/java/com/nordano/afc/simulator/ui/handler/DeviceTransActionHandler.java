/*
 * Starts transaction simulation for each selected device by flagging the row and asking the
 * DeviceManager to start transactions for its node.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;

public class DeviceTransActionHandler extends DeviceActionHandler {

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        afcNodeItem.setSimulateTrans(true);
        DeviceManager.getInstance().startTrans(afcNodeItem.getNode());
    }

    
}
