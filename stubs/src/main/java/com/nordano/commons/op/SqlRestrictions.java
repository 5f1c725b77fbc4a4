/*
 * Replacement for the missing framework class com.nordano.commons.op.SqlRestrictions: a condition's
 * text to add to a query.
 */
package com.nordano.commons.op;

public class SqlRestrictions {

	/** " and prop in (v1,v2,...)" for numbers. */
	public static String in(String prop, Integer[] values) {
		StringBuilder text = new StringBuilder(" and ").append(prop).append(" in (");
		for (int i = 0; i < values.length; i++) {
			text.append(i > 0 ? "," : "").append(values[i].intValue());
		}
		return text.append(") ").toString();
	}
}
