/*
 * Static helpers that turn millisecond timestamps, given as a long or as a numeric string, into
 * display text relative to the current day, and turn second counts into duration text. Each call
 * builds its own SimpleDateFormat in the default locale and time zone, so no state is shared
 * between calls. Only getDay also reads the current user's id from UserData.
 */
package com.belnotec.util;

import com.belnotec.modles.UserData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Returns the user id followed by year, month and day without zero-padding; for example month
	 * 3 and day 7 contribute "37" after the year.
	 */
	public static String getDay() {

		Calendar c = Calendar.getInstance();

		return new StringBuilder(String.valueOf(UserData.getInstance().getId()))
				.append(
						Integer.parseInt(""
								+ c.get(Calendar.YEAR)
								+ (c.get(Calendar.MONTH) + 1)
								+ c.get(Calendar.DAY_OF_MONTH))).toString();

	}

	/**
	 * 根据时间的毫秒数得到 时间字符串 。
	 * 
	 * @param time
	 * @return 15:05
	 */
	public static String getDate(long time) {

		// 获取当前的年份,天
		Calendar currentC = Calendar.getInstance();
		int currYear = currentC.get(Calendar.YEAR);
		int currDay = currentC.get(Calendar.DAY_OF_YEAR);

		// 获取消息的时间,年份,天
		Calendar msgC = Calendar.getInstance();
		Date msgData = new Date(time);
		msgC.setTime(msgData);
		int msgYear = msgC.get(Calendar.YEAR);
		int msgDay = msgC.get(Calendar.DAY_OF_YEAR);

		String date;
		// Days are compared by DAY_OF_YEAR, so yesterday is recognised only within the same year;
		// a message from the last day of the previous year takes this year-month branch.
		if (msgYear != currYear) {// 若果不是同年的
			SimpleDateFormat sDateFormatYMD = new SimpleDateFormat("yyyy年MM月");
			date = sDateFormatYMD.format(msgData);
		} else {
			// 同年的
			if (msgDay + 1 == currDay) {// 昨天
				SimpleDateFormat sDFormat = new SimpleDateFormat("昨天 "
						+ "HH:mm");
				date = sDFormat.format(msgData);
			} else if (msgDay == currDay) {
				SimpleDateFormat sDFormat = new SimpleDateFormat("HH:mm");
				date = sDFormat.format(msgData);
			} else {
				// Reached by earlier days of this year and also by later days, both shown as month
				// and day.
				SimpleDateFormat sDateFormatMD = new SimpleDateFormat("MM月dd日");
				date = sDateFormatMD.format(msgData);
			}

		}
		return date;
	}

	/**
	 * Treats the argument as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, returned as
	 * "1:2:5" with no zero-padding.
	 */
	public static String formatDuring(long mss) {

		long hours = (mss / (3600));
		long minutes = (mss % (3600)) / (60);
		long seconds = (mss % (60));

		return hours + ":" + minutes + ":" + seconds;
	}

	/**
	 * Also counts in seconds. Days, hours and minutes appear only when non-zero, but seconds
	 * always appear: 90061 gives "1天01小时01分01秒", and 3600 gives "01小时00秒".
	 */
	public static String formatDurings(long mss) {
		StringBuffer sb = new StringBuffer();
		long day = (mss / (3600 * 24));
		long hours = (mss % (3600 * 24)) / (3600);
		long minutes = (mss % (3600)) / (60);
		long seconds = (mss % 60);
		String t = "天";
		String h = "小时";
		String m = "分";
		String s = "秒";
		if (day > 0) {
			sb.append(day + t);
		}

		if (hours > 0) {
			if (hours <= 9) {
				sb.append("0" + hours + h);
			} else {
				sb.append(hours + h);
			}

		}
		if (minutes > 0) {
			if (minutes <= 9) {
				sb.append("0" + minutes + m);
			} else {
				sb.append(minutes + m);
			}

		}
		if (seconds > 0) {
			if (seconds <= 9) {
				sb.append("0" + seconds + s);
			} else {
				sb.append(seconds + s);
			}
		} else {
			sb.append("00" + s);
		}

		return sb.toString();
	}

	/**
	 * 显示详细的时间
	 * 
	 * @param data
	 * @return
	 */
	public static String sdfDate(String data) {
		// A null or non-numeric string throws NumberFormatException.
		long oldtime = Long.parseLong(data);
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return sdf1.format(new java.util.Date(oldtime));
	}

	/**
	 * 今天和昨天显示 "MM月dd日 HH:mm"，更早的显示 "MM月dd日 hh:mm"
	 * 
	 * @param data
	 * @return
	 */
	public static String fDate(String data) {
		// Days are matched by comparing the yyyy-MM-dd text of now, of now minus one day and of
		// the message time, which also holds across month and year boundaries.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String Tday = "";
		String Yday = "";

		long oldtime = Long.parseLong(data);
		Calendar cal = Calendar.getInstance();
		Tday = sdf.format(cal.getTime());
		cal.add(Calendar.DATE, -1);
		Yday = sdf.format(cal.getTime());
		String OldDay = sdf.format(new Date(oldtime));
		String showTime = "";
		if (OldDay.equals(Tday)) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
			showTime = sdf1.format(new Date(oldtime));
		} else if (OldDay.equals(Yday)) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
			showTime = sdf2.format(new Date(oldtime));
		} else {

			// hh is the 12-hour clock with no AM/PM marker, so older times of 09:00 and 21:00 both
			// show as 09:00.
			SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 hh:mm");
			showTime = sdf3.format(new Date(oldtime));
		}
		return showTime;
	}

	/**
	 * 今天显示 "HH:mm"，其他日期显示 "MM月dd日"
	 * 
	 * @param data
	 * @return
	 */
	public static String PhoneCallRecordFromatDate(String data) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String Tday = "";
		String Yday = "";

		Calendar cal = Calendar.getInstance();
		Tday = sdf.format(cal.getTime());
		cal.add(Calendar.DATE, -1);
		Yday = sdf.format(cal.getTime());
		// Only today gets a time of day; yesterday and older dates both show month and day.
		String OldDay = sdf.format(new Date(Long.parseLong(data)));
		String showTime = "";
		if (OldDay.equals(Tday)) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
			showTime = sdf1.format(new Date(Long.parseLong(data)));
		} else if (OldDay.equals(Yday)) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
			showTime = sdf2.format(new Date(Long.parseLong(data)));
		} else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
			showTime = sdf3.format(new Date(Long.parseLong(data)));
		}
		return showTime;
	}

	/**
	 * 取动指定long类型毫秒值
	 * 
	 * @param time
	 *            long毫秒值
	 * @return 返回yyyyMMdd格式化的 日期字符串
	 */
	public static String formatDate(long time) {
		// Month and day are zero-padded, so results with four-digit years sort as strings in date
		// order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String fulldate = sdf.format(new java.util.Date(time));
		return fulldate;
	}

	/**
	 * 显示时分
	 * 
	 * @param data
	 * @return
	 */
	public static String hsDate(String data) {
		// Same numeric-string rule as sdfDate; shows only the 24-hour time and drops the date.
		long oldtime = Long.parseLong(data);
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		return sdf1.format(new java.util.Date(oldtime));
	}

	/**
	 * Takes seconds and joins only the non-zero parts: "3725" gives "1小时2分5秒", "120" gives "2分",
	 * and "0" gives "0秒".
	 */
	public static String formatDruction(String druction) {
		int h = Integer.parseInt(druction) / 3600;
		int d = Integer.parseInt(druction) % 3600 / 60;
		int s = Integer.parseInt(druction) % 60;
		StringBuffer sbf = new StringBuffer();
		if (h > 0) {
			sbf.append(h + "小时");
		}
		if (d > 0) {
			sbf.append(d + "分");
		}
		if (s > 0) {
			sbf.append(s + "秒");
		}
		if (sbf.length() <= 0) {
			sbf.append("0秒");
		}
		return sbf.toString();
	}
}
