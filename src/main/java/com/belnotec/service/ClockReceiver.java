package com.belnotec.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnotec.util.ClockUtil;

import java.util.Random;

/**
 * The daily sign-in reminder that ClockUtil.setClock schedules: while the reminder is on it posts
 * the notification that opens the sign-in page.
 */
public class ClockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ClockUtil.getInstance().getSignRemind("sign_in_to_remind", true)) {
			ClockUtil.getInstance().showNotification(new Random().nextInt(8) + 1);
		}
	}
}
