/*
 * Handles the equipment event search and returns one page of events as coloured table rows. It
 * first rejects an empty or reversed time range and picks the page from the triggering action. It
 * then decodes the form's eventLevel bitmask into eventLevelList, which must happen before the DAO
 * reads the form. Each TmoEquEvent is copied into a TmoEquEventItem, with the node id shown in
 * hex, the tag name and id joined, the time formatted and the status turned into text. Any
 * exception inside the try block becomes an ErrorMessage on the response and is logged.
 */
package com.nordano.afc.bom.event.view;

import com.nordano.afc.bom.event.TmoEquEvent;
import com.nordano.afc.dic.AFCEventLevel;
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
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备事件查询 <br/>
 */
public class TmoEquEventQueryHandler extends ActionHandlerAdapter {

    @Override
    public Response perform(Request request) {
        SearchResponse resp = new SearchResponse();
        SearchRequest searchRequest = (SearchRequest) request;
        try {

            Form<EventSerachForm> form = ((SearchRequest) request).getForm();
            EventSerachForm eventSerachForm = form.getEntity();
            Date startTime = eventSerachForm.getStartTime();
            Date endTime = eventSerachForm.getEndTime();
            // Runs only when both bounds are set. Equal bounds are rejected because the strict
            // comparisons could match nothing, and the early return skips the query.
            if (startTime != null && endTime != null && (startTime.equals(endTime) || startTime.after(endTime))) {
                resp.addInformation("开始时间不能大于或者等于结束时间。");
                return resp;
            }
            ICommonDAO commonDao = Application.getService(ICommonDAO.class);

            TableGrid data = new TableGrid();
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
            // Example: eventLevel 5 (binary 101) gives [NORMAL, ALARM], and 2 gives [WARNING].
            // Bits above bit 2 are ignored.
            Short eventLevel = eventSerachForm.getEventLevel();
            List<Short> list = new ArrayList<Short>();
            if (eventLevel != null) {
                // 按位选择事件等级：第0位正常，第1位警告，第2位报警
                if ((eventLevel.shortValue() & 0x0001) == 1) {
                    list.add(AFCEventLevel.NORMAL.shortValue());
                }
                if (((eventLevel.shortValue() >> 1) & 0x0001) == 1) {
                    list.add(AFCEventLevel.WARNING.shortValue());
                }
                if (((eventLevel.shortValue() >> 2) & 0x0001) == 1) {
                    list.add(AFCEventLevel.ALARM.shortValue());
                }
                // The result is an Object[] to match the field's type. When eventLevel is 0 the
                // list is empty, so the "in" condition receives no values.
                eventSerachForm.setEventLevelList(list.toArray());
            } else {
                // Setting null here means no level list from an earlier call on the same form
                // object can still apply.
                eventSerachForm.setEventLevelList(null);
            }
            // Reads the eventLevelList set just above, together with the other annotated fields of
            // EventSerachForm.
            PageHolder page = commonDao.fetchListByObject(form, pageSize, pageIndex);
            //事件记录列表
            List tmoEquEventList = page.getDatas();
            List<TmoEquEventItem> logInfoItemList = new ArrayList<TmoEquEventItem>();
            for (Object eventdata : tmoEquEventList) {
                // Each row is cast to TmoEquEvent, the class named in EventSerachForm's
                // @QueryClass.
                TmoEquEvent tmoEquEvent = (TmoEquEvent) eventdata;
                TmoEquEventItem tmoEquEventItem = new TmoEquEventItem();
                // Example: node id 255 is shown as "FF".
                tmoEquEventItem.setNodeId(Long.toHexString(tmoEquEvent.getNodeId()).toUpperCase());
                tmoEquEventItem.setTagName(tmoEquEvent.getTagName() + "/" + tmoEquEvent.getTagId());
                tmoEquEventItem.setTagValue(tmoEquEvent.getTagValue());
                // Copies the raw level; the item works out its colour and level name from this
                // value.
                tmoEquEventItem.setLevel(tmoEquEvent.getStatusLevel());
                tmoEquEventItem.setEvtDesc(tmoEquEvent.getEvtDesc());
                tmoEquEventItem.setOccurTime(DateTimeUtil.formatDate(tmoEquEvent.getOccurTime(), "yyyy-MM-dd HH:mm:ss"));
                // Status 2 shows as "已上传" (uploaded) and 1 as "未上传" (not uploaded); any other
                // value shows "未知状态" (unknown).
                short eventStatus = tmoEquEvent.getEventStatus();
                String eventStatusName = "未知状态";
                if (eventStatus == 2) {
                    eventStatusName = "已上传";
                } else if (eventStatus == 1) {
                    eventStatusName = "未上传";
                }
                tmoEquEventItem.setEventStatus(eventStatusName);
                logInfoItemList.add(tmoEquEventItem);
            }
            // The grid holds the converted items, not the raw entities.
            data.setContent(logInfoItemList);
            if (pageIndex > -1) {
                //设置结果集总数和每页数据
                data.setTotalSize(page.getTotalCount());
                data.setPageSize(page.getPageSize());
            }
            resp.setData(data);

            // Counts the raw list, which has one entry for each converted item.
            if (tmoEquEventList.size() == 0) {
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
