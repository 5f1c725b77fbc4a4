/*
 * Serves paged searches of version switch logs. perform validates the date range from
 * ACCParameterSwitchForm and fetches one page of TapVersionSwitchLog rows through ICommonDAO. It
 * then converts them into ACCVersionSwitchQueryResult rows and wraps them in a TableGrid. convert
 * and checkResult turn dates and version numbers into display text, using the version format from
 * ParameterEditorConfig when one is configured. Rows are fetched only when the running node is at
 * ACC level.
 */
package com.nordano.afc.parameter.query.handler;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.afc.parameter.query.form.ACCParameterSwitchForm;
import com.nordano.afc.parameter.query.form.ACCVersionSwitchQueryResult;
import com.nordano.afc.topology.MetroLine;
import com.nordano.afc.topology.service.IMetroNodeService;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.service.ICommonDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACCVersionSwitchQueryActionHandler extends ActionHandlerAdapter {


	public Response perform(Request request) {
        @SuppressWarnings("unchecked")
        SearchRequest<ACCParameterSwitchForm> searchRequest = (SearchRequest<ACCParameterSwitchForm>) request;
		int pageIndex = searchRequest.getPage();// 页码
		int pageSize = searchRequest.getPageSize();// 每页显示的行数
		SearchResponse response = new SearchResponse();
		TableGrid datagrid = new TableGrid();
        ACCParameterSwitchForm form = searchRequest.getRequestValue();

        Date changedDate = form.getChangedDate();
		Date changedDate2 = form.getChangedDate2();
		// The order check runs only when both dates are set; with one missing, the range is open
		// on that side. For example, start 10:00 and end 09:00 returns an error with no data grid.
		if (changedDate != null && changedDate2 != null) {
			if (changedDate2.before(changedDate)) {
				response.addError("开始时间不能大于结束时间。");
				return response;
			}
		}

		List<ACCVersionSwitchQueryResult> results = new ArrayList<ACCVersionSwitchQueryResult>();
		List<TapVersionSwitchLog> rst = new ArrayList<TapVersionSwitchLog>();
        List<TapVersionSwitchLog> tempRst = null;
		int rstCount = 0;// 总条数

		try {
            PageHolder<TapVersionSwitchLog> page = null;
            ICommonDAO commonDao = Application.getService(ICommonDAO.class);
			// At any other node level no query runs, rstCount stays 0 and the empty-result branch
			// below answers.
			if (AFCApplication.getAFCNode().level() == AFCNodeLevel.ACC) {
                page = commonDao.fetchListByObject(form, pageSize, pageIndex);
                if (null != page) {
                    tempRst = page.getDatas();
                    tempRst.removeAll(rst);
                    results.addAll(0, this.convert(tempRst, "line"));
                    rst.addAll(0, tempRst);
                    rstCount = page.getTotalCount();
                }

			}
			// An empty result still sets an empty grid on page 0, so the response always carries a
			// grid along with the "empty" notice.
			if (rstCount==0 || rst == null|| rst.size() == 0) {
				datagrid.setCurrentPage(0);
                datagrid.setTotalSize(0);
                datagrid.setContent(new ArrayList());
                response.setData(datagrid);
				response.addInformation("查询结果为空。");
				logger.info("查询成功,查出数据总数：" + rstCount);
                return response;
			}
			// A request for page 0 that found rows is turned into page 1 before the page is copied
			// to the grid.
			if (searchRequest.getPage() == 0 && rstCount > 0) {
				searchRequest.setPage(1);
			}
            datagrid.setCurrentPage(searchRequest.getPage());
            datagrid.setContent(results);
            datagrid.setTotalSize(page.getTotalCount());
            response.setData(datagrid);
		} catch (Exception e) {
			e.printStackTrace();
			response.addError("设备参数切换查询失败。", e);
			response.addLog("设备参数切换查询失败。", e);
		}
		return response;
	}

	/**
	 * Builds one result row per log entry, keeping the input order. switchReason is copied as is,
	 * so a null reason stays null rather than becoming "无".
	 */
	private List<ACCVersionSwitchQueryResult> convert(List<TapVersionSwitchLog> data, String nodeType) {
		List<ACCVersionSwitchQueryResult> result = new ArrayList<ACCVersionSwitchQueryResult>();
		for (TapVersionSwitchLog obj : data) {
			ACCVersionSwitchQueryResult rst = new ACCVersionSwitchQueryResult();
			String nodeNameID = "";
			rst.setLineId(nodeNameID);
			
			rst.setNewVersionNumber(checkResult(obj.getNewVersionNumber()));
			rst.setOldVersionNumber(checkResult(obj.getOldVersionNumber()));
			rst.setSwitchDateTime(checkResult(obj.getSwitchDatetime()));
			rst.setSwitchReason(obj.getSwitchReason());
			result.add(rst);
		}
		return result;
	}

	/**
	 * Formats one value for display. Null gives "无", and a Date or Timestamp gives "yyyy-MM-dd
	 * HH:mm:ss" text. A Long uses the version format, which defaults to %X, so 255 becomes "FF".
	 * Zero and any other type also yield "无".
	 */
	private String checkResult(Object object) {
		String rst = "无";
		String format = "%X";// 十六进制
		if (object == null) {
			return rst;
		}
		ParameterEditorConfig parameterEditorConfig = Application
				.getConfig(ParameterEditorConfig.class);
		// Without a ParameterEditorConfig, the hexadecimal default stays in force.
		if (null != parameterEditorConfig) {
			format = parameterEditorConfig.getVersionFormat();
		}
		if (object instanceof Date) {
			// A new SimpleDateFormat is created on each call, so no formatter instance is shared
			// between threads.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 切换时间
			rst = df.format((Date) object);
		} else if (object instanceof java.sql.Timestamp) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 切换时间
			rst = df.format((java.sql.Timestamp) object);
		} else if (Long.class.isAssignableFrom(object.getClass())) {// 按版本号格式显示
			Long longValue = (Long) object;
			if (longValue==0L){
				rst = "无";
			}else {
				rst = String.format(format, (Long) object);	
			}
		}
		return rst;
	}

	/**
	 * Looks up the name of one line through IMetroNodeService. It returns "" when the service
	 * cannot be loaded or no line matches.
	 */
	private String getLineName(Short lineId) {
		String rst = "";
		IMetroNodeService metroNodeService = null;
		try {
			metroNodeService = Application
					.getService(IMetroNodeService.class);
		} catch (ServiceException e) {
			logger.error("IMetroNodeService加载失败");
			e.printStackTrace();
		}
		if (null != metroNodeService) {
			List<MetroLine> tempList = metroNodeService
					.getMetroLine(new Short[] { lineId });
			if (tempList != null && tempList.size() > 0) {
				rst = tempList.get(0).getLineName();
			}
		}
		return rst;
	}

	

}
