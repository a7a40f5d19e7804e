package com.belnotec.settings.weibo.tencentutil;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the microblog vendor's sign-in (OAuth) screen: with no sign-in service to reach,
 * it closes at once and reports the sign-in as cancelled.
 */
public class TencentAuthView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
