/*
 * Lets the user turn sound and vibration alerts for new messages on or off. Both toggles start
 * from the flags held by the UserData singleton, and each change writes its flag back to UserData
 * right away. onDestroy then calls saveUserInfo so the changes are stored when the screen closes.
 */
package com.belnotec.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.UserData;

public class InformationRemindSetActivity extends BaseActivity {

	TextView mCurrentTabView;
	ToggleButton mSoundToggle, mVibrationToggle;
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested here, before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.set_information_remind);
		setupControlers();
	}

	// 初始化控件
	private void setupControlers() {
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The isFinishing check skips a second finish call when the button is tapped again
				// while the screen is already closing.
				if (!isFinishing())
					finish();
			}
		});
		mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText("新信息提醒");
		mSoundToggle = (ToggleButton) findViewById(R.id.New_Notifications_icons);
		mVibrationToggle = (ToggleButton) findViewById(R.id.Vibration_remind);

		// The stored states are applied before the listeners are attached, so setting them here
		// writes nothing back.
		boolean isSoundChecked = UserData.getInstance().getMessageRingPrompt();
		boolean isVibrationChecked = UserData.getInstance().getMessageVibraPrompt();

		mSoundToggle.setChecked(isSoundChecked);
		mVibrationToggle.setChecked(isVibrationChecked);

		mSoundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This applies the same state the button already has. CompoundButton notifies only
				// on a real change, so the call does not trigger this listener again.
				mSoundToggle.setChecked(isChecked);
				if (isChecked) {
					UserData.getInstance().setMessageRingPrompt(true);
				} else {
					UserData.getInstance().setMessageRingPrompt(false);
				}
			}
		});

		mVibrationToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mVibrationToggle.setChecked(isChecked);
				if (isChecked) {
					UserData.getInstance().setMessageVibraPrompt(true);
				} else {
					UserData.getInstance().setMessageVibraPrompt(false);
				}
			}
		});
	}

	protected void onDestroy() {
		// Every toggle change is kept only in memory until this save runs.
		UserData.getInstance().saveUserInfo();
		super.onDestroy();
	}
}
