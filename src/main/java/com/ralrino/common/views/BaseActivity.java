/*
 * Activity base that stores a HomeExit flag of true in every saved instance state, after the
 * platform's own state is written.
 */
package com.ralrino.common.views;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
}
