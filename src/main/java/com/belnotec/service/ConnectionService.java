package com.belnotec.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.IBinder;

public class ConnectionService extends Service {
	public static ContentObserver contactObserver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
