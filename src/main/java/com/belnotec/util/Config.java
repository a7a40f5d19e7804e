/*
 * Static helpers over the same "PrefsFileAboutBB" preferences that ClockUtil uses, holding a
 * server host and port, a call id, the last user-info update time and a one-way flag for adding a
 * help number to contacts. Each setter writes with commit, which returns only after the write has
 * finished.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 配置参数. */
public class Config {

	public final static String HOST = "host";
	public final static String PORT = "port";
	
	/**
	 * 300000 ms is five minutes.
	 */
	public final static long fastUpdateUserTime = 300000;
	
	public static long getLastUpdateUserInfo(final Context mContext) {
		 SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		 // 0 until setLastUpdateUserInfo has stored a time.
		 return sp.getLong("last_update_user_info", 0);
	}
	
	public static void setLastUpdateUserInfo(final Context mContext,Long timeLong) {
		SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("last_update_user_info", timeLong);
		editor.commit();
		
	}
	
	public static boolean isAddHelpNumberToContacts(final Context mContext) {
		// True until setAddHelpNumberToContacts runs; nothing in this class sets it back to true.
		return mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getBoolean("is_add_helpNumber_to_contacts", true);
	}
	
	public static void setAddHelpNumberToContacts(final Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_add_helpNumber_to_contacts", false);
		editor.commit();
	}
	
	public Config(){
		
	}
	
	
	/**
	 * Host and port are written only when the host or the port differs from the stored value.
	 * A null host throws NullPointerException.
	 */
	public Config(final Context mContext, String host, int port) {
		SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		if (!host.equals(getHost(mContext)) || port != getPort(mContext)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(HOST, host);
			editor.putInt(PORT, port);
			editor.commit();
		}
	}
	
	/**
	 * Empty string when no host is stored, and getPort gives 0 when no port is; the three-argument
	 * constructor compares against these.
	 */
	public static String getHost(final Context mContext) {
		return mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString(HOST, "");
	}
	
	public static int getPort(final Context mContext) {
		return mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getInt(PORT, 0);
	}
	
	public static void setCallId(final Context context,String callid) {
		SharedPreferences preferences = context.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit().putString("callid", callid);
		editor.commit();
	}
	
	public static String getCallId(final Context context) {
		// Empty string when no call id is stored.
		return context.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("callid", "");
	}

}
