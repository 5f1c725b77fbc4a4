/*
 * Holds per-section passenger counts for one business day and time interval, keyed by section id,
 * day and interval id. The three-argument constructor starts the up, down and total counts at zero
 * so callers can build them up with the add methods. The six-argument constructor loads finished
 * figures. Equality and hashing use the key and the up and down counts, but not the total.
 */
package com.nordano.afc.fileserver.entity;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class TmoSectionOdFlowStats implements Serializable {

	private static final long serialVersionUID = -181224628569762556L;

	private Long sectionId;

	private Date businessDay;

	private Integer timeIntervalId;
	
	/**
	 * Starts at zero rather than null, so addUpCount works on a freshly keyed object without a
	 * prior set.
	 */
	private Long upCount = 0L;
	
	private Long downCount = 0L;
	
	private Long totalCount = 0L;

	public TmoSectionOdFlowStats() {

	}
	
	public TmoSectionOdFlowStats(Long sectionId,Date businessDay,Integer timeIntervalId){
		this.sectionId=sectionId;
		this.businessDay=businessDay;
		this.timeIntervalId=timeIntervalId;
	}
	
	/**
	 * Counts given here replace the zero defaults; the add methods need them non-null because they
	 * unbox the current value.
	 */
	public TmoSectionOdFlowStats(Long sectionId,Date businessDay,Integer timeIntervalId,Long upCount,Long downCount,Long totalCount){
		this.sectionId=sectionId;
		this.businessDay=businessDay;
		this.timeIntervalId=timeIntervalId;
		this.upCount=upCount;
		this.downCount=downCount;
		this.totalCount=totalCount;
	}
	
	public Long getSectionId() {
		return sectionId;
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public Date getBusinessDay() {
		return businessDay;
	}

	public void setBusinessDay(Date businessDay) {
		this.businessDay = businessDay;
	}

	public Integer getTimeIntervalId() {
		return timeIntervalId;
	}

	public void setTimeIntervalId(Integer timeIntervalId) {
		this.timeIntervalId = timeIntervalId;
	}

	public Long getUpCount() {
		return upCount;
	}

	public void setUpCount(Long upCount) {
		this.upCount = upCount;
	}

	public Long getDownCount() {
		return downCount;
	}

	public void setDownCount(Long downCount) {
		this.downCount = downCount;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Unboxes, adds and reboxes, widening the int delta to long; adding 3 to a count of 5 gives 8,
	 * and a negative delta subtracts.
	 */
	public void addUpCount(int addValue){
		this.upCount+=addValue;
	}
	
	public void addDownCount(int addValue){
		this.downCount+=addValue;
	}
	
	public void addTotalCount(int addValue){
		this.totalCount+=addValue;
	}
	
	public String toString() {
		return new ToStringBuilder(this).append("sectionId", getSectionId())
				.append("businessday", getBusinessDay())
				.append("timeIntervalId", getTimeIntervalId())
				.append("upCount", getUpCount())
				.append("downCount", getDownCount())
				.append("totalCount", getTotalCount()).toString();
	}

	/**
	 * A null or any other type gives false through instanceof. totalCount is left out, so objects
	 * that differ only in total compare equal, which matches hashCode below.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TmoSectionOdFlowStats))
			return false;
		TmoSectionOdFlowStats castOther = (TmoSectionOdFlowStats) other;
		return new EqualsBuilder().append(getSectionId(),
				castOther.getSectionId()).append(getBusinessDay(),
				castOther.getBusinessDay()).append(getTimeIntervalId(),
				castOther.getTimeIntervalId()).append(getUpCount(),
				castOther.getUpCount()).append(getDownCount(),
				castOther.getDownCount()).isEquals();
	}

	/**
	 * Hashes the same five fields that equals compares, so equal objects always produce the same
	 * hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getSectionId()).append(
				getBusinessDay()).append(getTimeIntervalId()).append(
				getUpCount()).append(getDownCount()).toHashCode();
	}
}
