/*
 * One row of the mode-history detail table. It uses @ColumnView annotations, each naming a column
 * and optionally a convertor class that turns the stored code or date into display text. Rows are
 * filled through the setters.
 */
package com.nordano.afc.opt.view.result;

import com.nordano.afc.entity.convertor.AFCModeCodeConvertor;
import com.nordano.afc.parameter.convertor.AFCParameterStatusConvertor;
import com.nordano.afc.topology.convertor.MetroNodeConvertor;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.convert.DateTimeConvertor;

import java.util.Date;

public class WaiverDateListInfoResult {

	/**
	 * Has no convertor, so the row number is shown as set; the code that fills the rows supplies
	 * it, for example 1, 2 and 3 for three rows.
	 */
	@ColumnView(name = "序号" )
	private int index;
	
	/**
	 * A String here, while the query form interface exposes the version number as a Long.
	 */
	@ColumnView(name = "模式履历版本号" )
	private String WaiverDateVersionId;

	/**
	 * Named statusType but shown under the "version type" column through
	 * AFCParameterStatusConvertor.
	 */
	@ColumnView(name = "版本类型", convertor = AFCParameterStatusConvertor.class)
	private int statusType ;
	
	@ColumnView(name = "模式名称/类型", convertor = AFCModeCodeConvertor.class)
	private int MODEType;
	
	/**
	 * Line and station both go through MetroNodeConvertor, so each stored id is turned into the
	 * column text "line/number" or "station/number".
	 */
	@ColumnView(name = "线路/编号", convertor = MetroNodeConvertor.class)
	private long lineId ;
	
	@ColumnView(name = "车站/编号", convertor = MetroNodeConvertor.class)
	private long stationId;
	
	/**
	 * Start and end times both use DateTimeConvertor, so they are formatted the same way.
	 */
	@ColumnView(name = "模式开始时间", convertor = DateTimeConvertor.class)
	private Date startTime;
	
	@ColumnView(name = "模式结束时间", convertor = DateTimeConvertor.class)
	private Date endTime;

	public String getWaiverDateVersionId() {
		return WaiverDateVersionId;
	}

	public void setWaiverDateVersionId(String waiverDateVersionId) {
		WaiverDateVersionId = waiverDateVersionId;
	}

	public int getMODEType() {
		return MODEType;
	}

	public void setMODEType(int type) {
		MODEType = type;
	}

	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}

	public long getStationId() {
		return stationId;
	}

	public void setStationId(long stationId) {
		this.stationId = stationId;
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

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
}
