/*
 * Answers device parameter version searches. perform turns the selected topology objects into
 * MetroDeviceId lists according to the running node's level. It asks IVersionQueryService for one
 * page of version rows, puts a top row first and returns them in a TableGrid. It also registers
 * the current action as the search function's page-change action. An optional table style can be
 * injected through styleTableName.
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

@SuppressWarnings("unchecked")
public class DeviceVersionQueryActionHandler extends ActionHandlerAdapter {
	/**
	 * 设备版本查询表格样式
	 */
    private String styleTableName = null;

	public String getStyleTableName() {
		return styleTableName;
	}

	public void setStyleTableName(String styleTableName) {
		this.styleTableName = styleTableName;
	}

	public Response perform(Request request) {
		SearchRequest searchRequest = (SearchRequest) request;
		SearchResponse response = new SearchResponse();
		
		SearchFunction function = (SearchFunction)searchRequest.getAction().getFunction();
				
		function.setPageChangedAction(searchRequest.getAction());//设置刷新的action为当前请求action
		
		
		TableGrid datagrid = new TableGrid();
		
		if (null != styleTableName) {
			datagrid.setStyle(styleTableName);
		}
		int pageIndex = searchRequest.getPage();// 页码
		// Negative page numbers are clamped to 0 before being used for the service call and the
		// grid's current page.
		if (pageIndex < 0){
            pageIndex = 0;
        }
		List<Object> selectedObjects = (List<Object>) searchRequest.getValue();
		// With nothing selected, the reply is an empty grid on page 1 with the request's page size
		// and a prompt to choose a device node.
		if (selectedObjects == null || selectedObjects.size() <= 0) {
			datagrid.setCurrentPage(1);
            datagrid.setTotalSize(0);
            datagrid.setPageSize(searchRequest.getPageSize());
            response.setData(datagrid);
			response.addInformation("请至少选择一个设备节点。");
			return response;
		}

		List<MetroDeviceId> selectedNodeList = null;
        List<MetroDeviceId> selectedLineStationNodeList = new ArrayList<MetroDeviceId>();
		List<MetroDeviceId> selectedDeviceNodeList = new ArrayList<MetroDeviceId>();

		// Line objects at ACC and station objects at LC go into selectedLineStationNodeList, while
		// devices at LC and SC go into selectedDeviceNodeList. Objects of any other type are
		// skipped.
		AFCNodeLevel nodeType = AFCApplication.getAFCNode().level();
		if (nodeType == AFCNodeLevel.ACC) {
            for (Object object : selectedObjects) {
				if (object instanceof MetroLine) {
					MetroDeviceId deviceId = new MetroDeviceId();
					deviceId.setLineId(((MetroLine) object).getLineID());
					selectedLineStationNodeList.add(deviceId);
				}
			}
		} else if (nodeType == AFCNodeLevel.LC) {
			for (Object object : selectedObjects) {
				if (object instanceof MetroStation) {
					MetroDeviceId deviceId = new MetroDeviceId();
					deviceId.setLineId(((MetroStation) object).getId()
								.getLineId());				
					deviceId.setStationId(((MetroStation) object).getId()
								.getStationId());	
				
                    selectedLineStationNodeList.add(deviceId);
				}
				
				if (object instanceof MetroDevice) {
					MetroDeviceId deviceId = new MetroDeviceId();
					deviceId.setLineId(((MetroDevice) object).getId().getLineId());	
					deviceId.setStationId(((MetroDevice) object).getId().getStationId());			
					deviceId.setDeviceId(((MetroDevice) object).getId().getDeviceId());
                    selectedDeviceNodeList.add(deviceId);
				}
			}
		} else if (nodeType == AFCNodeLevel.SC) {
			for (Object object : selectedObjects) {
				if (object instanceof MetroDevice) {
					MetroDeviceId deviceId = new MetroDeviceId();
					deviceId.setLineId(((MetroDevice) object).getId().getLineId());	
					deviceId.setStationId(((MetroDevice) object).getId().getStationId());			
					deviceId.setDeviceId(((MetroDevice) object).getId().getDeviceId());
                    selectedDeviceNodeList.add(deviceId);
				}
			}
		}
		// Only device ids become selectedNodeList. So a selection with no devices, such as lines
		// alone at ACC, ends in the select-device prompt below.
		if (selectedDeviceNodeList.size() > 0) {
			selectedNodeList = selectedDeviceNodeList;
		}
		if (selectedNodeList != null && selectedNodeList.size() > 0) {
			try {
				IVersionQueryService service = Application
						.getService(IVersionQueryService.class);				
				
				// The page index is passed minus one, so page 1 is sent as 0. A null result from
				// the service is treated as no rows.
				List<Object[]> nextLines=service.nextLinesParameterVersionQuery(
						selectedNodeList, pageIndex - 1,
						searchRequest.getPageSize());
				if (nextLines == null) {
					 nextLines = new ArrayList<Object[]>();
				}				
				
				// The service's top row, or an empty array if it returns null, is inserted at
				// index 0. The content therefore always has one row more than the page fetched.
				Object[] topLine=service.topLineParameterVersionQuery();
				if(topLine == null) {
					topLine = new Object[0];
				}
		
				// 首行版本信息放在最前面
				nextLines.add(0, topLine);
				
				datagrid.setCurrentPage(pageIndex);
				// The total size is the count of selected devices. For example, selecting 5
				// devices gives 5, whatever number of rows the service returned.
				datagrid.setTotalSize(selectedNodeList.size());// 总条数
				datagrid.setContent(nextLines);
				datagrid.setPageSize(searchRequest.getPageSize());
				response.setData(datagrid);
			} catch (Exception e) {
				response.addError("设备参数版本查询失败。");
				response.addLog("设备参数版本查询失败。", e);
			}
		} else {
            datagrid.setCurrentPage(1);
            datagrid.setTotalSize(0);
            datagrid.setPageSize(searchRequest.getPageSize());
            response.setData(datagrid);
			response.addInformation("请至少选择一个设备节点。");
		}
		return response;
	}

}
