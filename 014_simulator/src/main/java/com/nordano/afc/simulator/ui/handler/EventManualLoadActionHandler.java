/*
 * Prepares the manual-event form for exactly one selected device. If that device's communication
 * is on, the form is bound to its node, given a default name and returned as the response value.
 * Otherwise an error box is shown and code 1 is returned. perform is overridden, so the base loop
 * and grid refresh are not used.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.ui.MessageForm;

import java.util.List;

public class EventManualLoadActionHandler extends DeviceActionHandler {

    FormRequest request = null;
    private EventDataInfo form;

    /**
     * A null form is replaced by a new EventDataInfo with a placeholder name. The same form object
     * is reused across calls, so each load overwrites its node and name.
     */
    public EventManualLoadActionHandler(EventDataInfo form) {
        this.form = form;
        if (form == null)
        {
            this.form = new EventDataInfo();
            this.form.setEventName("请输入...");
        }
    }

    public void deviceAction(AFCNodeItem afcNodeItem)
    {
        if (afcNodeItem == null)
        {
            return;
        }

        AbstractAFCNode node = afcNodeItem.getNode();

        if (node.isCommunicateOn())
        {
            this.form.setNode(afcNodeItem.getNode());
            this.form.setEventName("测试事件-t");
            response.setValue(this.form);
        } else
        {
            MessageForm.Message(new IllegalStateException("设备:[" + node.getNodeName() + "]还没有开启通信。"));
            response.setCode(1);
        }
    }

    @Override
    public Response perform(final Request iRequest)
    {
        // The cast runs first, so a request that is not a FormRequest throws here. getSeletion
        // returns rows only if the request is also a SearchRequest.
        this.request = (FormRequest) iRequest;
        List<Object> seletion = getSeletion(iRequest);
        // No selection, zero rows or several rows all return null; only a single row goes on.
        if (seletion != null && seletion.size() == 1)
        {
            response = new Response();
            deviceAction((AFCNodeItem) seletion.get(0));
            return response;
        } else
        {
            return null;
        }
    }
}
