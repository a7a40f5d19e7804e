package com.jalmetix.banner;

import android.app.Activity;

/**
 * Hands the SDK's pages their connection to the banner server.
 */
public class ApiFactory {
	public static AdApi getApi(Activity activity) {
		return getClient(activity);
	}

	public static ApiClient getClient(Activity activity) {
		return new ApiClient();
	}
}
