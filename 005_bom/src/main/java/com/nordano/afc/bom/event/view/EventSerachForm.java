/*
 * Query form for equipment events (TmoEquEvent), sorted newest occurTime first. The user's
 * eventLevel is a bitmask and is not used as a filter directly. The query handler turns it into
 * eventLevelList, and that list filters the statusLevel column. The occurTime bounds start at
 * DateTimeUtil's current begin and end dates.
 */
package com.nordano.afc.bom.event.view;

import com.nordano.afc.bom.event.TmoEquEvent;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.NoCondition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

/**
 * 设备事件查询。
 */
@QueryClass(queryClass = TmoEquEvent.class, orderby = "occurTime desc")
public class EventSerachForm<T extends Form> {
    @Condition(column = "eventStatus")
    protected Short eventStatus;
    @NoCondition
    protected Short eventLevel;
    /**
     * Built by the handler from eventLevel before each query and matched against statusLevel with
     * "in".
     */
    @Condition(column = "statusLevel", compareType = "in")
    protected Object[] eventLevelList;

    /**
     * The ">" comparison is strict, so an event at exactly startTime is excluded.
     */
    @View(label = "开始时间", type = "DateTime", checkable = true, checked = true)
    @Condition(column = "occurTime", compareType = ">")
    protected Date startTime = DateTimeUtil.getCurrentBeginDate();
    /**
     * The "<" comparison is strict as well, so an event at exactly endTime falls outside the
     * range.
     */
    @View(label = "结束时间", type = "DateTime", checkable = true, checked = true)
    @Condition(column = "occurTime", compareType = "<")
    protected Date endTime = DateTimeUtil.getCurrentEndDate();

    public EventSerachForm() {

    }

    public Short getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(Short eventStatus) {
        this.eventStatus = eventStatus;
    }

    public Short getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(Short eventLevel) {
        this.eventLevel = eventLevel;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Object[] getEventLevelList() {
        return eventLevelList;
    }

    public void setEventLevelList(Object[] eventLevelList) {
        this.eventLevelList = eventLevelList;
    }
}
