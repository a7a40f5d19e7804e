/*
 * Screen where the user picks between direct dialing and callback dialing, and switches
 * app-managed calling on or off. onCreate maps each mode key to its checkbox id. It then calls
 * setupControlers, which wires the views, shows rates and restores both saved settings from the
 * "PrefsFileAboutBB" preferences. setChecked keeps at most one mode box checked by walking that
 * map, and stores the choice under "call_mode". The toggle's state lives under
 * "call_mode_controler". toggleState applies it at startup, and the toggle's listener applies and
 * stores later changes.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnotec.BaseActivity;
import com.belnotec.CallGuideActivity;
import com.belnotec.R;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.modles.UserData;
import com.belnotec.util.CpuUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理我的拨打模式
 */
public class ManageDialModeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ManageDialModeActivity";
	CheckBox mDirectRadioButton, mCallBackRadioButton, mAndroidRadioButton;
	Context mContext = this;
	ImageView mDirectDialImageView, mCallBackDialImageView;
	RelativeLayout mDirectDialLayout, mCallBackDialLayout;
	HashMap<Object, Object> allViewHashMap;
	LinearLayout mManageYXCallLayout;
	ToggleButton mToggleButton;
	SharedPreferences settings;
	TextView mNotice1TextView, mNotice2TextView, mNotice3TextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置主窗口
		getWindow().setBackgroundDrawable(null);
    	this.setContentView(R.layout.manage_dial_mode);
    	// Mode 0 is Context.MODE_PRIVATE.
    	settings = getSharedPreferences("PrefsFileAboutBB", 0);
    	allViewHashMap = new HashMap<Object, Object>();
    	// Keys are the exact strings stored under "call_mode". A mode box missing from this map is
    	// never unchecked when another mode is chosen.
    	allViewHashMap.put("Mode_DirectDial", R.id.DirectRadioButton);
		allViewHashMap.put("Mode_CallBackDial", R.id.CallBackRadioButton);
		// Must come after the map is filled, because setupControlers calls setChecked, which
		// iterates allViewHashMap.
		setupControlers();
		ContactSync.getInstance().setNewCall(mContext, false);
	}

	private void setupControlers() {
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFinishing())
					finish();
			}
		});
		findViewById(R.id.call_type_btn_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ManageDialModeActivity.this, CallGuideActivity.class));
			}
		});
		
		mManageYXCallLayout = (LinearLayout) findViewById(R.id.ManageYXCallLayout);
		mToggleButton = (ToggleButton) findViewById(R.id.ManageYXCallToggleButton);
		mNotice1TextView = (TextView) findViewById(R.id.Notice1TextView);
		mNotice2TextView = (TextView) findViewById(R.id.Notice2TextView);
		mNotice3TextView = (TextView) findViewById(R.id.Notice3TextView);
		mDirectDialLayout = (RelativeLayout) findViewById(R.id.DirectDialLayout);
		mDirectRadioButton = (CheckBox) findViewById(R.id.DirectRadioButton);
		//直拨资费
		TextView dialrateText = (TextView) findViewById(R.id.user_dialrate);
		dialrateText.setText("资费" + UserData.getInstance().getAllDialrate(Util.PREFS_DIALRATE)
				+ "元/分,通话每秒消耗流量约2K");
		//回拨资费
		TextView CalldialrateText = (TextView) findViewById(R.id.user_call_dialrate);
		CalldialrateText.setText("资费" + UserData.getInstance().getAllDialrate(Util.PREFS_CALL_DIALRATE) + "元/分,几乎不消耗流量");

		mCallBackDialLayout = (RelativeLayout) findViewById(R.id.CallBackDialLayout);
		mCallBackRadioButton = (CheckBox) findViewById(R.id.CallBackRadioButton);
		mCallBackDialLayout.setOnClickListener(this);
		
		// On devices where CpuUtil.isCpuFreq() is true, callback is forced. The direct layout gets
		// no click listener, and setChecked overwrites any saved "call_mode" with
		// "Mode_CallBackDial".
		if (CpuUtil.isCpuFreq()) {
			setChecked(mCallBackRadioButton, "Mode_CallBackDial");
			mDirectRadioButton.setChecked(false);
			((TextView) findViewById(R.id.desc)).setText(Html.fromHtml("注：\r\n" +
					"(1)您当前的手机配置较低，只能支持回拨方式; \r\n"
					+ "(2)若您的手机接听不免费，使用回拨方式时，运营商会收取接听电话的费用，请使用接听免费的电话拨打!"));
		} else {
			mDirectDialLayout.setOnClickListener(this);
			// Falls back to callback when nothing is saved. A stored value matching neither key
			// leaves both boxes as the layout defines them and saves nothing.
			String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
			if ("Mode_DirectDial".equals(mCallMode)) {
				setChecked(mDirectRadioButton, "Mode_DirectDial");
			} else if ("Mode_CallBackDial".equals(mCallMode)) {
				setChecked(mCallBackRadioButton, "Mode_CallBackDial");
			}
		}
		// Defaults to enabled when the preference has never been written.
		boolean isChecked = settings.getBoolean("call_mode_controler", true);
		// Runs before the listener is attached, so restoring the saved state does not fire the
		// listener or rewrite the preference.
		toggleState(isChecked);
		mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// CompoundButton.setChecked does nothing when the value is unchanged, so this call
				// does not re-enter the listener.
				mToggleButton.setChecked(checked);
				SharedPreferences.Editor editor = settings.edit();
				if (checked) {
					mNotice2TextView.setVisibility(View.VISIBLE);
					mDirectDialLayout.setVisibility(View.VISIBLE);
					mCallBackDialLayout.setVisibility(View.VISIBLE);
					mNotice3TextView.setVisibility(View.VISIBLE);
					mNotice1TextView.setText("WiFi下,优先免费电话呼叫(0资费),对方非邦邦掌柜或不在线,则转直拨方式呼叫");
					editor.putBoolean("call_mode_controler", true);
				} else {
					mNotice2TextView.setVisibility(View.GONE);
					mDirectDialLayout.setVisibility(View.GONE);
					mCallBackDialLayout.setVisibility(View.GONE);
					mNotice3TextView.setVisibility(View.GONE);
					mNotice1TextView.setText("此状态仅限手机拨打(费用由运营商收取)");
					editor.putBoolean("call_mode_controler", false);
				}
				// commit writes synchronously before returning.
				editor.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the two mode layouts are registered here. The direct layout is registered only on
		// the non-forced branch, so in forced-callback mode only the callback case can occur.
		switch (v.getId()) {
		case R.id.DirectDialLayout:
			setChecked(mDirectRadioButton, "Mode_DirectDial");
			// Records a behavior flag of 1 on every tap, even if the mode was already selected.
			UserBehaviorReport.getInstance().saveInt("config-zhibo", 1);
			break;
		case R.id.CallBackDialLayout:
			setChecked(mCallBackRadioButton, "Mode_CallBackDial");
			UserBehaviorReport.getInstance().saveInt("config-huibo", 1);
			break;
		default:
			break;
		}
	}

	// Checks the given box, unchecks the other mode boxes and stores the selected mode
	private void setChecked(CheckBox radioButton, String mode) {
		// The loop unchecks every box whose key differs from mode, so radioButton must be the box
		// mapped to mode or it gets unchecked again. For example, with "Mode_DirectDial": the
		// callback entry unchecks its box, and the direct entry writes the preference. A mode not
		// in the map saves nothing.
		radioButton.setChecked(true);
		Map.Entry<Object, Object> entry;
		for (Iterator<Map.Entry<Object, Object>> iter = allViewHashMap.entrySet().iterator(); iter.hasNext();) {
			entry = iter.next();
			String key = (String) entry.getKey();
			// Map values must be Integer resource ids; any other type fails this cast at runtime.
			int val = (Integer) entry.getValue();
			CustomLog.e(TAG, "key:" + key + ",value:" + val);
			if (!key.equals(mode)) {
				((CheckBox) findViewById(val)).setChecked(false);
			} else {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("call_mode", mode);
				editor.commit();
			}
		}
	}
	
	/**
	 * Repeats the listener's visibility and notice-text logic but does not write the preference.
	 * Change both together so startup and toggling show the same UI.
	 */
	private void toggleState(boolean isChecked){
		mToggleButton.setChecked(isChecked);
		if (isChecked) {
			mNotice2TextView.setVisibility(View.VISIBLE);
			mDirectDialLayout.setVisibility(View.VISIBLE);
			mCallBackDialLayout.setVisibility(View.VISIBLE);
			mNotice3TextView.setVisibility(View.VISIBLE);
			mNotice1TextView.setText("WiFi下,优先免费电话呼叫(0资费),对方非邦邦掌柜或不在线,则转直拨方式呼叫");
		} else {
			mNotice2TextView.setVisibility(View.GONE);
			mDirectDialLayout.setVisibility(View.GONE);
			mCallBackDialLayout.setVisibility(View.GONE);
			mNotice3TextView.setVisibility(View.GONE);
			mNotice1TextView.setText("此状态仅限手机拨打(费用由运营商收取)");
		}
	}
}
