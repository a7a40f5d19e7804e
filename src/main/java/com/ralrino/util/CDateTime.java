package com.ralrino.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates as the store's texts: "yyyy-MM-dd HH:mm:ss" unless a pattern is given. */
public class CDateTime {
	public static String convertDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date convertStringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static String getCurrentTimeString() {
		return convertDateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** The time as digits only, for ids made from it. */
	public static String getCurrentTimeString2() {
		return convertDateToString(new Date(), "yyyyMMddHHmmss");
	}

	/** The date of the time text moved by this many days. */
	public static Date overDay(String time, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(convertStringToDate(time, "yyyy-MM-dd HH:mm:ss"));
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}
}
