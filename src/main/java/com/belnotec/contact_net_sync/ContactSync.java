/*
 * Runs backup and restore of the phone book against the contact server through HttpTools. It keeps
 * all backup state in one private preferences file. A single shared instance holds the account,
 * and forCurrentUser must set it before bakContact or a restore, because account() builds their
 * query from it. bakContact reads the book through ContactHelper, turns each DetailContactItem
 * into JSON by reflecting over its public fields, and posts the array. download reverses this with
 * fromJson. Successful uploads and restores store their time; getContactNetworkInfo stores the
 * server's count, phone flag and backup time.
 */
package com.belnotec.contact_net_sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnotec.DfineAction;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Backs the phone book up to the contact server and restores it, and keeps the backup state
 * (times, counts, the flags the settings screens show) in the preferences.
 */
public class ContactSync {
	/**
	 * Shared by every caller, so the account fields are shared too. The last forCurrentUser call
	 * decides which account is sent.
	 */
	public static ContactSync self;
	/** Ids of the contacts whose photos were written during the last read of the phone book. */
	public static ArrayList<Integer> contactId = new ArrayList<Integer>();
	/**
	 * One file holds every flag, time and count below; the keys are literals repeated at each use.
	 */
	private static final String PREFS = "PrefsFileAboutBB";

	/**
	 * Null until set. String.valueOf in account() would then send the text "null".
	 */
	public String usr_id;
	public String usr_pwd;

	/**
	 * Only the lazy creation is synchronized. The fields of the instance are not guarded.
	 */
	public static synchronized ContactSync getInstance() {
		if (self == null) {
			self = new ContactSync();
		}
		return self;
	}

