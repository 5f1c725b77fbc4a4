/*
 * Pages through parameter switch log records for the selected lines, stations or devices,
 * optionally limited to one day. The form is filled in place: the changed date becomes a start and
 * end window, and ids of the most specific selected kind are set with matching node types. After
 * the DAO fetches a page, the ids, node types and dates are cleared, so a reused form carries none
 * of them into the next query.
 */
package com.nordano.afc.parameter.query.handler;

import com.nordano.afc.dic.AFCDeviceType;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.query.form.ParameterSwitchForm;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.MetroStation;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.lang.PairValue;
import com.nordano.commons.service.ICommonDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VersionSwitchQueryActionHandler extends ActionHandlerAdapter {

	public Response perform(Request request) {

		@SuppressWarnings("unchecked")
		SearchRequest<ParameterSwitchForm> searchRequest = (SearchRequest<ParameterSwitchForm>) request;
		int pageIndex = searchRequest.getPage();
		int pageSize = searchRequest.getPageSize();
		SearchResponse response = new SearchResponse();
		TableGrid datagrid = new TableGrid();
		
		ParameterSwitchForm form = (ParameterSwitchForm) searchRequest.getRequestValue();

		List<Object> nodeList = searchRequest.getSelection();
		
		form.getParameterType();
		// nodeList is assumed non-null; an empty selection returns an empty grid with a prompt.
		if (nodeList.size() == 0) {
			response.addInformation("请至少选择一个节点。");
			response.setData(datagrid);
			return response;
		}
		
		Date changedDate = form.getChangedDate();			
		if(changedDate!=null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(changedDate);
			// Calendar.HOUR_OF_DAY is the 24-hour field, so the window spans from 00:00:01 to
			// 23:59:59 of the whole day.
			cal.set(Calendar.HOUR_OF_DAY, 00);
			cal.set(Calendar.MINUTE, 00);			
			cal.set(Calendar.SECOND, 1);
			// Milliseconds are not reset, so both bounds keep those of the changed date.
			form.setStartDate(cal.getTime());				    
			
			// The same Calendar is reused; the start was already taken as a separate Date by
			// getTime, so these changes do not alter it.
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			
			form.setEndDate(cal.getTime());
		}
		
		List<Short> lineList = new ArrayList<Short>();
		List<Integer> stationList = new ArrayList<Integer>();
		List<Long> equipList = new ArrayList<Long>();
		
		// Null entries and other types are skipped, and each node goes into exactly one list.
		for (Object node : nodeList) {
			if(node!=null) {
				if(node instanceof MetroLine) {
					lineList.add(((MetroLine)node).getLineID());
					continue;
				}
				
				if(node instanceof MetroStation) {
					stationList.add(((MetroStation)node).getId().getStationId());
					continue;
				}
				
				if(node instanceof MetroDevice) {
					equipList.add(((MetroDevice)node).getId().getDeviceId());
					continue;
				}			
			}
		}
		
		try {
			PageHolder<TapVersionSwitchLog> page = null;
			
			ICommonDAO commonDao = (ICommonDAO) Application
					.getService(ICommonDAO.class);
			
			// Only one list is queried, with devices first, then stations, then lines: selecting a
			// line and a device queries only the device.
			if(equipList.size()>0) {
				// Every key in the "SLE" device group is added as a node type and must be a Short.
				List<PairValue<Object, String>> group = AFCDeviceType.getInstance().getByGroup("SLE");
				for(PairValue pairValue : group) {
					form.addNodeType((Short)pairValue.getKey());
				}
				
				form.setDeviceIds(equipList);
				page = commonDao.fetchListByObject(form,
						pageSize, pageIndex);	
				
				// This id reset runs only when the fetch returns normally.
				form.setDeviceIds(null);
			}
			else if(stationList.size()>0) {
				form.addNodeType(AFCDeviceType.SC);
				form.setStationIds(stationList);
				page = commonDao.fetchListByObject(form,
						pageSize, pageIndex);
				form.setStationIds(null);
			}
			else if(lineList.size()>0){				
				form.addNodeType(AFCDeviceType.LC);
				form.setLineIds(lineList);
				page = commonDao.fetchListByObject(form,
						pageSize, pageIndex);
				form.setLineIds(null);
			}
			// Clears node types from whichever branch ran; an exception skips this.
			form.getNodeType().clear();
			
			// page stays null when the selection held no line, station or device.
			if (page == null || page.getTotalCount() == 0) {
				datagrid.setCurrentPage(0);
				datagrid.setTotalSize(0);
				response.setData(datagrid);
				response.addInformation("查询结果为空。");
				return response;
			}
			// Unlike the date-independent handlers, the grid below reads the updated page, so page
			// 0 shows as 1.
			if (searchRequest.getPage() == 0)
				searchRequest.setPage(1);		
			
			datagrid.setCurrentPage(searchRequest.getPage());
			datagrid.setContent(page.getDatas());
			datagrid.setTotalSize(page.getTotalCount());
			response.setData(datagrid);
		} catch (Exception e) {
			e.printStackTrace();
			response.addError("设备参数切换查询失败。", e);
			response.addLog("设备参数切换查询失败。", e);
		}finally {
			// Runs on every path out of the try, so the date window never outlives this query.
			form.setStartDate(null);
			form.setEndDate(null);
		}
		
		return response;

	}
}
