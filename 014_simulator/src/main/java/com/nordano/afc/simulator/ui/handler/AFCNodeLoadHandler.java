/*
 * Loads the device list for the UI table: perform asks the injected DeviceService for all node
 * items and returns them wrapped in a TableGrid as the response value.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.simulator.service.DeviceService;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.spring.Autowire;

public class AFCNodeLoadHandler extends ActionHandlerAdapter {

    @Autowire
    private DeviceService deviceService;

    @Override
    public Response perform(Request iRequest) {
        final Response response = new Response();

        try
        {
            TableGrid grid = loadNodeList();
            response.setValue(grid);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        return response;
    }

    private TableGrid loadNodeList() throws ServiceException {
        TableGrid grid = new TableGrid();
        grid.setContent(deviceService.getAfcNodeItems());
        return grid;
    }
}
