package com.belnotec.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The network the phone is on. Types: 0 none, 1 Wi-Fi, 2 a slow (2G) mobile network, 3 a fast
 * (3G or better) mobile network.
 */
public class NetUtil {
	/** The network type of the current signalling connection. */
	public static int currentNetState = 0;

	private static WifiManager.WifiLock wifiLock;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean checkNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean youxin_net_available(Activity activity) {
		return checkNet(activity);
	}

	public static boolean isWifi(Context context) {
		return getSelfNetworkType(context) == 1;
	}

	public static int getSelfNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		default:
			return 3;
		}
	}

	/** Keeps Wi-Fi awake while the signalling connection runs over it. */
	public static synchronized void lockWifi(Context context) {
		if (wifiLock == null) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock("ConnectionService");
		}
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}

	public static synchronized void unLockWifi() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
}
