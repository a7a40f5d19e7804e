package com.belnotec.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactManager;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.ralrino.api.RalriNoSDK;
import com.belnotec.tools.CursorHelper;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.belnotec.tools.YxContactHelper;
import com.jalmetix.appshop.views.JZADCateFragActivity;
import com.gl.softphone.KeyEncrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Helpers shared by the whole app: preference keys, device identity, request signing, the
 * broadcasts to the connection service, the contact list cache and a few file and view chores.
 */
public class Util {
	public static final String PREFS_PHONECARD_NUMBER = "phonecard_number";
	public static final String PREFS_ID_OF_YX = "id_of_yx";
	public static final String PREFS_PASSWORD_OF_YX = "password_of_yx";
	public static final String PREFS_EXPIRE = "expire";
	public static final String PREFS_KEY_IM_SERVER = "im_server";
	public static final String PREFS_KEY_RTPP_SERVER = "rtpp_server";
	public static final String PREFS_IS_EPAYURL = "epayurl";
	public static final String PREFS_DIALRATE = "dialrate";
	public static final String PREFS_CALL_DIALRATE = "call_dialrate";
	public static final String PREFS_USER_STATUS = "user_status";
	public static final String PREFS_SAVE_ACTIVITY = "save_activity";

	/** Whether an update prompt is showing, so that no second one opens. */
	public static boolean mShowUpdateDialog = false;
	/** Whether the title info prompt has been shown. */
	public static boolean title_info = false;

	private static final String[] SYSTEM_NUMBERS = { "8000", "8001", "8002", "8003", "8004", "8005", "8006", "8007",
			"8008", "8009" };
	private static final String T9 = "22233344455566677778889999";

