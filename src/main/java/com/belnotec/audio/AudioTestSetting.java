/*
 * Lets the user choose between two call audio modes with a pair of mutually exclusive checkboxes
 * stored through AudioConfig, and opens AudioTestAvtivity for a test call. The checkboxes start
 * from AudioConfig.isConfigAudioMode.
 */
package com.belnotec.audio;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.NetUtil;

public class AudioTestSetting extends BaseActivity{
	private RelativeLayout default_call_model_layout;
	private RelativeLayout permai_call_model_layout;
	
	private CheckBox default_call_model_chckbox;
	private CheckBox permai_call_model_chckbox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_test_setting);
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		default_call_model_layout = (RelativeLayout)findViewById(R.id.default_call_model_layout);
		permai_call_model_layout = (RelativeLayout)findViewById(R.id.permai_call_model_layout);
		default_call_model_chckbox = (CheckBox)findViewById(R.id.default_call_model_chckbox);
		permai_call_model_chckbox = (CheckBox)findViewById(R.id.permai_call_model_chckbox);
		// The default mode is checked exactly when the stored flag is false, so the two boxes
		// always start opposite.
		default_call_model_chckbox.setChecked(!AudioConfig.isConfigAudioMode());
		permai_call_model_chckbox.setChecked(AudioConfig.isConfigAudioMode());
		default_call_model_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				permai_call_model_chckbox.setChecked(false);
				default_call_model_chckbox.setChecked(true);
				// Passes -3 so only the flag is cleared and the previously stored mode int is
				// kept.
				AudioConfig.saveConfigAudioMode(false, -3);
			}
		});
		permai_call_model_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				permai_call_model_chckbox.setChecked(true);
				default_call_model_chckbox.setChecked(false);
				// Stores MODE_NORMAL when AudioPlayer reports isMode, otherwise MODE_IN_CALL,
				// together with the flag set to true.
				if (AudioPlayer.getInstance().isMode()) { 
					AudioConfig.saveConfigAudioMode(true, AudioManager.MODE_NORMAL);
				} else {
					AudioConfig.saveConfigAudioMode(true, AudioManager.MODE_IN_CALL);
				}
				
			}
		});
		findViewById(R.id.call_test_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int currentNetType = NetUtil.getSelfNetworkType(AudioTestSetting.this);
				// Only network types 1 and 3 start the test; any other type shows the toast and
				// stays on this screen.
				if (currentNetType != 1 && currentNetType != 3) {
					Toast.makeText(AudioTestSetting.this, "为了保证语音测试准确，请在WIFI或3G网络下进行", Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(AudioTestSetting.this, AudioTestAvtivity.class));
				}
			}
		});
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
