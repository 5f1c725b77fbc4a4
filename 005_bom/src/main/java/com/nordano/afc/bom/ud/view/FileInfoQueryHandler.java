/*
 * Runs a paged search of file-message records from the criteria in FileInfoForm and rejects an
 * empty or reversed time range. It then fills each row's display type name and upload status text
 * and returns the rows in a TableGrid. Any exception is logged and reported as an error on the
 * response instead of propagating.
 */
package com.nordano.afc.bom.ud.view;

import com.nordano.afc.bom.ud.TsyMessageData;
import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.dic.annotation.DicItem;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.service.ICommonDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileInfoQueryHandler extends ActionHandlerAdapter {

	@Override
	public Response perform(Request request) {
		SearchResponse resp = new SearchResponse();
		SearchRequest searchRequest = (SearchRequest) request;
		try {
			Form<FileInfoForm> form = ((SearchRequest) request).getForm();
			FileInfoForm filInfoForm = form.getEntity();
			Date startTime = filInfoForm.getStartTime();
			Date endTime = filInfoForm.getEndTime();
			// Equal times also count as invalid, so 10:00 to 10:00 is rejected; the query is
			// skipped and only the message is returned.
			if (startTime != null && endTime != null
					&& ( startTime.equals(endTime) ||  startTime.after(endTime ))) {
				resp.addInformation("开始时间不能大于或者等于结束时间。");
				return resp;
			}
			ICommonDAO commonDao = (ICommonDAO) Application
					.getService(ICommonDAO.class);
			TableGrid data = new TableGrid();
			int pageIndex = searchRequest.getPage();
			int pageSize = searchRequest.getPageSize();
			// The query action always starts from page one, while other actions such as paging
			// keep the page the request asks for.
			if (request.getAction().getText().equals("查询")) {
				data.setCurrentPage(1);
				pageIndex = 1;
			} else {
				data.setCurrentPage(searchRequest.getPage());
				pageIndex = searchRequest.getPage();
			}
			PageHolder page = commonDao.fetchListByObject(form, pageSize,
					pageIndex);
			List tradeDataList = page.getDatas();
			for (Object tradeData : tradeDataList) {
				TsyMessageData tsyMessageData = (TsyMessageData) tradeData;
				// Looks up the numeric file type in the device file type dictionary and shows that
				// entry's description.
				DicItem dicItem = AFCDeviceFileType.getInstance()
						.getDicItemByName(tsyMessageData.getFileType().intValue());
				tsyMessageData.setFileTypeName(dicItem.desc());
				// Status 1 shows as uploaded, and any other value shows as not uploaded.
				tsyMessageData.setFileStatusString(tsyMessageData
						.getFileStatus().shortValue() == 1 ? "已上传" : "未上传");
			}

			data.setContent(tradeDataList);
			if (pageIndex > -1) {
				data.setTotalSize(page.getTotalCount());
				data.setPageSize(page.getPageSize());
			}
			resp.setData(data);
			// An empty page still returns the grid, with an added informational note.
			if (tradeDataList.size() == 0)
				resp.addInformation("查询结果为空。");
		} catch (Exception e) {
			List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
			errors.add(new ErrorMessage(e.getMessage()));
			resp.setErrors(errors);
			logger.error("文件查询异常", e);
		}
		return resp;
	}

}
