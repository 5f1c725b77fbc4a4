/*
 * Replacement for the missing framework class com.nordano.commons.query.DateSpanCondition: a date
 * property within a span (QueryFilter.addQueryConditoin).
 */
package com.nordano.commons.query;

import com.nordano.commons.lang.DateSpan;

public class DateSpanCondition {

	final String property;

	final DateSpan span;

	public DateSpanCondition(String property, DateSpan span) {
		this.property = property;
		this.span = span;
	}
}
