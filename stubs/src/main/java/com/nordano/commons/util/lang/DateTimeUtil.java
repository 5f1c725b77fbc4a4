/*
 * Replacement for the missing framework class com.nordano.commons.util.lang.DateTimeUtil: dates.
 */
package com.nordano.commons.util.lang;

import java.text.ParseException;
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

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTime_String() {
		return formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDateString() {
		return formatDateToString(new Date(), "yyyy-MM-dd");
	}

	/** The date of the text in a SimpleDateFormat pattern. */
	public static Date parseStringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a date of " + pattern + ": " + text, e);
		}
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
