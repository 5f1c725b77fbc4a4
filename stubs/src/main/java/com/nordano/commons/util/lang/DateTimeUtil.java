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
	/** The date's text, yyyy-MM-dd. */
	public static String getDate(Date date) {
		return formatDateToString(date, "yyyy-MM-dd");
	}

	/** Today at a time of day given in seconds since midnight. */
	public static Date getDate(Long seconds) {
		return new Date(getCurrentBeginDate().getTime() + seconds * 1000L);
	}

	/** The date in a SimpleDateFormat pattern. */
	public static String formatDate(Date date, String pattern) {
		return formatDateToString(date, pattern);
	}

	/** Now in a SimpleDateFormat pattern. */
	public static String formatCurrentDateToString(String pattern) {
		return formatDateToString(new Date(), pattern);
	}

	/** The date so many days later (earlier for a negative count); null for null. */
	public static Date getDateDiff(Date date, int days) {
		if (null == date) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/** How many days the first date's day lies after the second's (negative: before). */
	public static long daysBetweenDates(Date date, Date other) {
		return Math.round((getBeginDate(date).getTime() - getBeginDate(other).getTime()) / (24 * 3600 * 1000.0));
	}

	/** The date's day at 00:00. */
	public static Date beginDate(Date date) {
		return getBeginDate(date);
	}

	/** The number (from 0) of the interval of so many minutes of its day that the time falls in. */
	public static int convertTimeToIndex(Date time, short minutes) {
		return (int) ((time.getTime() - getBeginDate(time).getTime()) / 60000L / minutes);
	}

	/** Now to the minute, yyyy-MM-dd HH:mm. */
	public static String getCurrentDateInMinString() {
		return formatDateToString(new Date(), "yyyy-MM-dd HH:mm");
	}

	/** Today at 00:00. */
	public static Date getCurrentBeginDate() {
		return getBeginDate(new Date());
	}

	/** Today at 23:59:59.999. */
	public static Date getCurrentEndDate() {
		return endDate(new Date());
	}

	private static Date getBeginDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
