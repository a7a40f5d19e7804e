package com.belnotec.ringup;

import android.app.Activity;
import android.telephony.PhoneStateListener;

public class MonitoringSystemCallListener extends PhoneStateListener {
	private final Activity activity;

	public MonitoringSystemCallListener(Activity activity) {
		this.activity = activity;
	}
}
