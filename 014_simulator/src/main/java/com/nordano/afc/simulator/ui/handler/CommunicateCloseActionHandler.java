/*
 * Stops communication for each selected device by setting the row's communication flag to 0 and
 * telling the shared DeviceManager to stop that node.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;

public class CommunicateCloseActionHandler extends DeviceActionHandler {

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        afcNodeItem.setComunication( (short) 0);
        DeviceManager.getInstance().stopCommunicate(afcNodeItem.getNode());
    }
}
