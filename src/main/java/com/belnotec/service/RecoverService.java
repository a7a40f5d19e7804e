/*
 * Restores the backed-up contacts over the phone book on a worker thread, then broadcasts whether
 * it worked and stops the service.
 */
package com.belnotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnotec.contact_net_sync.ContactSync;

/**
 * Restores the backed-up contacts over the phone book (action action.com.bangbang.recoverService)
 * and reports com.belnotec.contact.cover.success or .failure.
 */
public class RecoverService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so the restore runs on its own thread to keep
		// the app responsive.
		new Thread(new Runnable() {
			public void run() {
				ContactSync sync = ContactSync.forCurrentUser();
				boolean ok = sync.recoverPhoneContatcs_Cover(getApplicationContext());
				Intent result = new Intent(ok ? "com.belnotec.contact.cover.success" : "com.belnotec.contact.cover.failure");
				// Setting the package means only receivers in this app get the result.
				result.setPackage(getPackageName());
				sendBroadcast(result);
				stopSelf();
			}
		}, "recover").start();
		// If the process is killed mid-restore, the system does not restart the service.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
