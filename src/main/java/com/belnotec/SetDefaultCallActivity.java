/*
 * Explains how the default dialer choice can be changed, and offers a dialog that links to the
 * system application settings. The screen sets fixed instruction texts, and its "clear default"
 * button opens showDialog. Its back button finishes the activity unless it is already finishing.
 */
package com.belnotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class SetDefaultCallActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as it must be.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_default_call_activity);
		TextView title_text = (TextView) findViewById(R.id.sys_title_txt);
		title_text.setText("默认邦邦掌柜拨打");
		((TextView) findViewById(R.id.message_1)).setText("1、默认使用邦邦掌柜拨打电话，更快捷、更省钱");
		((TextView) findViewById(R.id.message_2)).setText("2、如需更改手机默认拨号软件，请点击上方"+'"'+"清除默认设置"+'"'+"，根据提示在应用程序处清除默认设置");
		// This button does not clear anything itself; it only shows the instruction dialog.
		findViewById(R.id.btn_cancel_set).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!SetDefaultCallActivity.this.isFinishing()){
					SetDefaultCallActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * Builds an alert around an inflated instruction view. The positive button only closes it; the
	 * neutral button opens the application settings first.
	 */
	public void showDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.default_view, null);
		((TextView)v.findViewById(R.id.calcle_message)).setText("如需清除手机默认拨号软件，请点击下方"+'"'+"现在设置"+'"'+"按钮，找到当前默认拨号程序>点击"+'"'+"清除默认设置"+'"'+"按钮，可清除手机默拨号设置。");
		new AlertDialog.Builder(this).setTitle("系统提示").setView(v)
		.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNeutralButton("现在设置",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the settings screen by explicit class name. On a device without that
				// activity, the standard application settings screen is opened instead.
				Intent intent = new Intent(); 
				intent.setAction("android.intent.action.MAIN");
				intent.setClassName("com.android.settings","com.android.settings.ManageApplications");
		        try {
		        	startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		        	startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		        }
		        // The dialog is dismissed after either launch attempt.
		        dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Only delegates; no receivers or resources are held here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