	/** The instance, with the logged-in user's account for the server requests. */
	public static ContactSync forCurrentUser() {
		// Overwrites the account on every call, so it follows the currently logged-in user.
		ContactSync sync = getInstance();
		sync.usr_id = UserData.getInstance().getId();
		sync.usr_pwd = UserData.getInstance().getPassword();
		return sync;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private boolean getFlag(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	private void setFlag(Context context, String key, boolean value) {
		// commit writes to storage before returning, so the value survives even if the process
		// ends right after.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public boolean getCancelRegistration(Activity activity) {
		return getFlag(activity, "cancel_registration", false);
	}

	public boolean getBackupRed(Context context) {
		return getFlag(context, "backup_red", false);
	}

	public void setBackupRed(Context context, boolean red) {
		setFlag(context, "backup_red", red);
	}

	public boolean getNewCall(Context context) {
		return getFlag(context, "new_call", false);
	}

	public void setNewCall(Context context, boolean newCall) {
		setFlag(context, "new_call", newCall);
	}

	public boolean getManualBackup(Context context) {
		return getFlag(context, "manual_backup", false);
	}

	public void setManualBackup(Context context, boolean manual) {
		setFlag(context, "manual_backup", manual);
	}

	public boolean isAutoBak(Activity activity) {
		return getFlag(activity, "auto_bak", false);
	}

	public void setAutoBak(Activity activity, boolean auto) {
		setFlag(activity, "auto_bak", auto);
	}

	public String getLastBakTime(Activity activity) {
		// An empty string means no backup time has been stored yet.
		return prefs(activity).getString("last_bak_time", "");
	}

	public String getLastRecoverTime(Activity activity) {
		return prefs(activity).getString("last_recover_time", "");
	}

	public void setLastRecoverTime(Context activity, String time) {
		prefs(activity).edit().putString("last_recover_time", time).commit();
	}

	/** How many contacts the server holds, or -1 when that has not been fetched. */
	public int getNetConNum(Activity activity) {
		return prefs(activity).getInt("net_contact_num", -1);
	}

	/** 0 when the last backup came from this phone, 1 when from another one. */
	public int getChangephone(Context context) {
		return prefs(context).getInt("contact_changephone", 0);
	}

	/** Starts the automatic backup when the user has turned it on. */
	public void startAutoBakService(Activity activity) {
		// Nothing starts unless the auto_bak flag is true; the default is false.
		if (isAutoBak(activity)) {
			activity.startService(new Intent(DfineAction.AUTO_BACKUP_CONNECT_SERVICE));
		}
	}

	private String account() {
		try {
			// Both values are URL-encoded for the query or form body. Example: an id "a b" is sent
			// as uid=a+b. UTF-8 is always supported, so the catch never fires in practice.
			return "uid=" + URLEncoder.encode(String.valueOf(usr_id), "UTF-8") + "&pwd="
					+ URLEncoder.encode(String.valueOf(usr_pwd), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Fetches the count of backed-up contacts and which phone made the backup. */
	public void getContactNetworkInfo(Context context) {
		JSONObject json = HttpTools.doGetMethod(context, Resource.CONTACT_MODULE_TEST_URL + "contact/info?imei="
				+ com.belnotec.util.Util.getIMEI(context), NetUtil.isWifi(context));
		try {
			// Values are stored only when result is 0, otherwise they stay as they were. A missing
			// changephone or baktime falls back to 0 or "".
			if (json != null && json.getInt("result") == 0) {
				prefs(context).edit().putInt("net_contact_num", json.getInt("count"))
						.putInt("contact_changephone", json.optInt("changephone", 0))
						.putString("last_bak_time", json.optString("baktime", "")).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Uploads the whole phone book; true when the server stored it. */
	public boolean bakContact(Context activity, int type) {
		ArrayList<DetailContactItem> items = ContactHelper.getContactDetail_v2(activity);
		// A null phone-book read returns false without any network call.
		if (items == null) {
			return false;
		}
		try {
			JSONArray list = new JSONArray();
			for (DetailContactItem item : items) {
				list.put(toJson(item));
			}
			// The form body carries the account, the type and the IMEI. The whole contact array is
			// URL-encoded into one parameter.
			String body = account() + "&type=" + type + "&imei=" + com.belnotec.util.Util.getIMEI(activity)
					+ "&contacts=" + URLEncoder.encode(list.toString(), "UTF-8");
			JSONObject json = HttpTools.doPostMethod(activity, Resource.CONTACT_MODULE_TEST_URL + "contact/backup", body,
					NetUtil.isWifi(activity));
			// Only a result of 0 records the backup time. A missing response, another result, or
			// any exception while building or sending gives false.
			if (json != null && json.getInt("result") == 0) {
				prefs(activity).edit().putString("last_bak_time", now()).commit();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean recoverPhoneContatcs_Add(Context activity) {
		// && short-circuits, so the restore time is saved only when ContactHelper reports success.
		// download may pass null after a failed fetch.
		return ContactHelper.recoverContacts_Add(download(activity), activity) && recovered(activity);
	}

	public boolean recoverPhoneContatcs_Cover(Context activity) {
		return ContactHelper.recoverContacts_Cover(download(activity), activity) && recovered(activity);
	}

	private boolean recovered(Context activity) {
		setLastRecoverTime(activity, now());
		return true;
	}

	private ArrayList<DetailContactItem> download(Context activity) {
		JSONObject json = HttpTools.doGetMethod(activity, Resource.CONTACT_MODULE_TEST_URL + "contact/recover?" + account(),
				NetUtil.isWifi(activity));
		try {
			// Null covers a missing response, a non-zero result and any parse or reflection error
			// below.
			if (json == null || json.getInt("result") != 0) {
				return null;
			}
			JSONArray list = json.getJSONArray("contacts");
			ArrayList<DetailContactItem> items = new ArrayList<DetailContactItem>();
			for (int i = 0; i < list.length(); i++) {
				items.add(fromJson(list.getJSONObject(i), DetailContactItem.class));
			}
			return items;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String now() {
		// Minute precision in the device's default time zone. getLastBakTime and
		// getLastRecoverTime hand this text back unchanged.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Every field of the item as the phone book gave it (DetailContactItem and its labelled lists), by its name. */
	private static JSONObject toJson(Object item) throws Exception {
		JSONObject json = new JSONObject();
		// getFields lists public fields, inherited ones included. Null fields are skipped, so
		// their keys are absent and fromJson leaves them null.
		for (Field field : item.getClass().getFields()) {
			Object value = field.get(item);
			if (value instanceof List) {
				JSONArray list = new JSONArray();
				for (Object element : (List<?>) value) {
					// Integer and String elements such as gid are put as they are. Any other
					// element, such as a PhoneLable, is written as a nested object by recursion.
					list.put(element instanceof Integer || element instanceof String ? element : toJson(element));
				}
				json.put(field.getName(), list);
			} else if (value != null) {
				json.put(field.getName(), value);
			}
		}
		return json;
	}

	/** The item that toJson wrote. */
	private static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
		// The type needs a public no-argument constructor, which DetailContactItem and its label
		// classes get by declaring none.
		T item = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getFields()) {
			// A missing key leaves the field at its default of null, matching what toJson skipped.
			if (!json.has(field.getName())) {
				continue;
			}
			if (field.getType() == ArrayList.class) {
				// The element class comes from the field's generic type. Example: "gid":[1,2]
				// becomes an ArrayList<Integer> of 1 and 2, and "phone" entries become PhoneLable
				// objects.
				Class<?> of = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				JSONArray list = json.getJSONArray(field.getName());
				ArrayList<Object> values = new ArrayList<Object>();
				for (int i = 0; i < list.length(); i++) {
					values.add(of == Integer.class ? (Object) list.getInt(i) : fromJson(list.getJSONObject(i), of));
				}
				field.set(item, values);
			} else {
				// Integer fields are read with getInt and all other non-list fields as strings.
				// That covers every field type DetailContactItem declares.
				field.set(item, field.getType() == Integer.class ? (Object) json.getInt(field.getName()) : json.getString(field.getName()));
			}
		}
		return item;
	}
}
