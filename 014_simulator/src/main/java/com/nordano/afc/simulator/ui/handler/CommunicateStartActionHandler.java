/*
 * Starts communication for each selected device by setting the row's communication flag to 1 and
 * telling the shared DeviceManager to start that node.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;

public class CommunicateStartActionHandler extends DeviceActionHandler {

    @Override
    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        afcNodeItem.setComunication((short) 1);
        DeviceManager.getInstance().startCommunicate(afcNodeItem.getNode());
    }
}
