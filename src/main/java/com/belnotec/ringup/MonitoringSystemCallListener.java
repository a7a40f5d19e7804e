package com.belnotec.ringup;

import android.app.Activity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.linphone.IncallActivity;

/**
 * Watches the phone's own calls during an app call: when the phone rings (the server's
 * call-back, or anyone else's call) the in-call screen closes and the phone's dialer takes over.
 */
public class MonitoringSystemCallListener extends PhoneStateListener {
	private final Activity activity;

	public MonitoringSystemCallListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && activity instanceof IncallActivity && !activity.isFinishing()) {
			((IncallActivity) activity).activityFinish(0);
		}
	}
}
