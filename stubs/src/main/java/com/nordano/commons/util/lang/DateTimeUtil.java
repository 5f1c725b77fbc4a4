/*
 * Replacement for the missing framework class com.nordano.commons.util.lang.DateTimeUtil: dates.
 */
package com.nordano.commons.util.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

	public static Date getNow() {
		return new Date();
	}

	/** The date in a SimpleDateFormat pattern, such as yyyy-MM-dd HH:mm:ss. */
	public static String formatDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The last millisecond of the date's day. */
	public static Date endDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
}
