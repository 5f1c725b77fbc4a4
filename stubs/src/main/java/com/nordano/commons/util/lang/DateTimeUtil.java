/*
 * Replacement for the missing framework class com.nordano.commons.util.lang.DateTimeUtil: dates.
 */
package com.nordano.commons.util.lang;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

	public static Date getNow() {
		return new Date();
	}

	/** The date in a SimpleDateFormat pattern, such as yyyy-MM-dd HH:mm:ss. */
	public static String formatDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
