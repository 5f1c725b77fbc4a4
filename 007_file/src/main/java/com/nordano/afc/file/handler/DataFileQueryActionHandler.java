/*
 * Runs the paged device-data-file search. It gathers device ids from the selected nodes, reads the
 * DataFileSearchCondition and checks the query period and time range. It then fetches one page and
 * the total count from IDeviceDataFileService. Results and messages travel only through the
 * SearchResponse, and exceptions are logged and turned into an error message.
 */
package com.nordano.afc.file.handler;

import com.nordano.afc.file.form.DataFileSearchCondition;
import com.nordano.afc.file.service.IDeviceDataFileService;
import com.nordano.afc.file.view.DeviceDataFileQueryItem;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.commons.framework.function.editor.SearchActionHandlerAdapter;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.spring.Autowire;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：数据文件查询Handler
 */
public class DataFileQueryActionHandler extends SearchActionHandlerAdapter {

	@Autowire
	private IDeviceDataFileService deviceDataFileService;

	@SuppressWarnings("unchecked")
	public void perform(SearchRequest request, SearchResponse response) {
		List<DeviceDataFileQueryItem> list = null;
		List<Object> nodeList = (List<Object>) request.getValue();
		if (nodeList.size() > 0) {
			List<Long> searchDeviceList = new ArrayList<Long>();
			// Long nodes are used as ids directly and MetroDevice nodes supply their device id;
			// other nodes are skipped.
			for (int i = 0; i < nodeList.size(); i++) {
				Object object = nodeList.get(i);
				if (object instanceof Long && object != null) {
					Long did = (Long) object;
					searchDeviceList.add(did);
				} else if (object instanceof MetroDevice && object != null) {
					Long did = ((MetroDevice) object).getId().getDeviceId();
					searchDeviceList.add(did);
				}
			}
			Long[] deviceIds = searchDeviceList.toArray(new Long[] {});
			try {
				DataFileSearchCondition searchForm = (DataFileSearchCondition) request.getRequestValue();
				Date startTime = searchForm.getBeginTime();
				Date endTime = searchForm.getEndTime();
				Integer queryPeriod = searchForm.getQueryPeriod();
				String fileName = searchForm.getFileName();
				Short fileType = searchForm.getFileType();
				// The Integer status is converted through its decimal string, so 1 becomes "1" and
				// then Short 1. A null or out-of-range status throws here and lands in the catch
				// below.
				Short fileStatus = Short.valueOf(searchForm.getFileStatus()+"");
				Short uploadStatus = searchForm.getUploadStatus();
				// The period check comes before the time check, so a missing period is reported
				// even when the times are also invalid.
				if(queryPeriod == null){
					response.addInformation("请选择查询周期。");
					return;
				}
				if(startTime!=null && endTime!=null ){
					if (startTime.equals(endTime)||startTime.after(endTime)) {
						response.addInformation("开始时间不能大于或者等于结束时间。");
						return;
					}
				}
				// Both service calls get the same filters in the same order, and only the list
				// call takes page and page size.
				list = deviceDataFileService.getDeviceDataFilesViewList(queryPeriod,null,null,deviceIds,fileName, fileType,uploadStatus,startTime,endTime,request.getPage(),request.getPageSize(),fileStatus);
				int totalNum = deviceDataFileService.getDeviceDataFilesCount(queryPeriod, null, null, deviceIds, fileName, fileType, uploadStatus, startTime, endTime,fileStatus);
				// An empty page leaves total size and content unset and only adds an information
				// message.
				if (list != null && !list.isEmpty()) {
					response.getData().setTotalSize(totalNum);
					response.getData().setContent(list);
				} else {
					response.addInformation("查询结果为空。");
				}
			} catch (Exception e) {
				logger.error("数据文件查询失败", e);
				response.addError("数据文件查询失败。");
			}
		}else{
			response.addInformation("请至少选择一个设备。");
		}
	}
}
