/*
 * Replacement for the missing framework class com.nordano.commons.util.Format: texts of numbers.
 */
package com.nordano.commons.util;

import java.text.DecimalFormat;

public class Format {

	/** An amount of money with two decimals, in groups of thousands when grouping is true. */
	public static String money(double value, boolean grouping) {
		return new DecimalFormat(grouping ? "#,##0.00" : "0.00").format(value);
	}
}
