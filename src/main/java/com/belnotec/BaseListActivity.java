/*
 * List-screen version of the same exit behaviour: bReceiver finishes the activity on a
 * com.belnotec.exit_app broadcast. It is registered in onCreate and unregistered in onDestroy, so
 * subclasses must call both super methods.
 */
package com.belnotec;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseListActivity extends ListActivity{
	protected BroadcastReceiver bReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			 String action = intent.getAction();
			 if (action != null) {
				 if (action.equals("com.belnotec.exit_app")) {
					 finish();
				}
			 }
		}
	};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.belnotec.exit_app");
		
		registerReceiver(bReceiver, ift);
	}
	
	@Override 
	protected void onDestroy() {
		unregisterReceiver(bReceiver);
		super.onDestroy();
	}
}
