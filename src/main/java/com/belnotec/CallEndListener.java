/*
 * Phone-state listener that, whenever it is told the call state is idle, waits three seconds on a
 * new thread and then broadcasts com.belnotec.get_call_log through the stored context. Other
 * states are ignored.
 */
package com.belnotec;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallEndListener extends PhoneStateListener {
	private Context mContext;
	
	public CallEndListener(Context mC) {
		mContext = mC;
	}
	
	public void onCallStateChanged(int state, final String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mContext != null) {
						mContext.sendBroadcast(new Intent("com.belnotec.get_call_log"));
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}
}
