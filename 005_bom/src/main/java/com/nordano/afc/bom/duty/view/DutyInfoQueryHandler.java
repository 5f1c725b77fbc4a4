/*
 * Handles the shift search action and returns one page of TduDuty rows in a SearchResponse. It
 * rejects an empty or reversed time range before touching the database. It then picks the page
 * number from the triggering action and fetches that page through ICommonDAO, letting the form's
 * annotations build the query. The rows go into a TableGrid unchanged. Any exception inside the
 * try block becomes an ErrorMessage on the response and is logged.
 */
package com.nordano.afc.bom.duty.view;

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
import com.nordano.commons.service.ICommonDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ClassName: DutyInfo 班次查询<br/>
 */
public class DutyInfoQueryHandler extends ActionHandlerAdapter {

    @Override
    public Response perform(Request request) {
        SearchResponse resp = new SearchResponse();
        SearchRequest searchRequest = (SearchRequest) request;
        try {

            Form<DutyInfoForm> form = ((SearchRequest) request).getForm();
            DutyInfoForm tradeDataForm = form.getEntity();
            Date startTime = tradeDataForm.getStartTime();
            Date endTime = tradeDataForm.getEndTime();
            // The check runs only when both bounds are set; if either is null the query proceeds.
            // Equal bounds are rejected too, because the strict ">" and "<" conditions could never
            // match anything. The early return leaves the response without data.
            if (startTime != null && endTime != null && (startTime.equals(endTime) || startTime.after(endTime))) {
                resp.addInformation("开始时间不能大于或者等于结束时间。");
                return resp;
            }
            ICommonDAO commonDao = Application.getService(ICommonDAO.class);

            TableGrid data = new TableGrid();
            // The value read here is replaced in both branches below.
            int pageIndex = searchRequest.getPage();
            int pageSize = searchRequest.getPageSize();
            //如果点击查询按钮，则取第一页的数据
            if (request.getAction().getText().equals("查询")) {
                data.setCurrentPage(1);
                pageIndex = 1;
            } else {
                data.setCurrentPage(searchRequest.getPage());
                pageIndex = searchRequest.getPage();
            }

            // The whole form is passed, so DutyInfoForm's @Condition fields and @QueryClass
            // ordering decide the SQL filters and sort.
            PageHolder page = commonDao.fetchListByObject(form, pageSize, pageIndex);
            //班次记录列表
            List tradeDataList = page.getDatas();
            for (Object tradeData : tradeDataList) {
            }
            // The DAO rows are shown as they are, without being turned into item objects.
            data.setContent(tradeDataList);
            if (pageIndex > -1) {
                //设置结果集总数和每页数据
                data.setTotalSize(page.getTotalCount());
                data.setPageSize(page.getPageSize());
            }
            resp.setData(data);

            // The grid is still set on an empty result, so the table clears; the message only
            // tells the user why.
            if (tradeDataList.size() == 0) {
                resp.addInformation("查询结果为空。");
            }
        } catch (Exception e) {
            // The exception text becomes the single error message, and the response may carry no
            // table data.
            List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
            errors.add(new ErrorMessage(e.getMessage()));
            resp.setErrors(errors);
            logger.error("交易记录查询异常", e);
        }
        return resp;
    }

}
