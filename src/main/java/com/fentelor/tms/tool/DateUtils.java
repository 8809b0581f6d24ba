/*
 * Converts between epoch milliseconds, Date objects and display text. Some methods choose a short
 * or long pattern by whether the time falls on today's date, and others apply one fixed pattern.
 * Parsing uses DEFAULT_PATTERN. Each call builds a new formatter, so no formatter state is shared
 * between calls.
 */
package com.fentelor.tms.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static boolean isSameDay(Date d1, Date d2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(d1);
		cal2.setTime(d2);
		// Year and day-of-year must both match in the default time zone, so the same day-of-year
		// in different years counts as a different day.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
				.get(Calendar.DAY_OF_YEAR);
	}

	public static String parseDate4Common(long time) {
		Date dateToFormat = new Date(time);
		Date today = new Date();
		// Times on today's date show only hour and minute, and any other date also shows year,
		// month and day.
		if (isSameDay(dateToFormat, today)) {
			SimpleDateFormat s = new SimpleDateFormatThreadSafe("HH:mm");
			return s.format(time);
		} else {
			SimpleDateFormat s = new SimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm");
			return s.format(time);
		}
	}

	public static String parseDate4Meassage(long time) {
		Date dateToFormat = new Date(time);
		Date today = new Date();
		if (isSameDay(dateToFormat, today)) {
			SimpleDateFormat s = new SimpleDateFormatThreadSafe("HH:mm");
			return s.format(time);
		} else {
			SimpleDateFormat s = new SimpleDateFormatThreadSafe("MM-dd");
			return s.format(time);
		}
	}

	public static String parseDate4GiftRecord(long time) {
		SimpleDateFormat s = new SimpleDateFormatThreadSafe("HH:mm");
		return s.format(time);
	}

	public static long getTimeMillsFromDateStr(String dateStr){
		SimpleDateFormat dateFormat = new SimpleDateFormatThreadSafe(DEFAULT_PATTERN);
		Date result = null;
		try {
			result = dateFormat.parse(dateStr);
			return result.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A string that does not match DEFAULT_PATTERN gives 0, which is the same value as the
		// epoch itself.
		return 0;
	}

	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 毫秒转 分秒格式
	 * mm:ss格式
	 */
	public static String formatForMS(long time) {
		Date date = new Date(time);
		// The fields are read as a clock time in the default zone, so 90000 ms gives 01:30 where
		// that zone's offset is whole hours.
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		String tmsTime = format.format(date);
		return tmsTime;
	}

	/**
	 * 毫秒转 时分秒格式
	 * hh:mm:ss格式
	 */
	public static String formatForHMS(long time) {
		Date date = new Date(time);
		// hh is the 12-hour field, so hours run from 01 to 12 and no AM/PM marker is shown.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
		String tmsTime = format.format(date);
		return tmsTime;
	}

	/**
	 * 毫秒转 月日时分格式
	 * MM-dd HH:mm格式
	 */
	public static String formatForTMS(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String tmsTime = format.format(date);
		return tmsTime;
	}

	/**
	 * 毫秒转 年月日格式
	 * yyyy-MM-dd 格式
	 */
	public static String formatForYMD(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String tmsTime = format.format(date);
		return tmsTime;
	}

	/**
	 * 毫秒转 月日格式
	 * MM-dd 格式
	 */
	public static String formatForMD(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String tmsTime = format.format(date);
		return tmsTime;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 日期字符串转 月日格式
	 * MM-dd 格式
	 */
	public static String formatForMD4Trap(String str) {
		// An unparsable string becomes time 0 through getTimeMillsFromDateStr, so the result is
		// the epoch's month and day in the default zone.
		Date date = new Date(getTimeMillsFromDateStr(str));
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String tmsTime = format.format(date);
		return tmsTime;
	}

}
