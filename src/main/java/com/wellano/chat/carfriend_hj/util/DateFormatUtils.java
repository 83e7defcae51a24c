/*
 * Converts between Date and String with SimpleDateFormat and maps dates to Chinese weekday names.
 * Each call builds its own SimpleDateFormat, so no formatter instance is shared between callers.
 * The parse methods return null instead of throwing when the text does not match the pattern.
 */
package com.wellano.chat.carfriend_hj.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
	/**
	 * Durations in milliseconds: 60000, 3600000 and 86400000.
	 */
	public static final long ONE_MINUTE = 60 * 1000L;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DATE = 24 * ONE_HOUR;

	public static final String DATE_FORMAT_MM = "yy-MM-dd HH:mm";
	public static final String DATE_FORMAT_DD = "yy-MM-dd";
	/**
	 * Index 0 is Sunday, matching Calendar.SUNDAY = 1 after subtracting 1.
	 */
	public static String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	private static final String TAG = "DateUtils";
	
	

	public static String date2String(Date date, String dataStyle) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(dataStyle);
		return dateFormat.format(date);
	}

	/**
	 * Returns null when parsing fails.
	 */
	public static Date string2Date(String date, String dateStyle) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateStyle);
		Date d = null;
		try {
			d = dateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.i(TAG , "string2Date Ex:" + e.toString());
		}
		return d;
	}

	public static Date string2Date(String beginTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Any "/" in the text switches to the slash-separated pattern; otherwise dashes are
		// expected.
		if (beginTime.contains("/"))
			format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d = null;
		try {
			d = format.parse(beginTime);
		} catch (Exception e) {
			Log.i(TAG, "str2Date Ex:" + e.toString());
		}
		return d;
	}


	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs 1 to 7, e.g. Saturday is 7, giving index 6 and "星期六".
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return  weekDaysName[index];
		
	}
	
	public static String getWeekOfDate(String date , String dateStyle) {
		 // Parses with the caller's pattern before the weekday lookup.
		 Date d = string2Date(date, dateStyle);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return  weekDaysName[index];
		
	}
}
