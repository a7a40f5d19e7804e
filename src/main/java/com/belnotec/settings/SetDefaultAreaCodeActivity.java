/*
 * Lets the user view and save a landline area code kept under "area_code" in the PrefsFileAboutBB
 * preferences. When none is saved and the is_not_from_module_setting extra is false, a background
 * thread derives a code from the user's phone number with LocalNameFinder and posts it to the
 * input field, which also saves it. The save button accepts a trimmed code of one to seven
 * characters. Both save paths also set should_show_set_area_code_dialog to true.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.UserData;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CustomLog;

public class SetDefaultAreaCodeActivity extends BaseActivity {

	private static final String TAG = "SetDefaultAreaCodeActivity";

	Context mContext = this;

	TextView mCurrentTabView;

	CustomToast mToast;

	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomLog.e(TAG,
				"Entering SetDefaultAreaCodeActivity.onCreate(Bundle savedInstanceState)...");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.set_default_area_code);

		setupControlers();
	}

	private void setupControlers() {

		mToast = new CustomToast(mContext);

		settings = getSharedPreferences("PrefsFileAboutBB", 0);

		findViewById(R.id.set_back_fh).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Ignores taps once the activity is already finishing; hides the keyboard
						// before closing.
						if (!isFinishing()) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							SetDefaultAreaCodeActivity.this.finish();
						}
					}
				});

		mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText("区号设置");

		final EditText mAreaCodEditText = (EditText) findViewById(R.id.AreaCodeEditText);

		boolean from = getIntent().getBooleanExtra("is_not_from_module_setting", false);

		CustomLog.e(TAG, "from:" + from);

		String mSavedAreaCode = settings.getString("area_code", "");

		// 将区号设置进输入框中
		mAreaCodEditText.setText(mSavedAreaCode);

        // 设置光标到最后一位
        mAreaCodEditText.setSelection(mSavedAreaCode.length());

		// Auto-fill runs only when nothing is saved and the caller did not pass
		// is_not_from_module_setting as true.
		if (mSavedAreaCode != null && mSavedAreaCode.length() <= 0 && !from) {// 固话区号为空，开始自动填充

			new Thread(new Runnable() {
				@Override
				public void run() {
					String mUserName = UserData.getInstance().getPhoneNum();
					if (mUserName != null && !"".equals(mUserName)) {
						mUserName = mUserName.trim();
						// Numbers shorter than 11 characters after trimming are not looked up.
						if (mUserName != null && !mUserName.equals("") && mUserName.length() >= 11) {
							// A leading 0 is added to the lookup result.
							final String areaCode = "0" + LocalNameFinder.getInstance().findLocalName(mUserName, true);
							// The lookup runs off the main thread, so post moves the field update
							// and the save onto the EditText's UI thread.
							mAreaCodEditText.post(new Runnable() {
		                        @Override
		                        public void run() {
		                        	mAreaCodEditText.setText(areaCode);
		                            // 设置光标到最后一位
		                            mAreaCodEditText.setSelection(areaCode.length());
		                            Editor editor =settings.edit();
		        					editor.putString("area_code",areaCode);
		        			        editor.putBoolean("should_show_set_area_code_dialog", true);
		        					editor.commit();
		                        }
		                    });
						}
					}

				}
			}).start();

		}


		// 保存设置
		Button mSaveAreaCodeButton = (Button) findViewById(R.id.SaveAreaCodeButton);
		mSaveAreaCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String areaCode = mAreaCodEditText.getText().toString().trim();
				int length = areaCode.length();
				// The trimmed length decides the outcome: an empty code gets the empty-code
				// message, a three-character code is saved, and a code of 8 or more characters
				// gets the too-long message.
				if (length < 8 ) {// 固话区号长度限制
					if ( length < 1) {
						mToast.show("固话区号不能为空", 0);
					} else {

						Editor editor =settings.edit();
						editor.putString("area_code",mAreaCodEditText.getText().toString().trim());
				        editor.putBoolean("should_show_set_area_code_dialog",true);
						editor.commit();

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						finish();
						mToast.show("保存区号成功！", 0);
					}
				} else {
					mToast.show("固话区号不能超过8位", 0);
				}
			}
		});

	}

}
