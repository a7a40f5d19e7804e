/*
 * Registers the device on a background thread. It reads the SIM's line number, and only if
 * TelephoneNumberUtil.checkMobilephone accepts it, sends it with the IMEI and app version to the
 * autoreg address. A result of 0 saves the returned phone and password, asks for a login by
 * broadcast and announces success. Any other outcome announces failure. Both outcome broadcasts go
 * only to this app's package.
 */
package com.belnotec.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;

import org.json.JSONObject;

/**
 * One-key registration: registers the SIM's own number with the registration partner, keeps
 * the account it answers with, logs in, and reports the outcome with the broadcasts that Splash
 * and RegisterActivity wait for.
 */
public class AutoRegisterService extends Service {
	private static final String TAG = "AutoRegisterService";
	private Thread worker;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives while a registration is still running is ignored, so repeated
		// starts never run two registrations at once.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new Runnable() {
				public void run() {
					register();
				}
			}, TAG);
			worker.start();
		}
		return START_NOT_STICKY;
	}

	private void register() {
		Context context = getApplicationContext();
		String phone = null;
		// getLine1Number can throw, for example SecurityException without the phone permission.
		// phone then stays null and is passed to checkMobilephone as is.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phone = TelephoneNumberUtil.removePrefix(tm.getLine1Number());
		} catch (RuntimeException e) {
			CustomLog.e(TAG, "no phone number: " + e);
		}
		JSONObject json = null;
		if (TelephoneNumberUtil.checkMobilephone(phone)) {
			json = HttpTools.doGetMethod(context, Resource.HTTP_REGISTER_RUL + "autoreg?sn=" + Util.setSn() + "&phone="
					+ phone + "&imei=" + Util.getIMEI(context) + "&pv=android&v="
					+ ConfigPorperties.getInstance().getVersionName(), NetUtil.isWifi(context));
		}
		// No answer (null) and any result other than 0 count as failure. An answer without result
		// reads as -1.
		if (json != null && json.optInt("result", -1) == 0) {
			UserData user = UserData.getInstance();
			user.setPhoneNum(json.optString("phone"));
			user.setPassword(json.optString("password"));
			user.saveUserInfo();
			Util.sendLoginBroadcast(context, user.getPhoneNum(), user.getPassword());
			send("action.com.bangbang.auto_rigister_succeed");
		} else {
			send("action.com.bangbang.rigister_failed");
		}
	}

	private void send(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
