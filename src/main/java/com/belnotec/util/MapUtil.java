/*
 * Checks for the separate com.belnotec.map app and either launches its location screen for a
 * result or opens the in-app download screen. Both launch paths cast the given context to
 * Activity, so callers must pass an activity.
 */
package com.belnotec.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.im.BaiduMapDownloadActivity;

public class MapUtil {
	/**
	 * Overwritten by each startMapActivity call, so it holds the most recent caller in a static
	 * field.
	 */
	public static Context mC;

	/**
	 * 判断邦邦掌柜地图是否已经安装了
	 * 
	 * @return
	 */
	public static boolean isMapInstalled(Context mContext) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.belnotec.map", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Counts as installed only at versionCode 230 or above; an older install returns false
		// here but true from isMapDownloadInstalled.
		return packageInfo != null && packageInfo.versionCode >= 230;
	}

	/**
	 * 判断邦邦掌柜地图是否已经下载了
	 * 
	 * @return
	 */
	public static boolean isMapDownloadInstalled(Context mContext) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.belnotec.map", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * 已安装地图则打开地图，否则进入地图下载界面
	 */
	public static void startMapActivity(Context mContext, String tag) {
		mC = mContext;
		// An installed but older map app also leads to the download screen, because this uses the
		// version threshold.
		if (isMapInstalled(mContext)) {
			startMapApp(mContext, tag);
		} else {
			Intent itnent = new Intent(mContext, BaiduMapDownloadActivity.class);
			if (tag != null) {
				itnent.putExtra("locations", tag);
			}
			((Activity) mContext).startActivity(itnent);
		}
	}

	/**
	 * 调用百度地图
	 * 
	 * @param tag
	 */
	public static void startMapApp(Context mContext, String tag) {
		ComponentName cm = new ComponentName("com.belnotec.map",
				"com.belnotec.map.BaiduMapLocationActivity");
		Intent intent = new Intent();
		Bundle data = new Bundle();
		if (tag != null) {
			data.putString("locations", tag);
		}
		// isSend is always true; the map app's result comes back to the calling activity's
		// onActivityResult with request code 6.
		data.putBoolean("isSend", true);
		intent.putExtras(data);
		intent.setComponent(cm);
		((Activity) mContext).startActivityForResult(intent, 6);
	}

}
