/*
 * Replacement for the missing framework class com.nordano.commons.lang.DateSpan: a span of time,
 * the value of a "DateSpan" form input.
 */
package com.nordano.commons.lang;

import java.util.Date;

public class DateSpan {

	private Date startDate;

	private Date endDate;

	public DateSpan(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
