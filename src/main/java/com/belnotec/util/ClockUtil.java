/*
 * Keeps the daily sign-in reminder state in the shared preferences file "PrefsFileAboutBB" and
 * arms a daily repeating alarm that broadcasts to ClockReceiver. On launch setMainApp, and
 * setBootReceiver, read the stored "H-M" reminder time ("25-0" when none is stored) and either
 * re-arm it or pick a random default, both through setClock, which also stores the time and its
 * display text. showNotification posts the reminder that opens EarnMoneyInfoActivity and writes
 * per-day flags whose keys end in getDay(), so they start over when the day or the user id
 * changes. The flag sign_in_to_starting_up is shared between these paths: setBootReceiver sets it
 * false, and setMainApp and showNotification set it true. The one instance is built on the first
 * getInstance call.
 */
package com.belnotec.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.modles.UserData;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.service.ClockReceiver;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ClockUtil {
	/**
	 * Single instance, created on the first getInstance call and returned by every later call.
	 */
	public static ClockUtil ur = null;

	/**
	 * Application context taken when the instance is built; every method here reads and writes
	 * "PrefsFileAboutBB" through it.
	 */
	private Context context = MainApplocation.getInstance()
			.getApplicationContext();
	/**
	 * Holds the notification last built by showNotification.
	 */
	Notification notification;

	public static ClockUtil getInstance() {
		if (ur == null) {
			ur = new ClockUtil();
		}
		return ur;
	}

	/**
	 * Looks up both ".date" keys for the value from UserBehaviorReport.getYesterdayDateFor; absent
	 * keys read as "", and only when either is non-empty are all four keys for that value removed
	 * through delSignRemind.
	 */
	private ClockUtil() {
		SharedPreferences sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		int yesterday = UserBehaviorReport.getInstance()
				.getYesterdayDateFor();
		String sign_in_noti_overto = sharedata.getString(
				"sign_in_notification_overto.date" + yesterday, "");
		String sign_in_to_remind_overto = sharedata.getString(
				"sign_in_to_remind_call_overto.date" + yesterday,
				"");
		if (("".equals(sign_in_noti_overto) || sign_in_noti_overto == null)
				&& ("".equals(sign_in_to_remind_overto) || sign_in_to_remind_overto == null)) {
		} else {
			delSignRemind(yesterday);
		}
	}

	/**
	 * Arms the ClockReceiver alarm to repeat every day at the given time and then saves the time
	 * as "H-M", for example "9-5", which setMainApp and setBootReceiver split on "-", and its
	 * display text through saveCon.
	 */
	public void setClock(int hourOfDay, int minute) {
		// 1实例化 AlarmManager，PendingIntent
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		// getTime returns today's local midnight, so only the hour and minute set below decide the
		// trigger time.
		c.setTimeInMillis(getTime(String.valueOf(System.currentTimeMillis())));

		// After midnight AM_PM is AM, and lenient resolution turns an HOUR of 20 into 20:00.
		c.set(Calendar.HOUR, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(context, ClockReceiver.class);

		// Request code 1 and an equal intent give the same PendingIntent each call, so a new alarm
		// replaces the earlier one instead of adding another.
		PendingIntent pi = PendingIntent
				.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
		// 2设置闹钟
		// 几点几分触发闹钟
		// 重复模式RTC_WAKEUP
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
		                                        

		setSignRemindTimeOrCon("sign_in_to_reminder_time", hourOfDay
				+ "-" + minute);
		saveCon(hourOfDay, minute);
	}

	/** 获取设置开关提醒 */
	public boolean getSignRemind(String key, boolean defaul) {
		// A value of another type under key raises ClassCastException, and then false is returned,
		// not defaul.
		boolean identi = false;
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			identi = sharedata.getBoolean(key, defaul);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return identi;
	}

	/** 设置开关提醒 */
	public void setSignRemind(String key, boolean identi) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		sharedata.putBoolean(key, identi);
		sharedata.commit();
	}
	
	/** 设置通知栏推送提醒 */
	public void setSignNotificationOver(String key, boolean identi) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		// One commit writes the flag under key+getDay(), today's "yyyy-MM-dd" under
		// key+".date"+getDay(), and today's local midnight under the single key
		// "singnornoticurrent".
		sharedata.putBoolean(key+getDay(), identi);
		sharedata.putString(key+".date"+getDay(), getTime());
		sharedata.putLong("singnornoticurrent", getInstance().getTime(String.valueOf(System.currentTimeMillis())));
		sharedata.commit();
	}
	
	/** 获取通知栏推送提醒 */
	public boolean getSignNotificationOver(String key) {
		boolean identi = false;
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			// Reads true until setSignNotificationOver stores a value under today's key for the
			// current user.
			identi = sharedata.getBoolean(key + getDay(), true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return identi;
	}
	
	/** 设置程序启动推送通知间隔标记 */
	public void setSignIntervalOver(boolean identi) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		// Keyed per user and per day, so a new day reads false again until this is called.
		sharedata.putBoolean("SIGNINTERVAL"+getDay(), identi);
		sharedata.commit();
	}
	
	/** 获取程序启动推送通知间隔标记 */
	public boolean getSignIntervalOver() {
		boolean identi = false;
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			identi = sharedata.getBoolean("SIGNINTERVAL"+getDay(), false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return identi;
	}
	
	/**
	 * 获取通知时间
	 */
	public long getSignNotificationTime(String key) {
		long identi = 0L;
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			// Returns the midnight time stored by setSignNotificationOver, or 0 if nothing was
			// stored.
			identi = sharedata.getLong("singnornoticurrent", 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return identi;
	}

	/** 获取设置提醒时间或提醒内容 */
	public String getSignRemindTimeOrCon(String key, String content) {
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			// On a missing key or a value of another type the caller's content comes back
			// unchanged.
			content = sharedata.getString(key, content);
		} catch (ClassCastException e) {
		}
		return content;
	}

	/** 设置提醒时间或提醒内容 */
	public void setSignRemindTimeOrCon(String key, String content) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		sharedata.putString(key, content);
		sharedata.commit();
	}

	/** 获取最后一次启动时间或间隔时间 */
	public long getLastOrInterval(String key, long val) {
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			val = sharedata.getLong(key, val);
		} catch (ClassCastException e) {
		}
		return val;
	}

	/** 设置当前启动时间或间隔时间 */
	public void setCurOrInterval(String key, long val) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		sharedata.putLong(key, val);
		sharedata.commit();
	}

	/**
	 * 保存用户签到计数
	 * */
	public void saveSignRemindInt(int val) {

		try {
			SharedPreferences settings = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			// Adds val to the stored count, 0 when absent; a negative val lowers it.
			val = settings.getInt("signremind", 0) + val;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("signremind", val);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除签到计数
	 * */
	public boolean clrSignRemindInt() {
		SharedPreferences settings = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// With the key removed, getSignRemindInt falls back to 0.
		editor.remove("signremind");
		return editor.commit();
	}

	/**
	 * 获取用户签到计数
	 * */
	public int getSignRemindInt() {
		int i = 0;
		try {
			i = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE)
					.getInt("signremind", 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * 清除用户签到推送状态值
	 * */
	public boolean delSignRemind(int day) {
		SharedPreferences settings = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Removes the flag key and the ".date" key for each of the two notification names with
		// this day suffix.
		editor.remove("sign_in_to_remind_call_overto" + day);
		editor.remove("sign_in_notification_overto" + day);
		editor.remove("sign_in_notification_overto.date" + day);
		editor.remove("sign_in_to_remind_call_overto.date" + day);
		return editor.commit();
	}

	/**
	 * 保存APP启动计数
	 * */
	public void saveAppStartInt(int val) {

		try {
			SharedPreferences settings = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			// Same read-add-write as saveSignRemindInt, on the key "appstartint".
			val = settings.getInt("appstartint", 0) + val;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("appstartint", val);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除APP启动计数
	 * */
	public boolean clrAppStartInt() {
		SharedPreferences settings = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("appstartint");
		return editor.commit();
	}

	/**
	 * 获取APP启动计数
	 * */
	public int getAppStartInt() {
		int i = 0;
		try {
			i = context.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE)
					.getInt("appstartint", 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return i;
	}

	/** 获取APP是否已经启动 */
	public boolean getAppStart() {
		boolean identi = false;
		try {
			identi = context.getSharedPreferences("PrefsFileAboutBB",
					Context.MODE_PRIVATE).getBoolean("appstart", false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return identi;
	}

	/** 设置APP启动 */
	public void setAppStart(boolean identi) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("appstart", identi);
		sharedata.commit();
	}

	/** 发送Notification */
	@SuppressWarnings("deprecation")
	public void showNotification(int random) {
		// Only the minute of the hour, 0 to 59, is saved below under "sign_in_notification_time".
		int curTimeMinute = Calendar.getInstance().get(Calendar.MINUTE);

		// Setting sign_in_to_starting_up lets the next setMainApp call re-arm the alarm; today's
		// notification flag is stored as false together with its date.
		setSignRemind("sign_in_to_starting_up", true);
		setSignNotificationOver("sign_in_notification_overto", false);
		setSignRemindTimeOrCon("sign_in_notification_time", String
				.valueOf(curTimeMinute));
		UserBehaviorReport.getInstance().saveInt("sign-notice", 1);
		long when = System.currentTimeMillis();
		// randomText returns null for any value outside 1 to 8, which leaves both the ticker and
		// the body text null.
		CharSequence tickerText = randomText(random);
		notification = new Notification(R.drawable.icon_icon, tickerText,
				when);

		notification.defaults = Notification.DEFAULT_SOUND;
		
		// Auto-cancel removes the notification when it is tapped; the tap opens
		// EarnMoneyInfoActivity with earnMoney_type "signin", and CLEAR_TOP closes the activities
		// above an existing instance of it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = context.getResources().getString(R.string.app_name);
		Intent intent = new Intent(context,EarnMoneyInfoActivity.class);
		intent.putExtra("earnMoney_type", "signin");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The fixed id 259 used in the notify call means each new reminder replaces the one shown
		// before.
		notification.setLatestEventInfo(context, contentTitle,
				randomText(random), contentIntent);

		/* 发送通知 */
		NotificationManagerUtil.getNotificationManager().notify(259,
					notification);

	}
	
	/**
	 * Days since the per-user sign-in time are (today's midnight minus lastTime) / 86,400,000: a
	 * lastTime three midnights back gives 3, above 2, so sign_in_to_remind_notification is used; 2
	 * or less, or no stored time (0), keeps sign_in_to_remind_notifications.
	 */
	public String getNotiCon() {
		long lastTime = getLastOrInterval("sign_in_current_time" + UserData.getInstance().getId(), 0L);
		long day = getIntervalDays(getTime(String.valueOf(System
				.currentTimeMillis())), lastTime);
		String notifi_str = context.getResources().getString(R.string.sign_in_to_remind_notifications);
		if (day > 2 && lastTime > 0) {
			notifi_str = context.getResources().getString(R.string.sign_in_to_remind_notification);
		} 
		return notifi_str;

	}

	/**
	 * Maps 1 to 8 onto the eight sign_remind_notifications strings; any other value returns null.
	 */
	public String randomText(int random) {
		String notifi_str = null;
		switch (random) {
		case 1:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_one);
			break;
		case 2:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_two);
			break;
		case 3:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_three);
			break;
		case 4:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_four);
			break;
		case 5:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_five);
			break;
		case 6:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_six);
			break;
		case 7:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_seven);
			break;
		case 8:
			notifi_str = context.getResources().getString(
					R.string.sign_remind_notifications_eight);
			break;
		}
		return notifi_str;
	}
	
	/**
	 * Key suffix: the user id followed by the year, the 1-based month and the day of the month,
	 * with month and day padded to two digits.
	 */
	public String getDay() {
		// Id and date are joined without a separator, so the same day gives a different suffix for
		// each user.
		Calendar c = Calendar.getInstance();
		return String.valueOf(UserData.getInstance().getId()) + Integer.parseInt("" + c.get(Calendar.YEAR)
				+ String.format(Locale.US, "%02d%02d", c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH)));
	}

	/** 获取设置间隔3天的时间 */
	public long getSpacingIntervalTime() {
		Calendar cal = Calendar.getInstance();
		// Rebuilding from year, month and date drops the time of day, so the result is local
		// midnight three days ahead.
		GregorianCalendar calendar = new GregorianCalendar(
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DATE));
		calendar.add(Calendar.DATE, 3);
		return calendar.getTimeInMillis();
	}

	/** 获取间隔相差几天 */
	public long getIntervalDays(long curTime, long lastTime) {
		long day = 3;
		try {
			// Integer division truncates: 2.9 days apart gives 2, and a curTime before lastTime
			// gives 0 or a negative count.
			day = (curTime - lastTime) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
		}
		return day;
	}

	/** 时间戳转为Long型时间格式并去掉时分秒 */
	public long getTime(String dateValue) {
		// dateValue must be a decimal millisecond count, or new Long throws NumberFormatException;
		// formatting to yyyy-MM-dd and parsing back drops the time of day, so a value at 15:30
		// local time returns that day's 00:00 local time in milliseconds.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Long l = new Long(dateValue);
		Date d1 = null;
		try {
			d1 = df.parse(df.format(new Date(l.longValue())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d1.getTime();
	}

	/** 获取java.util.Date(yyyy-MM-dd格式) */
	public String getTime() {
		// This is the string setSignNotificationOver stores under the ".date" keys.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return df.format(new Date());
	}

	/**
	 * 时间周期性处理 参数格式：[0]-时,[1]-分
	 */
	public String[] getCycleRemindTime(String[] clockTime) {
		// clockTime needs at least two numeric entries, hour then minute, or parsing and indexing
		// throw.
		Calendar cal = Calendar.getInstance();
		int curTimeHour = cal.get(Calendar.HOUR_OF_DAY);
		int curTimeMinute = cal.get(Calendar.MINUTE);

		int hours = Integer.parseInt(clockTime[0]);
		int minute = Integer.parseInt(clockTime[1]);
		String[] ss = clockTime;

		// Returns the caller's own array when the target hour is still ahead, when in the target
		// hour the current minute is not past the target minute, or when two or more hours have
		// passed and the current minute is past it.
		if (curTimeHour < hours || curTimeHour == hours && curTimeMinute <= minute || curTimeHour - hours >=2  && curTimeMinute > minute) {

		} else {
			// Otherwise the hour becomes twice the current hour minus the target hour, mod 24:
			// target 9:30 at 10:15 gives 11, and as 15 is not past 30, {"11","30"} is returned at
			// once.
			int surplusHour = (curTimeHour + curTimeHour - hours) % 24;
			int surplusTime = 0;
			if (curTimeMinute - minute > 0) {
				for (int i = 0; i < 6; i++) {

					// The minute gap is rounded up to the next ten. A gap of 22 gives 5+30 = 35,
					// so the result is {"11","35"}. A gap of exactly 10, 20 and so on adds that
					// gap, and a minute past 59 carries into the hour.
					if ((i * 10) < curTimeMinute - minute && (curTimeMinute - minute) <= ((i + 1) * 10)) {
						surplusTime = minute + ((i + 1) * 10);
						break;
					} else {
						continue;
					}

				}
			} else {
				return new String[] { surplusHour + "", minute + "" };
			}
			// Minutes are not zero-padded: target 9:50 at 9:52 gives hour 9 and a gap of 2, so
			// 50+10 = 60 carries into {"10","0"}.
			ss = new String[] { (surplusHour + surplusTime / 60) % 24 + "", surplusTime % 60 + "" };
		}
		return ss;
	}

	/**
	 * APP 第一次安装或更新后第一次使用 、一次登录后以后代暂第一次启动 
	 * 
	 */
	public void setMainApp() {
		// The install flag defaults to true, so on the first call only today's midnight is saved
		// as install_in_time and the flag is cleared.
		if (getSignRemind("sign_in_install_app", true)) {
			setCurOrInterval("install_in_time", getTime(String
					.valueOf(System.currentTimeMillis())));
			setSignRemind("sign_in_install_app", false);
		}
		// "25-0" is the default when no reminder time is stored; 25 is no valid hour and marks
		// that case below.
		String[] clockTime = getSignRemindTimeOrCon(
				"sign_in_to_reminder_time", "25-0").split("-");
		// sign_in_to_starting_up defaults to true; when setBootReceiver has armed a stored time it
		// is false, so this call skips arming and sets it back to true.
		if (getSignRemind("sign_in_to_starting_up", true)) {
			if (!"25".equals(clockTime[0])) {
				// While the one-time random flag is still set, a stored 20:00 is swapped once for
				// a random default; after that, setClock has stored the new time and it is
				// re-armed as is.
				if (getSignRemind("sign_in_to_remind_def_set_ran", true)) {
					if (Integer.parseInt(clockTime[0]) == 20
							&& Integer.parseInt(clockTime[1]) == 0) {
						int hour = getRandomHour();
						setClock(hour, getRandomMinute(hour));
						setSignRemind("sign_in_to_remind_def_set_ran",
								false);
					} else {
						setClock(Integer.parseInt(clockTime[0]), Integer
								.parseInt(clockTime[1]));
					}
				} else {
					setClock(Integer.parseInt(clockTime[0]), Integer
							.parseInt(clockTime[1]));
				}
			} else {
				// With no stored time the reminder is switched on and a random default is armed
				// only the first time; setClock stores that time, so later calls take the branch
				// above.
				setSignRemind("sign_in_to_remind", true);
				if (getSignRemind("sign_in_to_remind_def_set_ran", true)) {
					int hour = getRandomHour();
					setClock(hour, getRandomMinute(hour));
					setSignRemind("sign_in_to_remind_def_set_ran", false);
				}
			}
		} else {
			setSignRemind("sign_in_to_starting_up", true);
		}
	}
	
	
	
	/**
	 * Arms the alarm the same way as setMainApp but without checking sign_in_to_starting_up; when
	 * a time is stored it clears that flag first, so the next setMainApp call does not arm it
	 * again.
	 */
	public void setBootReceiver() { 
		String[] clockTime = getSignRemindTimeOrCon(
				"sign_in_to_reminder_time", "25-0").split("-"); 
		if (!"25".equals(clockTime[0])) {
			setSignRemind("sign_in_to_starting_up", false);
			if (getSignRemind("sign_in_to_remind_def_set_ran", true)) {
				if (Integer.parseInt(clockTime[0]) == 20
						&& Integer.parseInt(clockTime[1]) == 0) {
					int hour = getRandomHour();
					setClock(hour, getRandomMinute(hour));
					setSignRemind("sign_in_to_remind_def_set_ran",
							false);
				} else {
					setClock(Integer.parseInt(clockTime[0]), Integer
							.parseInt(clockTime[1]));
				}
			} else {
				setClock(Integer.parseInt(clockTime[0]), Integer
						.parseInt(clockTime[1]));
			}
		} else {
			setSignRemind("sign_in_to_remind", true);
			if (getSignRemind("sign_in_to_remind_def_set_ran", true)) {
				int hour = getRandomHour();
				setClock(hour, getRandomMinute(hour));
				setSignRemind("sign_in_to_remind_def_set_ran", false);
			}
		}
	}
	  

	/**
	 * 随机获取默认提醒时间 小时
	 * */
	public int getRandomHour() {
		String[] readomWord = { "9", "10", "11", "19", "20", "21" };
		// Math.random() is below 1, so the index is 0 to 5 and each of the six hours is equally
		// likely.
		int readomWordIndex = (int) (Math.random() * readomWord.length);

		return Integer.parseInt(readomWord[readomWordIndex]);
	}

	/**
	 * 随机获取默认提醒时间 分钟
	 * */
	public int getRandomMinute(int minute) {
		// Picks a multiple of 5 from 0 to 55, only up to 30 for 11, and always 0 for 21; callers
		// pass the random hour, so defaults fall between 9:00 and 11:30 or between 19:00 and
		// 21:00.
		String[] minu = new String[] { "0", "5", "10", "15", "20", "25", "30",
				"35", "40", "45", "50", "55" };
		int min = (int) (Math.random() * minu.length);
		if (minute == 11) {
			minu = new String[] { "0", "5", "10", "15", "20", "25", "30" };
			min = (int) (Math.random() * minu.length);
		} else if (minute == 21) {
			min = 0;
		}
		return Integer.parseInt(minu[min]);
	}

	/**
	 * 判断系统设置的两种24小时制跟12小时制之分
	 * */
	public boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(context);
	}

	/** 保存文案显示 */
	public void saveCon(int hourOfDay, int minute) {
		// The AM/PM texts come from the default locale, index 0 for AM and 1 for PM.
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] ampm = symbols.getAmPmStrings();
		String ampmStr;
		// 非24小时显示12小时制中午的情况
		if (get24HourMode()) {
			ampmStr = "";
		} else if (Integer.parseInt(hourOfDay + ""
				+ (minute < 10 ? "0" + minute : minute)) <= 1201) {
			// The hour and the two-digit minute are joined into one number: 9:05 gives 905 and
			// 12:01 gives 1201, both AM, while 12:02 gives 1202 and 20:05 gives 2005, both PM.
			ampmStr = ampm[0];
		} else {
			ampmStr = ampm[1];
		}

		// In 12-hour mode hours above 12 drop by 12, so 20:05 shows "8:05" while 12 and 0 stay as
		// they are; minutes always have two digits.
		String conStr = String.valueOf(get24HourMode() ? hourOfDay
				: (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay))
				+ (minute > 0 ? ":" + (minute < 10 ? "0" + minute : minute) : ":" + "00");

		// The AM/PM text goes in front with no space, for example the PM text followed by "8:05",
		// and fills sign_in_to_remind_time_txt.
		String conSave = String.format(context
				.getString(R.string.sign_in_to_remind_time_txt),
				(get24HourMode() ? conStr : (ampmStr + conStr)));
		setSignRemindTimeOrCon("sign_in_to_remind_con_save",
				conSave);
	}

}
