/*
 * Holds passenger-flow counts for one date, line, station and time interval, plus an optional
 * ticket family. The counts cover line entries and exits in the up and down directions, sales,
 * top-ups, and station in and out totals. Counters start at zero and are raised through the add
 * methods, so an instance can be created with only its keys and then accumulated. Equality, hash
 * code and toString use only the date, line, station and interval.
 */
package com.nordano.afc.fileserver.entity;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * 客流统计PO。
 * </p>
 * 
 */
public class TmoOdFlowStats implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 流量日期
	 */
	private Date gatheringDate;

	/**
	 * 线路ID
	 */
	private Short lineId;

	/**
	 * 车站ID
	 */
	private Integer stationId;

	/**
	 * 时间间隔

	 */
	private Integer timeIntervalId;

	/**
	 * 上行入线次数
	 */
	private Integer upInHeadCount = 0;

	/**
	 * 下行入线次数
	 */
	private Integer downInHeadCount = 0;

	/**
	 * 上行出线次数
	 */
	private Integer upOutHeadCount = 0;

	/**
	 * 下行出线次数
	 */
	private Integer downOutHeadCount = 0;

	/**
	 * 售票数
	 */
	private Integer saleCount = 0;

	/**
	 * 充值数
	 */
	private Integer addCount = 0;

	/**
	 * 进站总数
	 */
	private Integer totalIn = 0;

	/**
	 * 出站总数
	 */
	private Integer totalOut = 0;

	/**
	 * 票卡家族
	 */
	private Short ticketFamily = 0;

	/**
	 * Sets the four directional counts as given and leaves the sale, top-up and total counts at
	 * zero; a null count passed here makes its matching add method throw NullPointerException when
	 * it unboxes.
	 */
	public TmoOdFlowStats(Date gatheringDate, Short lineId, Integer stationId,
			Integer timeIntervalId, Integer upInHeadCount,
			Integer downInHeadCount, Integer upOutHeadCount,
			Integer downOutHeadCount, Short ticketFamily) {
		this.gatheringDate = gatheringDate;
		this.lineId = lineId;
		this.stationId = stationId;
		this.timeIntervalId = timeIntervalId;
		this.upInHeadCount = upInHeadCount;
		this.downInHeadCount = downInHeadCount;
		this.upOutHeadCount = upOutHeadCount;
		this.downOutHeadCount = downOutHeadCount;
		this.ticketFamily = ticketFamily;
	}

	/**
	 * Takes the keys plus a ticket family; every counter keeps its zero start.
	 */
	public TmoOdFlowStats(Date gatheringDate, Short lineId, Integer stationId,
			Integer timeIntervalId,  Short ticketFamily) {
		this.gatheringDate = gatheringDate;
		this.lineId = lineId;
		this.stationId = stationId;
		this.timeIntervalId = timeIntervalId;
		this.ticketFamily = ticketFamily;
	}

	/**
	 * The ticket family stays at its field default of 0 here.
	 */
	public TmoOdFlowStats(Date gatheringDate, Short lineId, Integer stationId,
			Integer timeIntervalId) {
		this.gatheringDate = gatheringDate;
		this.lineId = lineId;
		this.stationId = stationId;
		this.timeIntervalId = timeIntervalId;
	}

	/**
	 * Leaves all key fields null and the counters at zero; equals treats two such instances as
	 * equal.
	 */
	public TmoOdFlowStats() {
	}

	/**
	 * Each add unboxes the Integer, adds and reboxes, so a count of 5 with addValue 3 becomes 8
	 * and a negative addValue subtracts. It fails on a null count and wraps past
	 * Integer.MAX_VALUE.
	 */
	public void addUpInHeadCount(int addValue) {
		this.upInHeadCount += addValue;
	}

	public void addDownInHeadCount(int addValue) {
		this.downInHeadCount += addValue;
	}

	public void addUpOutHeadCount(int addValue) {
		this.upOutHeadCount += addValue;
	}

	public void addDownOutHeadCount(int addValue) {
		this.downOutHeadCount += addValue;
	}

	/**
	 * 返回 流量日期
	 * 
	 * @return 流量日期
	 */
	public Date getGatheringDate() {
		return this.gatheringDate;
	}

	/**
	 * 设置 流量日期
	 * 
	 * @param gatheringDate
	 *            流量日期
	 */
	public void setGatheringDate(Date gatheringDate) {
		this.gatheringDate = gatheringDate;
	}

	/**
	 * 返回 线路ID
	 * 
	 * @return 线路ID
	 */
	public Short getLineId() {
		return this.lineId;
	}

	/**
	 * 设置 线路ID
	 * 
	 * @param lineId
	 *            线路ID
	 */
	public void setLineId(Short lineId) {
		this.lineId = lineId;
	}

	/**
	 * 返回 车站ID
	 * 
	 * @return 车站ID
	 */
	public Integer getStationId() {
		return this.stationId;
	}

	/**
	 * 设置 车站ID
	 * 
	 * @param stationId
	 *            车站ID
	 */
	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	/**
	 * 返回 时间间隔

	 * 
	 * @return 时间间隔

	 */
	public Integer getTimeIntervalId() {
		return this.timeIntervalId;
	}

	/**
	 * 设置 时间间隔

	 * 
	 * @param timeIntervalId
	 *            时间间隔

	 */
	public void setTimeIntervalId(Integer timeIntervalId) {
		this.timeIntervalId = timeIntervalId;
	}

	/**
	 * 返回 上行入线次数
	 * 
	 * @return 上行入线次数
	 */
	public Integer getUpInHeadCount() {
		return this.upInHeadCount;
	}

	/**
	 * 设置 上行入线次数
	 * 
	 * @param upInHeadCount
	 *            上行入线次数
	 */
	public void setUpInHeadCount(Integer upInHeadCount) {
		this.upInHeadCount = upInHeadCount;
	}

	/**
	 * 返回 下行入线次数
	 * 
	 * @return 下行入线次数
	 */
	public Integer getDownInHeadCount() {
		return this.downInHeadCount;
	}

	/**
	 * 设置 下行入线次数
	 * 
	 * @param downInHeadCount
	 *            下行入线次数
	 */
	public void setDownInHeadCount(Integer downInHeadCount) {
		this.downInHeadCount = downInHeadCount;
	}

	/**
	 * 返回 上行出线次数
	 * 
	 * @return 上行出线次数
	 */
	public Integer getUpOutHeadCount() {
		return this.upOutHeadCount;
	}

	/**
	 * 设置 上行出线次数
	 * 
	 * @param upOutHeadCount
	 *            上行出线次数
	 */
	public void setUpOutHeadCount(Integer upOutHeadCount) {
		this.upOutHeadCount = upOutHeadCount;
	}

	/**
	 * 返回 下行出线次数
	 * 
	 * @return 下行出线次数
	 */
	public Integer getDownOutHeadCount() {
		return this.downOutHeadCount;
	}

	/**
	 * 设置 下行出线次数
	 * 
	 * @param downOutHeadCount
	 *            下行出线次数
	 */
	public void setDownOutHeadCount(Integer downOutHeadCount) {
		this.downOutHeadCount = downOutHeadCount;
	}

	/**
	 * 返回 票卡家族
	 * 
	 * @return 票卡家族
	 */
	public Short getTicketFamily() {
		return this.ticketFamily;
	}

	/**
	 * 设置 票卡家族
	 * 
	 * @param ticketFamily
	 *            票卡家族
	 */
	public void setTicketFamily(Short ticketFamily) {
		this.ticketFamily = ticketFamily;
	}

	/**
	 * Prints only the four key fields, so counts and ticket family do not show in logs.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("gatheringDate", getGatheringDate())
				.append("lineId", getLineId())
				.append("stationId", getStationId())
				.append("timeIntervalId", getTimeIntervalId()).toString();
	}

	/**
	 * Compares only the date, line, station and interval, so two instances that differ only in
	 * ticket family or counts are equal.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof TmoOdFlowStats))
			return false;
		TmoOdFlowStats castOther = (TmoOdFlowStats) other;
		return new EqualsBuilder().append(this.getGatheringDate(),
				castOther.getGatheringDate()).append(this.getLineId(),
				castOther.getLineId()).append(this.getStationId(),
				castOther.getStationId()).append(this.getTimeIntervalId(),
				castOther.getTimeIntervalId()).isEquals();
	}

	/**
	 * Built from the same four fields as equals, so equal instances always share a hash code, as
	 * hash-based collections require.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getGatheringDate()).append(
				getLineId()).append(getStationId()).append(
				getTimeIntervalId()).toHashCode();
	}

	public void setSaleCount(Integer saleCount) {
		this.saleCount = saleCount;
	}

	/**
	 * Adds the argument to the running sale count rather than replacing it as setSaleCount does.
	 */
	public void addSaleCount(int saleCount) {
		this.saleCount+=saleCount;
		
	}

	public Integer getSaleCount() {
		return this.saleCount;
	}

	public void setAddCount(Integer addCount) {
		this.addCount = addCount;
	}

	/**
	 * Increments addCount, the count read through getAddCount and replaced by setAddCount.
	 */
	public void addValueCount(int addCount) {
		this.addCount += addCount;
	}

	/**
	 * These are the running station in and out totals; unlike the directional counts, no
	 * constructor sets them.
	 */
	public void addTotalIn(int addValue) {
		this.totalIn+=addValue;
	}

	public void addTotalOut(int addValue) {
		this.totalOut+=addValue;
	}

	public Integer getAddCount() {
		return this.addCount;
	}

	public void setTotalIn(Integer totalIn) {
		this.totalIn = totalIn;
	}

	public Integer getTotalIn() {
		return this.totalIn;
	}

	public void setTotalOut(Integer totalOut) {
		this.totalOut = totalOut;
	}
	/**
	 * Starts at zero and changes only through setTotalOut or addTotalOut.
	 */
	public Integer getTotalOut() {
		return this.totalOut;
	}
}
