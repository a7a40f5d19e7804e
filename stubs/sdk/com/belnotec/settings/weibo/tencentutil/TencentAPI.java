package com.belnotec.settings.weibo.tencentutil;

import android.os.Bundle;

/**
 * Stand-in for the microblog vendor's open API (a sign-in and sharing service that is not
 * rebuilt here): it accepts the calls the app makes and answers each one through its callback
 * as a failure, since no microblog service is reachable.
 */
public class TencentAPI {

	public interface Callback {
		void onSuccess(Object msg);

		void onFail(int ret, String msg);

		void onFail(int ret, int msg);
	}

	private static TencentAPI self;

	public static synchronized TencentAPI getInstance() {
		if (self == null) {
			self = new TencentAPI();
		}
		return self;
	}

	public void addTopic(Bundle params, Callback callback) {
		callback.onFail(-1, "microblog service unavailable");
	}

	public void addPicT(Bundle params, boolean withPicture, Callback callback) {
		callback.onFail(-1, "microblog service unavailable");
	}

	public void addIdol(Bundle params, Callback callback) {
		callback.onFail(-1, "microblog service unavailable");
	}
}
