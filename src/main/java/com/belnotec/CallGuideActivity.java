/*
 * Static guide screen that shows the call_guide_activity layout under a fixed title; its back
 * control finishes the activity unless it is already finishing.
 */
package com.belnotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class CallGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but still before setContentView, which is the point by which
		// features have to be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_guide_activity);

		((TextView) findViewById(R.id.sys_title_txt)).setText("了解邦邦掌柜电话");
		
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing()) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
