/*
 * Fetches the system NotificationManager lazily from the application context on first use and
 * caches it in a static field for later calls.
 */
package com.belnotec.util;

import android.app.NotificationManager;
import android.content.Context;

import com.belnotec.MainApplocation;

public class NotificationManagerUtil {
	private static NotificationManager nm = null;
	public static NotificationManager getNotificationManager(){
		if (nm == null) {
			nm = (NotificationManager)MainApplocation.getInstance().getApplicationContext()
			        .getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return nm;
	}
}
