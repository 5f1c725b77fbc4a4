/*
 * Base for table actions that act on each selected device row. perform reads the selection from a
 * SearchRequest and calls the subclass's deviceAction on each non-null AFCNodeItem. It then
 * reloads every node item into a grid on the response. The response is kept in a field so that
 * deviceAction implementations can write to it during the call. prepare always lets the action
 * run.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.service.DeviceService;
import com.nordano.afc.simulator.ui.data.AFCNodeItem;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.table.TableGrid;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceActionHandler extends ActionHandlerAdapter {

    private DeviceService deviceService;
    /**
     * Shared per-call response, replaced at the start of each perform. Subclasses should touch it
     * only during a call that has assigned it.
     */
    protected Response response;

    public abstract void deviceAction(AFCNodeItem afcNodeItem);

    /**
     * Returns the selected rows only for a SearchRequest. Any other request type yields null,
     * which perform treats as nothing to do.
     */
    protected List<Object> getSeletion(Request iRequest)
    {
        List<Object> selected = null;

        if (iRequest instanceof SearchRequest)
        {
            SearchRequest req = (SearchRequest) iRequest;
            selected = req.getSelection();
        }
        return selected;
    }

    @Override
    public Response perform(Request iRequest)
    {
        response = new Response();

        try
        {
            deviceService = (DeviceService) Application.getService(DeviceService.class);
            List<Object> sitems = getSeletion(iRequest);
            // A null selection returns null with no error. The finally block still runs and loads
            // the grid into the discarded response.
            if (sitems == null)
            {
                return null;
            }
            // An empty selection returns code 1 and a prompt to pick at least one device, plus the
            // grid set in finally.
            if (sitems.size() == 0)
            {
                response.setCode(1);
                response.addError("请至少选择一个设备。");
                return response;
            }
            for (Object object : sitems)
            {
                // Each element must be an AFCNodeItem, or the cast throws and is caught below.
                // Rows handled before the failure keep their changes.
                AFCNodeItem afcNodeItem = (AFCNodeItem) object;
                if (afcNodeItem != null)
                {
                    deviceAction(afcNodeItem);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception replaces the error list with a single message built from the exception
            // text.
            List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
            errors.add(new ErrorMessage(e.getMessage()));
            response.setErrors(errors);
        } finally
        {
            // The grid is reloaded after both success and failure so that the table shows the new
            // device state. This relies on deviceService having been looked up at the top of the
            // try block.
            TableGrid grid = new TableGrid();
            grid.setContent(deviceService.getAfcNodeItems());
            response.setValue(grid);
        }

        return response;
    }
    
    @Override
    public boolean prepare(Request iRequest)
    {
        return true;
    }
}
