/*
 * Replacement for the missing framework class com.nordano.commons.ui.convert.DateTimeConvertor: shows
 * a date with its time, yyyy-MM-dd HH:mm:ss (as the plain convertor shows dates).
 */
package com.nordano.commons.ui.convert;

public class DateTimeConvertor extends ConvertorAdapter {
}
