/*
 * Applies the submitted SimulatorConfigInfo form. It copies the three values into fields and
 * reconfigures every device held by the DeviceManager with the period and batch count. It then
 * sets the manager's simulation interval and replies with code 1 and a success note.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.device.DeviceManager;
import com.nordano.afc.simulator.ui.form.SimulatorConfigInfo;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;

import java.util.Collection;

public class EquConfigHandler extends ActionHandlerAdapter {

    int frequency;
    int packCount;
    private int random;

    public Response perform(Request iRequest)
    {
        // The request must be a FormRequest carrying a SimulatorConfigInfo. All three form values
        // must be non-null, because they are unboxed into int fields.
        FormRequest<SimulatorConfigInfo> req = (FormRequest<SimulatorConfigInfo>) iRequest;

        Response response = new Response();

        SimulatorConfigInfo form = (SimulatorConfigInfo) req.getForm().getEntity();

        this.frequency = form.getFrequency();
        this.packCount = form.getPackCount();
        this.random = form.getRandomTime();

        Collection<AbstractAFCNode> devices = DeviceManager.getInstance().getDevices();
        for (AbstractAFCNode dev : devices)
        {
            dev.reConfig(frequency, packCount);
        }
        DeviceManager.getInstance().setRandomTime(random);

        response.addInformation("设置成功。");
        response.setCode(1);

        return response;
    }

    public boolean prepare(Request iRequest) {
        return true;
    }
}