	/* ---------- device identity ---------- */

	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (RuntimeException e) {
			// no phone permission or no telephony: fall back to the device's Android id
		}
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac.replace(":", "");
	}

	public static String getMacAddressAndIMEI(Context context) {
		return getLocalMacAddress(context) + getIMEI(context);
	}

	public static String getMobileBrand() {
		return Build.BRAND;
	}

	public static String getMobileMode() {
		return Build.MODEL;
	}

	/** The phone's first non-loopback address (IPv4 when asked), or "". */
	public static String getIPAddress(boolean useIPv4) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/* ---------- request signing ---------- */

	/** A fresh request serial number. */
	public static String setSn() {
		return System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
	}

	/** The signature of a request: keyed MD5 of everything before "&sign=". */
	public static String getSign(String text) {
		return KeyEncrypt.getInstance().pub_Md5Encrypt(text);
	}

	/** The SecurityFlag header: the signed device id. */
	public static String setSecurityFlag() {
		return getSign(getIMEI(MainApplocation.getInstance()));
	}

	/* ---------- broadcasts to the connection service ---------- */

	public static void sendLoginBroadcast(Context context, String account, String password) {
		Intent intent = new Intent(DfineAction.ACTION_LOGIN);
		intent.putExtra("account", account);
		intent.putExtra("password", password);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void sendLogoutBroadcast(Activity activity) {
		activity.sendBroadcast(new Intent(DfineAction.ACTION_LOGOUT));
	}

	public static void sendSpecialBroadcast(Activity activity, String action) {
		activity.sendBroadcast(new Intent(action));
	}

	/**
	 * Asks the server to register the number (register true) or to send its password again
	 * (register false); the server answers by SMS. Returns the server's answer, or null.
	 */
	public static JSONObject sentRegisterUserBroadcast(Context context, String phone, boolean wifi, boolean auto,
			boolean register) {
		StringBuilder url = new StringBuilder(Resource.URL);
		url.append(register ? "register" : "getpwd").append("?sn=").append(setSn()).append("&phone=").append(phone)
				.append("&auto=").append(auto ? 1 : 0).append("&pv=android&v=")
				.append(ConfigPorperties.getInstance().getVersionName()).append("&imei=").append(getIMEI(context))
				.append("&securityver=1");
		url.append("&sign=").append(getSign(url.toString()));
		JSONObject json = HttpTools.doGetMethod(context, url.toString(), wifi);
		// a registered number logs in with the account's password, and the register screens hear of it
		if (register && json != null && json.optInt("result", -1) == 0 && json.has("password")) {
			UserData user = UserData.getInstance();
			user.setPhoneNum(phone);
			user.setPassword(json.optString("password"));
			user.saveUserInfo();
			sendLoginBroadcast(context, phone, user.getPassword());
			context.sendBroadcast(new Intent(DfineAction.REGISTER_SUCCEED_BY_PHONENUM).setPackage(context.getPackageName()));
		}
		return json;
	}

	/* ---------- services and shortcuts ---------- */

	public static boolean isServiceRunning(Activity activity, String className) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the connection service has its signalling connection up. */
	public static boolean isConnectionServiceWorked(Context context) {
		return TcpUtil.isConnection();
	}

	/** Puts the app's shortcut on the home screen once. */
	public static void ManageShortcut(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(DfineAction.PREFS_ABOUT_YX, 0);
		if (prefs.getBoolean("shortcut_added", false)) {
			return;
		}
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(activity, "com.belnotec.Splash");
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		activity.sendBroadcast(shortcut);
		prefs.edit().putBoolean("shortcut_added", true).commit();
	}

	/** Opens the recommended-apps (banner SDK) home. */
	public static void startJzApp(Context context) {
		Intent intent = new Intent(context, JZADCateFragActivity.class);
		intent.putExtra("isUxbanner", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the game centre (app-store SDK). */
	public static void startRalrinoApp(Context context) {
		// the store knows the app by a 32-character id: its package name's MD5
		RalriNoSDK.getInstance().init(context, UserData.getInstance().getPhoneNum(), MD5.getMD5Str(context.getPackageName()),
				ConfigPorperties.getInstance().getInviete());
		if (context instanceof Activity) {
			RalriNoSDK.getInstance().start((Activity) context);
		} else {
			startByName(context, "com.ralrino.ralrino.views.RalrinoTabActivity");
		}
	}

	private static void startByName(Context context, String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Shows the ongoing-call notification that leads back to the call screen. */
	public static void nitificationCall(Context context, Object unused, String name) {
		Intent intent = new Intent();
		intent.setClassName(context, "org.linphone.IncallActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setContentTitle(name)
				.setContentText(context.getString(R.string.app_name)).setContentIntent(pi).setOngoing(true).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(DfineAction.DIAL_IS_BUSY_ID, n);
	}

	/* ---------- numbers, messages and text ---------- */

	/** Whether the number is one of the service's own senders (8000-8009). */
	public static boolean isSystemNum(String number) {
		for (String n : SYSTEM_NUMBERS) {
			if (n.equals(number)) {
				return true;
			}
		}
		return false;
	}

	/** The number of a "tel:" address. */
	public static String getPhoneNumber(String uri) {
		if (uri == null) {
			return null;
		}
		String number = uri.startsWith("tel:") ? uri.substring(4) : uri;
		return Uri.decode(number).replaceAll("[\\s-]", "");
	}

	/** The text without dashes and spaces. */
	public static String replaceString(String text) {
		return text == null ? null : text.replace("-", "").replace(" ", "");
	}

	/** What a conversation list shows for a message of this type. */
	public static String getSnippetByType(int type, String body) {
		switch (type) {
		case 2:
			return DfineAction.IMAGE_MESSAGE_TYPE_TEXT;
		case 3:
			return DfineAction.AUDIO_MESSAGE_TYPE_TEXT;
		case 7:
			return DfineAction.LOCTION_MESSAGE_TYPE_TEXT;
		default:
			return body;
		}
	}

	/** The text with the part that the typed digits matched shown in colour. */
	public static Spanned formatHtml(String text, String extra, String input, String digits, int index) {
		if (text == null) {
			return Html.fromHtml("");
		}
		int start = input == null ? -1 : (digits != null ? digits : text).indexOf(input);
		if (start < 0 || start >= text.length()) {
			return Html.fromHtml(TextUtils.htmlEncode(text));
		}
		int end = Math.min(text.length(), start + input.length());
		return Html.fromHtml(TextUtils.htmlEncode(text.substring(0, start)) + "<font color='#ff6600'>"
				+ TextUtils.htmlEncode(text.substring(start, end)) + "</font>" + TextUtils.htmlEncode(text.substring(end)));
	}

	/** The position of the first contact whose index letter is the given one, or -1. */
	public static int binSearch(ArrayList<ContactItem> list, String letter) {
		for (int i = 0; i < list.size(); i++) {
			if (letter.equalsIgnoreCase(list.get(i).mContactFirstLetter)) {
				return i;
			}
		}
		return -1;
	}

	/** The contact editor, filled with the number, for a new contact. */
	public static Intent addContact(String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		return intent;
	}

	/** The contact picker that adds the number to an existing contact. */
	public static Intent addCurrentContact(String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		return intent;
	}

	/** Deletes the service number 8000 from the phone book; returns the rows deleted. */
	public static int removeYXHelpPhoneNumber(Context context) {
		String id = ContactHelper.getContactIdByPhoneNumber(context, null, "8000");
		return "-1".equals(id) ? 0 : context.getContentResolver().delete(
				Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id), null, null);
	}

	/* ---------- contact list cache ---------- */

	/**
	 * Reads the phone book into the contact lists that the screens and searches read: every
	 * contact, sorted by index letter with the letters and keypad digits that the dial search
	 * matches (CONTACTLIST, ACTIVITY_CONTACTLIST), the app users among them (YX_CONTACTLIST,
	 * ACTIVITY_YX_CONTACTLIST), and the app users the phone book lacks, known by number only
	 * (ACTIVITY_FILTER_CONTACTLIST); then tells the contact screens.
	 */
	public static void initContactsData(Context activity, int type) {
		// the service number is in the phone book until the user deletes it there (Config)
		synchronized (Util.class) {
			if (Config.isAddHelpNumberToContacts(activity) && "-1".equals(ContactHelper.getContactIdByPhoneNumber(activity, null, "8000"))) {
				ContactItem service = new ContactItem();
				service.mContactName = "邦邦掌柜客服";
				service.mContactPhoneNumber = "8000";
				ContactManager.insertContact(service);
			}
		}
		ArrayList<ContactItem> all = new ArrayList<ContactItem>();
		Cursor cursor = CursorHelper.getallContacts(activity);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactItem item = new ContactItem();
				item.mContactId = cursor.getString(cursor.getColumnIndex("contact_id"));
				item.mContactName = cursor.getString(cursor.getColumnIndex("display_name"));
				item.mContactPhoneNumber = replaceString(cursor.getString(cursor.getColumnIndex("data1")));
				item.mContactIsYxUser = "0";
				fillSearchKeys(item);
				all.add(item);
			}
			cursor.close();
		}
		Collections.sort(all, new Comparator<ContactItem>() {
			@Override
			public int compare(ContactItem a, ContactItem b) {
				return a.mContactFirstLetter.compareTo(b.mContactFirstLetter);
			}
		});
		// the service contact comes first, as the contact screens expect
		for (int i = 0; i < all.size(); i++) {
			if ("8000".equals(all.get(i).mContactPhoneNumber)) {
				all.add(0, all.remove(i));
				break;
			}
		}
		HashMap<String, String[]> yx = YxContactHelper.getInstance().getYxList(activity);
		ArrayList<ContactItem> yxList = new ArrayList<ContactItem>();
		HashMap<String, ContactItem> known = new HashMap<String, ContactItem>();
		for (ContactItem item : all) {
			String number = TelephoneNumberUtil.removePrefix(item.mContactPhoneNumber);
			known.put(number, item);
			if (yx != null && yx.containsKey(number)) {
				item.mContactIsYxUser = "1";
				yxList.add(item);
			}
		}
		ArrayList<ContactItem> others = new ArrayList<ContactItem>();
		if (yx != null) {
			for (String number : yx.keySet()) {
				if (!known.containsKey(number)) {
					ContactItem item = new ContactItem();
					item.mContactName = number;
					item.mContactPhoneNumber = number;
					item.mContactIsYxUser = "1";
					fillSearchKeys(item);
					others.add(item);
				}
			}
		}
		synchronized (Resource.CONTACTLIST) {
			replace(Resource.CONTACTLIST, all);
			replace(Resource.ACTIVITY_CONTACTLIST, all);
			replace(Resource.YX_CONTACTLIST, yxList);
			replace(Resource.ACTIVITY_YX_CONTACTLIST, yxList);
			replace(Resource.ACTIVITY_FILTER_CONTACTLIST, others);
		}
		activity.sendBroadcast(new Intent(DfineAction.CURRENT_LOGD_CONTACTLISTACTION));
	}

	private static void replace(ArrayList<ContactItem> list, ArrayList<ContactItem> items) {
		list.clear();
		list.addAll(items);
	}

	private static void fillSearchKeys(ContactItem item) {
		String name = item.mContactName == null ? "" : item.mContactName;
		ConverToPingying py = ConverToPingying.getInstance();
		item.mContactFirstLetter = py.getAlpha(name);
		StringBuilder initials = new StringBuilder();
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < 128) {
				if (Character.isLetter(c)) {
					latin.append(Character.toUpperCase(c));
					if (i == 0 || name.charAt(i - 1) == ' ') {
						initials.append(Character.toUpperCase(c));
					}
				}
			} else {
				String a = py.getAlpha(String.valueOf(c));
				String[] full = PinyinHelper.toHanyuPinyinStringArray(c);
				initials.append(a);
				latin.append(full != null && full.length > 0 ? full[0].replaceAll("[^a-z]", "").toUpperCase() : a);
			}
		}
		item.mContactFirstUpper = initials.toString();
		item.mContactPY = latin.toString();
		item.mContactFirstUpperToNumber = toKeypad(item.mContactFirstUpper);
		item.mContactPYToNumber = toKeypad(item.mContactPY);
	}

	private static String toKeypad(String letters) {
		StringBuilder sb = new StringBuilder();
		for (char c : letters.toCharArray()) {
			sb.append(c >= 'A' && c <= 'Z' ? T9.charAt(c - 'A') : c);
		}
		return sb.toString();
	}

	/**
	 * Asks the server which of the phone book's numbers belong to app users (only when force is
	 * set), stores them and rebuilds the contact lists; then tells the contact screens.
	 */
	public static void getYxUserInfo(Activity activity, boolean force) {
		if (force && UserData.getInstance().isLogin()) {
			StringBuilder phones = new StringBuilder();
			for (String[] row : ContactHelper.getContactPhoneList(activity)) {
				phones.append(phones.length() > 0 ? "," : "").append(row[0]);
			}
			try {
				StringBuilder url = new StringBuilder(Resource.URL);
				url.append("get_yx_user?sn=").append(setSn()).append("&uid=").append(UserData.getInstance().getId())
						.append("&phones=").append(URLEncoder.encode(phones.toString(), "UTF-8")).append("&securityver=1");
				url.append("&sign=").append(getSign(url.toString()));
				JSONObject json = HttpTools.doGetMethod(activity, url.toString(), NetUtil.isWifi(activity));
				if (json != null && json.getInt("result") == 0) {
					JSONArray users = json.getJSONArray("users");
					ArrayList<String> numbers = new ArrayList<String>();
					for (int i = 0; i < users.length(); i++) {
						numbers.add(users.getString(i));
					}
					YxContactHelper.getInstance().addYxListToDb(activity, numbers);
					Config.setLastUpdateUserInfo(activity, System.currentTimeMillis());
					initContactsData(activity, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.sendBroadcast(new Intent(DfineAction.GET_UXIN_USER));
	}

	/** Fetches the error-report settings. */
	public static void getReportConfig(Activity activity) {
		ReportUtil.getReportConfig(activity);
	}

	/** Opens the free-call reward page. */
	public static void inquiryWebCallAndReward(Context context) {
		Intent intent = new Intent(context, com.belnotec.settings.DynamicBusinessActivity.class);
		intent.putExtra("web_url", Resource.SYSTEM_NOTICE_MODULE_TEST_URL + "/index.php?help/index/page/reward");
		intent.putExtra("title_text", context.getString(R.string.app_name));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/* ---------- files and views ---------- */

	/** value / divisor, rounded to two decimals (sizes in kilobytes to megabytes). */
	public static double getNumberToDouble(int value, int divisor) {
		return Math.round(value * 100.0 / divisor) / 100.0;
	}

	public static boolean checkSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void copyFile(String from, String to) {
		try (InputStream in = new FileInputStream(from)) {
			File target = new File(to);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			try (OutputStream out = new FileOutputStream(target)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
