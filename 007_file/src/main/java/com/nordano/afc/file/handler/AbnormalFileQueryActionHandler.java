/*
 * Runs the paged abnormal-file search. It collects device ids from the selected tree nodes, reads
 * the filter bean from the request and rejects an empty node list or a non-increasing time range.
 * It then asks IDeviceDataFileService for one page and the total count. Results and messages go
 * back only through the SearchResponse, and any exception from the form cast or the service
 * becomes a logged error plus an error message.
 */
package com.nordano.afc.file.handler;

import com.nordano.afc.file.form.AbnormalFileSearchCondition;
import com.nordano.afc.file.service.IDeviceDataFileService;
import com.nordano.afc.file.view.AbnormalFileQueryItem;
import com.nordano.afc.topology.MetroDevice;
import com.nordano.commons.framework.function.editor.SearchActionHandlerAdapter;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.spring.Autowire;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：异常文件查询Handler
 */
public class AbnormalFileQueryActionHandler extends SearchActionHandlerAdapter {

	@Autowire
	private IDeviceDataFileService deviceDataFileService;

	@SuppressWarnings("unchecked")
	public void perform(SearchRequest request, SearchResponse response) {
		List<AbnormalFileQueryItem> list = null;
		List<Object> nodeList = (List<Object>) request.getValue();
		if (nodeList.size() > 0) {
			List<Long> searchDeviceList = new ArrayList<Long>();
			// Nodes may be raw Long ids or MetroDevice objects. Any other node type is dropped
			// without a message, so the id array can be shorter than the selection.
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
				AbnormalFileSearchCondition searchForm = (AbnormalFileSearchCondition) request.getRequestValue();
				String fileName = searchForm.getFileName();
				Short abnormalType = searchForm.getAbnormalType();
				Date startTime = searchForm.getBeginTime();
				Date endTime = searchForm.getEndTime();
				// The range check runs only when both ends are set. For example, a begin of 10:00
				// and an end of 10:00 fails here, so no service call is made.
				if(startTime!=null && endTime!=null ){
					if (startTime.equals(endTime)||startTime.after(endTime)) {
						response.addInformation("开始时间不能大于或者等于结束时间。");
						return;
					}
				}
				list = deviceDataFileService.getAbnormalFilesViewList(null, null, deviceIds, fileName, startTime,endTime, abnormalType,request.getPage(),request.getPageSize());
				// The count method takes the abnormal type before the two times, unlike the list
				// method, so the argument order must follow each signature.
				int totalNum = deviceDataFileService.getAbnormalFilesCount(null, null, deviceIds, fileName, abnormalType,startTime,endTime);
				// The total is set only when the page has rows; an empty page yields just an
				// information message.
				if (list != null && !list.isEmpty()) {
					response.getData().setTotalSize(totalNum);
					response.getData().setContent(list);
				} else {
					response.addInformation("查询结果为空。");
				}
			} catch (Exception e) {
				logger.error("异常文件查询失败", e);
				response.addError("异常文件查询失败。");
			}
		}else{
			response.addInformation("请至少选择一个设备。");
		}
	}
}
