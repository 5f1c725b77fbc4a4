/*
 * Query form for shift (TduDuty) records, sorted by dutyScheduleLaunch newest first. Each field's
 * @Condition names the TduDuty column it filters, and @View gives its label in the search panel.
 * The time fields start at DateTimeUtil's current begin and end dates, so an untouched form
 * searches that window. The query handler reads the start and end times to check the range, then
 * passes the whole form to the DAO.
 */
package com.nordano.afc.bom.duty.view;

import com.nordano.afc.bom.duty.TduDuty;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.Date;

/**
 * ClassName: DutyInfoForm 班次查询<br/>
 */
@QueryClass(queryClass = TduDuty.class, orderby = "dutyScheduleLaunch desc")
public class DutyInfoForm<T extends Form> {
    private static final long serialVersionUID = -1807342009931541919L;
    /**
     * Filters the dutyNo column, although the field and its accessors are named dutyInfoId.
     */
    @View(label = "班次编号", checkable = true, checked = false)
    @Condition(column = "dutyNo")
    protected Long dutyInfoId;
    @View(label = "操作员编号", checkable = true, checked = false)
    @Condition(column = "operatorId")
    protected Long operatorId;
    /**
     * The ">" comparison is strict, so a duty launched exactly at startTime is not matched.
     */
    @View(label = "开始时间", type = "DateTime", checkable = true, checked = true)
    @Condition(column = "dutyScheduleLaunch", compareType = ">")
    protected Date startTime = DateTimeUtil.getCurrentBeginDate();
    /**
     * The "<" comparison is strict as well, so a launch exactly at endTime falls outside the
     * range.
     */
    @View(label = "结束时间", type = "DateTime", checkable = true, checked = true)
    @Condition(column = "dutyScheduleLaunch", compareType = "<")
    protected Date endTime = DateTimeUtil.getCurrentEndDate();

    /**
     * Creating the form with no arguments keeps the default time bounds.
     */
    public DutyInfoForm() {

    }

    public Long getDutyInfoId() {
        return dutyInfoId;
    }

    public void setDutyInfoId(Long dutyInfoId) {
        this.dutyInfoId = dutyInfoId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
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


}
