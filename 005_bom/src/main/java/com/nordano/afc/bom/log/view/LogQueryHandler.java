/*
 * Serves a paged log search. It checks the time range in the LogSearchForm and turns the level
 * bitmask into a list of levels. It then fetches a page of OpLog records through ICommonDAO and
 * copies each into a LogInfoItem inside a TableGrid. Notices go back as information on the
 * SearchResponse, while any exception becomes one ErrorMessage and is logged.
 */
package com.nordano.afc.bom.log.view;

import com.nordano.commons.service.OpLog;
import com.nordano.commons.application.Application;
import com.nordano.commons.collection.PageHolder;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.ErrorMessage;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.query.QueryCondition;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志查询处理器
 */
public class LogQueryHandler extends ActionHandlerAdapter{

	@SuppressWarnings("unchecked")
	public Response perform(Request request) {
		
		SearchResponse resp = new SearchResponse();
		SearchRequest searchRequest = (SearchRequest)request;
		try{
			Form<LogSearchForm> form = ((SearchRequest)request).getForm();
			LogSearchForm logInfoForm = (LogSearchForm) form.getEntity();
			Date startTime = logInfoForm.getStartTime();
	    	Date endTime = logInfoForm.getEndTime();
	    	
	    	if (startTime != null && endTime != null) {
	    		// Equal times are rejected too, so start must be strictly before end; the response
	    		// then goes back with no data.
	    		if(startTime.equals(endTime) || startTime.after(endTime)){
	    			resp.addInformation("开始时间不能大于或者等于结束时间。");
					return resp;
	    		}
			}
	    	ICommonDAO commonDao=(ICommonDAO)Application.getService(ICommonDAO.class);
	    	TableGrid data = new TableGrid();
	    	int pageIndex = searchRequest.getPage();
			int pageSize = searchRequest.getPageSize();
			// The action labelled 查询 always starts again at page 1, while any other action keeps
			// the page the request asks for.
			if(request.getAction().getText().equals("查询")){
				data.setCurrentPage(1);
				pageIndex = 1;
			}else{
				data.setCurrentPage(searchRequest.getPage());
				pageIndex = searchRequest.getPage();
			}
			Short logclass = logInfoForm.getLogClass();
			List<Short> list = new ArrayList<Short>();
			if(logclass !=null ){
				// 按位选择日志等级：bit0 -> 1，bit1 -> 2，bit2 -> 3
				if((logclass&0x01)==0x01){
					list.add((short)1);
				}
				if(((logclass>>1)&0x01)==0x01){
					list.add((short)2);
				}
				if(((logclass>>2)&0x01)==0x01){
					list.add((short)3);
				}
				// For example, logclass 5 (binary 101) gives [1, 3]; a value of 0 gives an empty
				// array rather than null.
				logInfoForm.setLogClassList(list.toArray());
			}else{
				logInfoForm.setLogClassList(null);
			}
	    	PageHolder page = commonDao.fetchListByObject(form, pageSize, pageIndex, new QueryCondition[0]);
	    	List<OpLog> logInfoList = (List<OpLog>)page.getDatas();
	    	List<LogInfoItem> logInfoItemList = new ArrayList<LogInfoItem>();
	    	for(OpLog tsyOplog:logInfoList){
	    		LogInfoItem logInfoItem = new LogInfoItem();
	    		logInfoItem.setOperatorId(tsyOplog.getOperatorId());
	    		logInfoItem.setLogDesc(tsyOplog.getLogDesc());
	    		logInfoItem.setOccurTime(DateTimeUtil.formatDate(tsyOplog.getOccurTime(),"yyyy-MM-dd HH:mm:ss"));
	    		// shortValue on a record with a null level throws NullPointerException, which
	    		// sends the whole query to the catch below.
	    		int logClass = tsyOplog.getLogClass().shortValue();
	    		
	    		logInfoItem.setLogClass(logClass);
	    		logInfoItemList.add(logInfoItem);
	    	}
	    	data.setContent(logInfoItemList);
			if (pageIndex > -1) {
				data.setTotalSize(page.getTotalCount());
				data.setPageSize(page.getPageSize());
			}
	    	resp.setData(data);
	    	// An empty page still gets its TableGrid set, and the notice is added alongside it.
	    	if(logInfoList.size()==0){
		    	resp.addInformation("查询结果为空。");
	    	}
		}catch(Exception e){
			List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
			errors.add(new ErrorMessage(e.getMessage()));
			resp.setErrors(errors);
			
			logger.error("日志记录查询异常",e);
		}
		return resp;
	}

}
