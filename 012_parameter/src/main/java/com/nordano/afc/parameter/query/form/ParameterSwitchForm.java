/*
 * Declares the query form for the version switch log, ordered newest first by switchDatetime. The
 * fields shown with @View are filled by the user, while the other condition fields are set by the
 * handler before the query runs. Each @Condition field names the log column it filters and how.
 */
package com.nordano.afc.parameter.query.form;

import com.nordano.afc.parameter.entity.TapVersionSwitchLog;
import com.nordano.commons.annotation.Condition;
import com.nordano.commons.annotation.NoCondition;
import com.nordano.commons.annotation.QueryClass;
import com.nordano.commons.ui.anotation.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 版本切换查询窗口: the switch log of chosen lines, stations or devices, of a parameter type and a day.
 * The handler turns the day into the start and end of the period and sets the nodes and their types.
 */
@QueryClass(queryClass = TapVersionSwitchLog.class, orderby = "switchDatetime desc")
public class ParameterSwitchForm {

	/**
	 * checkable marks the condition as optional, to be switched on or off in the form.
	 */
	@View(label = "参数类型", checkable = true)
	@Condition(column = "paramType")
	private Short parameterType;

	@View(label = "切换日期", type = "Date", checkable = true)
	@NoCondition
	private Date changedDate;

	/**
	 * Both bounds are inclusive, so a switch at the exact start or end instant is kept.
	 */
	@Condition(column = "switchDatetime", compareType = ">=")
	private Date startDate;

	@Condition(column = "switchDatetime", compareType = "<=")
	private Date endDate;

	/**
	 * Starts empty, not null, so addNodeType can append at once; it is an ArrayList, so adding the
	 * same type twice keeps both copies.
	 */
	@Condition(column = "nodeType", compareType = "in")
	private Collection<Short> nodeType = new ArrayList<Short>();

	/**
	 * deviceIds, stationIds and lineIds stay null until the handler sets them, and each becomes an
	 * in condition on its column.
	 */
	@Condition(column = "nodeId", compareType = "in")
	private List<Long> deviceIds;

	@Condition(column = "stationId", compareType = "in")
	private List<Integer> stationIds;

	@Condition(column = "lineId", compareType = "in")
	private List<Short> lineIds;

	public Short getParameterType() {
		return parameterType;
	}

	public Date getChangedDate() {
		return changedDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void addNodeType(Short type) {
		nodeType.add(type);
	}

	public Collection<Short> getNodeType() {
		return nodeType;
	}

	public void setDeviceIds(List<Long> deviceIds) {
		this.deviceIds = deviceIds;
	}

	public void setStationIds(List<Integer> stationIds) {
		this.stationIds = stationIds;
	}

	public void setLineIds(List<Short> lineIds) {
		this.lineIds = lineIds;
	}
}
