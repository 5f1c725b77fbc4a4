/*
 * Powers on the selected devices. prepare refuses the whole action with a message box if any
 * selected node is already on. Otherwise deviceAction sets each row's switch flag to 1 and powers
 * its node on.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.ui.MessageForm;

import java.util.List;

public class EquCtrlActionHandler extends DeviceActionHandler {

    @Override
    public boolean prepare(Request iRequest)
    {
        // This check expects a non-null selection. It is all-or-nothing, so one node that is
        // already on blocks the rest.
        List<Object> afcNodeItems = getSeletion(iRequest);
        
        for (Object object : afcNodeItems)
        {
            AFCNodeItem afcNodeItem = (AFCNodeItem) object;
            if (afcNodeItem!=null&&afcNodeItem.getNode().isPowOn())
            {
                MessageForm.Message("错误信息", "不能重复开启。", 1);
                return false;
            }
        }

        return true;
    }

    public void deviceAction(AFCNodeItem afcNodeItem)
    {        
        Response response=new Response();

        response.addInformation("开启成功");
        afcNodeItem.setEquSwitch((short) 1);
        DeviceManager.getInstance().powerOnDevice(afcNodeItem.getNode());
    }
}
