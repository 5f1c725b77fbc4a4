/*
 * Builds a parameter version table for topology nodes picked by the user. Based on the level of
 * the running node (ACC, LC or SC), perform turns the selected lines, stations or devices into
 * MetroDeviceId keys, and device keys win over line or station keys. It asks IVersionQueryService
 * for one page of per-node rows and puts the top-level row first. It also registers its own search
 * action as the page-changed action, so paging runs this handler again.
 */
package com.nordano.afc.parameter.query.handler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.parameter.service.IVersionQueryService;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroDeviceId;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;

import java.util.ArrayList;
import java.util.List;

public class VersionQueryActionHandler extends ActionHandlerAdapter {
	/**
	 * 样式文件表名称
	 */
	private String styleTableName = null;
	
	public String getStyleTableName() {
		return styleTableName;
	}

	public void setStyleTableName(String styleTableName) {
		this.styleTableName = styleTableName;
	}

	public Response perform(Request request) {

	    @SuppressWarnings("unchecked")
		SearchRequest searchRequest = (SearchRequest)request;
		SearchResponse response = new SearchResponse();		
		
		SearchFunction function = (SearchFunction)searchRequest.getAction().getFunction();
		// The same action handles page changes, so moving between pages calls perform again with a
		// new page index.
		function.setPageChangedAction(searchRequest.getAction());
		TableGrid datagrid = new TableGrid();
	    if (null != this.styleTableName) {
		    datagrid.setStyle(this.styleTableName);
	    }		
		int pageIndex = searchRequest.getPage();
		
		// A negative page is clamped to 0; the service later gets pageIndex - 1, so page 1 maps to
		// index 0.
		if (pageIndex < 0) pageIndex = 0;

		// The selected tree objects are read from getValue here.
		List<Object> selectedObjects = (List<Object>) searchRequest.getValue();

		if (selectedObjects != null && selectedObjects.size() > 0) {
			List<MetroDeviceId> selectedNodeList = null;
			List<MetroDeviceId> selectedLineStationNodeList = new ArrayList<MetroDeviceId>();
			List<MetroDeviceId> selectedDeviceNodeList = new ArrayList<MetroDeviceId>();
			AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
			// At ACC level only MetroLine objects count, and each key holds only a line id.
			if(nodeType==AFCNodeLevel.ACC)
			{
				for(Object object:selectedObjects)
				{
					if(object instanceof MetroLine)
					{
						MetroDeviceId deviceId = new MetroDeviceId();
						deviceId.setLineId(((MetroLine)object).getLineID());
						selectedLineStationNodeList.add(deviceId);
					}
				}
			}
			else if(nodeType==AFCNodeLevel.LC)
			{
				// At LC level, stations and devices go into separate lists, and any other object
				// is ignored.
				for(Object object:selectedObjects)
				{
					if(object instanceof MetroStation)
					{
						MetroDeviceId deviceId = new MetroDeviceId();
						deviceId.setLineId(((MetroStation)object).getId().getLineId());
						deviceId.setStationId(((MetroStation)object).getId().getStationId());
						// A station key uses the station's node id from AFCApplication.getNodeId
						// as its device id.
						deviceId.setDeviceId(AFCApplication.getNodeId(((MetroStation)object).getId().getStationId()));
						selectedLineStationNodeList.add(deviceId);
					}
					if(object instanceof MetroDevice)
					{
						MetroDeviceId deviceId = new MetroDeviceId();
						deviceId.setLineId(((MetroDevice)object).getId().getLineId());
						deviceId.setStationId(((MetroDevice)object).getId().getStationId());
						deviceId.setDeviceId(((MetroDevice)object).getId().getDeviceId());
						selectedDeviceNodeList.add(deviceId);
					}
				}				
			}
			else if(nodeType==AFCNodeLevel.SC)
			{
				// At SC level only devices are collected.
				for(Object object:selectedObjects)
				{
					if(object instanceof MetroDevice)
					{
						MetroDeviceId deviceId = new MetroDeviceId();
						deviceId.setLineId(((MetroDevice)object).getId().getLineId());
						deviceId.setStationId(((MetroDevice)object).getId().getStationId());
						deviceId.setDeviceId(((MetroDevice)object).getId().getDeviceId());
						selectedDeviceNodeList.add(deviceId);
					}
				}				
			}	
			
			// Any device wins: at LC level, picking two stations and one device queries only that
			// device.
			if(selectedDeviceNodeList.size()>0)
			{
				selectedNodeList = selectedDeviceNodeList;
			}
			else
			{
				selectedNodeList = selectedLineStationNodeList;
			}
			
			// Also reached when the level is not ACC, LC or SC, because both lists then stay
			// empty.
			if (selectedNodeList.size() <= 0) {
				datagrid.setCurrentPage(1);
				datagrid.setTotalSize(0);
				datagrid.setPageSize(searchRequest.getPageSize());
				response.setData(datagrid);
				response.addInformation("请至少选择一个节点。");
				return response;
			}
			try {

				IVersionQueryService service = (IVersionQueryService)Application.getService(IVersionQueryService.class);

				// A null page is treated as empty; the list must allow add(0, ...) for the insert
				// below.
				List<Object[]> nextLines = service.nextLinesParameterVersionQuery(selectedNodeList, pageIndex -1, searchRequest.getPageSize());
				if (nextLines == null) {
					nextLines = new ArrayList<Object[]>();
				}
				
				
				
				Object[] topLine = service.topLineParameterVersionQuery();
				if (topLine == null) {
					topLine = new Object[0];
				}

				// The top row always comes first, so the content can hold one more row than the
				// page size, and it is an empty array when the service returns null.
				nextLines.add(0, topLine);

				datagrid.setCurrentPage(pageIndex);
				// The total is the number of selected nodes, not the number of rows returned.
				datagrid.setTotalSize(selectedNodeList.size());
				datagrid.setContent(nextLines);
				datagrid.setPageSize(searchRequest.getPageSize());				
				response.setData(datagrid);
			} catch (Exception e) {
				// The failure is reported and logged, and the grid is never set on the response.
				response.addError("参数版本查询失败。", e);
				response.addLog("参数版本查询失败。", e);
			}
			return response;
		}
		else
		{
			// Nothing was selected at all, so an empty first page comes back with the prompt.
			datagrid.setCurrentPage(1);
			datagrid.setTotalSize(0);
			datagrid.setPageSize(searchRequest.getPageSize());
			response.setData(datagrid);
			response.addInformation("请至少选择一个节点。");
			return response;
		}
	}
}
