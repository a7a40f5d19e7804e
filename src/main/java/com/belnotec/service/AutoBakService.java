/*
 * Backs up the phone book on a worker thread so that onStartCommand returns at once. The network
 * info is fetched only when bakContact reports success, and the service stops itself in either
 * case. START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.belnotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnotec.contact_net_sync.ContactSync;

/**
 * The automatic contacts backup (action action.com.bangbang.AutoBakService): uploads the phone
 * book once, then stops.
 */
public class AutoBakService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			public void run() {
				ContactSync sync = ContactSync.forCurrentUser();
				if (sync.bakContact(getApplicationContext(), 1)) {
					sync.getContactNetworkInfo(getApplicationContext());
				}
				stopSelf();
			}
		}, "auto-backup").start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
