/*
 * Returns the node of exactly one selected device for the tools view when its communication is on.
 * Otherwise it shows an error box and returns code 1. Like EventManualLoadActionHandler, it
 * replaces the base perform, so there is no grid refresh.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.ui.MessageForm;

import java.util.List;

public class ToolsLoadActionHandler extends DeviceActionHandler {
    

    FormRequest request  = null;
    

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        if (afcNodeItem == null)
        {
            return;
        }

        AbstractAFCNode node = afcNodeItem.getNode();

        if (node.isCommunicateOn())
        {
            response.setValue(node);
        } else {
            MessageForm.Message(new IllegalStateException("设备:["+node.getNodeName()+"]还没有开启通信。"));
            response.setCode(1);
        }
    }

    @Override
    public Response perform(final Request iRequest)
    {
        // The request must be a FormRequest. Any selection other than one row returns null.
        this.request = (FormRequest) iRequest;
        List<Object> seletion = getSeletion(iRequest);
        if (seletion != null && seletion.size() == 1)
        {
            // The response must exist before deviceAction writes a value or code into it.
            response = new Response();
            deviceAction((AFCNodeItem) seletion.get(0));
            return response;
        } else
        {
            return null;
        }
    }
}
