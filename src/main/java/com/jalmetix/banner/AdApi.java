package com.jalmetix.banner;

import android.app.Activity;

/**
 * The banner server's page of an interest group: its menus, banners and apps.
 */
public interface AdApi {
	PageData getInterestData(Activity activity, String interestId) throws Exception;
}
