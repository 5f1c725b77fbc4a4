/*
 * Replacement for the missing framework class com.nordano.commons.query.QueryFilter: the conditions
 * of a query on one mapped class (property, operator and value: "=" by default, "in" for an array or
 * a collection, ">=", "<="), its order and its page (numbered from 1; size 0 for every row).
 */
package com.nordano.commons.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryFilter {

	/** One condition: property, operator, value. */
	public static class Filter {

		public final String property;

		public final String operator;

		public final Object value;

		Filter(String property, String operator, Object value) {
			this.property = property;
			this.operator = operator;
			this.value = value;
		}
	}

	private final List<Filter> filters = new ArrayList<Filter>();

	/** Properties and whether each is ascending. */
	private final Map<String, Boolean> orders = new LinkedHashMap<String, Boolean>();

	private int pageIndex = 1;

	private int pageSize;

	public void propertyFilter(String property, Object value) {
		propertyFilter(property, value, value instanceof Object[] || value instanceof Collection ? "in" : "=");
	}

	public void propertyFilter(String property, Object value, String operator) {
		filters.add(new Filter(property, operator, value));
	}

	/** The property from the span's start to its end, each when it is set. */
	public void addQueryConditoin(DateSpanCondition condition) {
		if (null != condition.span.getStartDate()) {
			propertyFilter(condition.property, condition.span.getStartDate(), ">=");
		}
		if (null != condition.span.getEndDate()) {
			propertyFilter(condition.property, condition.span.getEndDate(), "<=");
		}
	}

	public void addOrderBy(String property, boolean ascending) {
		orders.put(property, ascending);
	}

	public List<Filter> getFilters() {
		return filters;
	}

	public Map<String, Boolean> getOrders() {
		return orders;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
