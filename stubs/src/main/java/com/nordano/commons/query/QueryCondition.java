/*
 * Replacement for the missing framework class com.nordano.commons.query.QueryCondition: a further
 * condition of a query, property = value.
 */
package com.nordano.commons.query;

public class QueryCondition {

	private final String property;

	private final Object value;

	public QueryCondition(String property, Object value) {
		this.property = property;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}
}
