/*
 * Formats the current time and converts date strings between fixed patterns, including a relative
 * "time ago" label. Each method builds its own SimpleDateFormat except getDate(String), which
 * stores its formatter in a static field shared by getDate() and getDateTime(). Parse failures
 * turn into null, or into "---" for the relative label, rather than exceptions.
 */
package com.wellano.chat.carfriend_hj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeRender {

	private static final String TAG = "TimeRender";
	private static SimpleDateFormat formatBuilder;

	public static String getDate(String s) {
		formatBuilder = new SimpleDateFormat(s);
		return formatBuilder.format(new Date());
	}

	public static String getDate() {

		return TimeRender.getDate("MM-dd  HH:mm:ss");
	}

	public static String getDateTime() {

		return TimeRender.getDate("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Parsing and reformatting with one pattern normalizes the text, so unpadded fields gain
	 * leading zeros. A slash anywhere switches to the slash pattern; on parse failure null is
	 * returned.
	 */
	public static String fomateDateString(String str) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		if (str.contains("/")) {
			simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		}
			
		try {
			str = simpleDateFormat.format(simpleDateFormat.parse(str));
			Logger.i(TAG, "dateStr:" + str);
		} catch (ParseException e) {
			e.printStackTrace();
			str = null;
		}

		return str;
	}
	public static String fomateDate(String str) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			str = simpleDateFormat.format(simpleDateFormat.parse(str));
			Logger.i(TAG, "dateStr:" + str);
		} catch (ParseException e) {
			e.printStackTrace();
			str = null;
		}

		return str;
	}
	public static String fomateDate(String fmtTemplate,Date date) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				fmtTemplate);
		String str = "";
		try {
			str = simpleDateFormat.format(date);
			Logger.i(TAG, "dateStr:" + str);
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}

		return str;
	}

	public static String string2DataString(String str) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			if (str.contains("/")) {
				simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}

			Logger.i(TAG, "date str:" + str);
			
			// Example: a time 90,000,000 ms ago gives days 1 and the label 1天前; 5,400,000 ms gives
			// days 0 and hours 1, so 1小时前.
			long time = simpleDateFormat.parse(str).getTime();
			long delta = System.currentTimeMillis() - time;

			long days = delta / (1000 * 60 * 60 * 24);
			long hours = (delta % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (delta % (1000 * 60 * 60)) / (1000 * 60);

			Logger.i(TAG, "d:" + days + "h:" + hours + "m:" + minutes);

			// A future time gives a negative delta: beyond a day, days is negative and the result
			// is empty; within a day, integer division gives days 0, and a negative hours also
			// yields empty.
			if (days > 0)
				str = days + "天前";
			else if (days == 0) {
				if (hours > 0)
					str = hours + "小时前";
				else if (hours == 0) {
					if (minutes > 0)
						str = minutes + "分钟前";
					else
						str = "刚刚";
				} else {
					str = "";
				}
			} else {
				str = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "---";

		}

		return str;
	}

	/**
	 * @param date
	 * @return 返回date对应的星期信息
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		String[] weekDaysCode = { "0", "1", "2", "3", "4", "5", "6" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays from 0.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}

	/**
	 * @return 系统时间(GMT+8)
	 */
	public static String getSystemTime() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Fixed at GMT+8 regardless of the device zone, unlike getDate, which uses the default
		// zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String timeString = dateFormat.format(date);
		return timeString;
	}

}
