package com.belnotec.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.UserData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules for mainland phone numbers: mobile numbers, fixed lines with their area code, and the
 * prefixes (country code, IP-call codes) that dialling strips.
 */
public class TelephoneNumberUtil {
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern FIXED_LINE = Pattern.compile("0[1-9]\\d{1,2}[2-9]\\d{6,7}|[48]00\\d{7}");
	private static final String[] PREFIXES = { "+86", "0086", "17951", "17911", "12593" };

	public static boolean checkMobilephone(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}

	/** A fixed-line number with its area code, or a 400/800 service number. */
	public static boolean checkTelphoneNumber(String number) {
		return number != null && FIXED_LINE.matcher(number).matches();
	}

	/** The number without separators, country code or IP-call prefix. */
	public static String removePrefix(String number) {
		if (number == null) {
			return null;
		}
		String n = number.replaceAll("[\\s-()]", "");
		for (String prefix : PREFIXES) {
			if (n.startsWith(prefix) && n.length() > prefix.length()) {
				n = n.substring(prefix.length());
			}
		}
		if (n.startsWith("86") && n.length() == 13) {
			n = n.substring(2);
		}
		return n;
	}

	/** The number as free calls address it (see removePrefix). */
	public static String formatFreeCallNum(String number) {
		return removePrefix(number);
	}

	/** The mobile number within the text, or null when it holds none. */
	public static String findMobile(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)").matcher(removePrefix(text));
		return m.find() ? m.group() : null;
	}

	/** Saves the area code of the user's own number as the default one, when none is saved yet. */
	public static void setAreaCode(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences("PrefsFileAboutBB", 0);
		if (settings.getString("area_code", "").length() > 0) {
			return;
		}
		String code = LocalNameFinder.getInstance().findLocalName(UserData.getInstance().getPhoneNum(), true);
		if (code.length() > 0) {
			settings.edit().putString("area_code", "0" + code).commit();
		}
	}
}
