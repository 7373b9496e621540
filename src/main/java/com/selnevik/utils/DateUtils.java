package com.selnevik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm", in the device time zone.
 * Parsers return null for text they cannot read.
 */
public class DateUtils {

	private static final String DAY = "yyyy-MM-dd";
	private static final String MINUTE = "yyyy-MM-dd HH:mm";
	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** Today, "yyyy-MM-dd". */
	public static String formatDate() {
		return formatDate(new Date(), DAY);
	}

	public static String formatDate(Date date) {
		return formatDate(date, DAY);
	}

	/** Epoch milliseconds as "yyyy-MM-dd". */
	public static String formatDate(long millis) {
		return formatDate(new Date(millis), DAY);
	}

	/** date in the given pattern; "" for a null date. */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
	public static String formatDateTimeminute(long millis) {
		return formatDate(new Date(millis), MINUTE);
	}

	/** Now, "yyyy-MM-dd HH:mm". */
	public static String formatMinute() {
		return formatDate(new Date(), MINUTE);
	}

	/** Parses "yyyy-MM-dd HH:mm". */
	public static Date formatDateToMinute(String text) {
		return parse(text, MINUTE);
	}

	/** Parses "yyyy-MM-dd". */
	public static Date parseDate(String text) {
		return parse(text, DAY);
	}

	/** Parses "yyyy-MM-dd" (same as parseDate). */
	public static Date formatDateFromeString(String text) {
		return parse(text, DAY);
	}

	/** "星期一".."星期日"; "" for a null date. */
	public static String formatDateToWeek(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Month and day, e.g. "8月16日". */
	public static String formatDateWithoutYear(Date date) {
		return formatDate(date, "M月d日");
	}

	private static Date parse(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
