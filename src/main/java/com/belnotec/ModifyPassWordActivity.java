/*
 * Lets the user set a new password. onClick validates the typed values with identifyPassword,
 * posts a progress message to mHandler, and calls modifyPwd, which sends a signed changepwd GET
 * request on a background thread. The worker stores the outcome in mSucceedModifyPwd, msgStr and
 * the mYxUser fields, then posts a toast message. On the main thread, that message dismisses the
 * dialog and, on success, saves the new credentials and sends a login broadcast. After a
 * submission, a "com.belnotec.login_response" broadcast makes the receiver update stored user data
 * and open ActivityYxMain.
 */
package com.belnotec;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.gl.softphone.HttpEncrypt;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifyPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes for mHandler: 0 and 3 open the progress dialog, while 1, 2 and 4 close it, and
	 * only 1 and 2 also show a toast.
	 */
	public static final int MSG_PROGRESS_MODIFY_PWD = 0;
	public static final int MSG_PROGRESS_MODIFY_PWD_TOAST = 1;
	public static final int MSG_PROGRESS_MODIFY_PWD_FAILED = 2;
	public static final int MSG_PROGRESS_RECOVERING_PWD = 3;
	public static final int MSG_PROGRESS_RECOVERING_PWD_TOAST = 4;
	public static final int MSG_PROGRESS_FORGET_PWD = 5;
	/**
	 * Toast text, written by the worker thread before it posts message 1 or 2.
	 */
	private String msgStr = null;
	private EditText mConfirmNewPwdEditText;
	private EditText mNewPwdEditText;
	private String mOldPwd;
	private ProgressDialog mProgressDialog;

	/**
	 * Written on the worker thread and read in dismissProgressDialog to choose between the success
	 * path and the failure toast.
	 */
	private boolean mSucceedModifyPwd = false;
	/**
	 * Stays false until a submission passes validation, so login_response broadcasts that arrive
	 * earlier are ignored by mReceiver.
	 */
	private boolean isCheckModifyPass = false;
	/**
	 * Holds the user id and the new password, both recorded only when the server returns result 0.
	 */
	private String mYxUserName;
	private String mYxUserPwd;
	private CustomToast mToast;
	/**
	 * Created during construction on the main thread, so it binds to the main looper, and messages
	 * posted by the worker thread run their dialog and toast work on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_MODIFY_PWD:
			case MSG_PROGRESS_RECOVERING_PWD:
				showProgressDialog(msg.what);
				break;
			case MSG_PROGRESS_MODIFY_PWD_TOAST:
			case MSG_PROGRESS_MODIFY_PWD_FAILED:
			case MSG_PROGRESS_RECOVERING_PWD_TOAST:
				dismissProgressDialog(msg.what);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		((TextView) findViewById(R.id.sys_title_txt)).setText("修改密码");
		mToast = new CustomToast(this);
		setupControlers();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belnotec.login_response");
		BroadcastUtil.registerInternal(this, mReceiver, intentFilter);

		UserBehaviorReport.getInstance().saveInt(
				"modifyPwdWhenFirstRegister_TotalNumber", 1);
	}

	private void setupControlers() {
		LinearLayout mBackFinish = (LinearLayout) findViewById(R.id.set_back_fh);
		mBackFinish.setOnClickListener(this);
		Button change_complete_bt = (Button) findViewById(R.id.change_complete);
		change_complete_bt.setOnClickListener(this);
		Button change_jump_bt = (Button) findViewById(R.id.change_jump);
		change_jump_bt.setOnClickListener(this);
		mNewPwdEditText = (EditText) findViewById(R.id.new_password);
		mConfirmNewPwdEditText = (EditText) findViewById(R.id.enter_password);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh:
			// Guards against calling finish on an activity that is already finishing.
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.change_jump:
			UserBehaviorReport.getInstance().saveInt(
					"modifyPwdSkipWhenFirstRegister_TotalNumber", 1);
			startActivity(new Intent(ModifyPassWordActivity.this,
					ActivityYxMain.class));
			finish();
			break;
		case R.id.change_complete:
			UserData mAboutUserInfo = UserData.getInstance();
			mOldPwd = mAboutUserInfo.getPassword();
			String newPwd = mNewPwdEditText.getText().toString().trim();
			String confirmedNewPwd = mConfirmNewPwdEditText.getText()
					.toString().trim();
			if (identifyPassword(this, mOldPwd, newPwd, confirmedNewPwd)) {
				sendMessage(MSG_PROGRESS_MODIFY_PWD);
				modifyPwd(mOldPwd, newPwd);
				// Set after the request thread starts, which opens mReceiver to the login response
				// that follows.
				isCheckModifyPass = true;
			}
			break;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belnotec.login_response")
					&& isCheckModifyPass) {
				String mModifyPwdResult = intent.getExtras()
						.getString("result");
				// "0" counts as success; any other result still leads to ActivityYxMain, just
				// without saving user data.
				if ("0".equals(mModifyPwdResult)) {
					stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));
					UserData mAboutUserInfo = UserData.getInstance();
					// Overwrites the stored password only when a non-empty new password was
					// recorded by a successful request.
					if (mYxUserPwd != null && !"".equals(mYxUserPwd)) {
						mAboutUserInfo.setPassword(mYxUserPwd);
					}
					mAboutUserInfo.saveUserInfo();
					mAboutUserInfo.toString();

				}
				startActivity(new Intent(ModifyPassWordActivity.this,
						ActivityYxMain.class));
				finish();
			}
		}
	};

	/**
	 * Message 4 only closes the dialog, because the switch has no case for it.
	 */
	private void dismissProgressDialog(int what) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		switch (what) {
		case MSG_PROGRESS_MODIFY_PWD_TOAST:
			if (mSucceedModifyPwd) {
				mToast.show("修改密码成功.", Toast.LENGTH_SHORT);
				// On success, resets expire to 0 and stores the user id as the phone number
				// together with the new password, before the login broadcast uses the same pair.
				UserData.getInstance().setExpire(0);
				UserData.getInstance().setPhoneNum(mYxUserName);
				UserData.getInstance().setPassword(mYxUserPwd);
				UserData.getInstance().saveUserInfo();
				Util.sendLoginBroadcast(this, mYxUserName, mYxUserPwd);
			} else {
				mToast.show(msgStr, Toast.LENGTH_SHORT);
			}
			break;
		case MSG_PROGRESS_MODIFY_PWD_FAILED:

			mToast.show(msgStr, Toast.LENGTH_SHORT);
			break;

		}
	}

	/**
	 * Enables the button only when all three fields hold 6 to 15 characters; for example, a
	 * 5-character confirmation disables it and gives it the white background. The listener sits
	 * only on the confirmation field, so editing the other two fields does not re-evaluate the
	 * button.
	 */
	public void inputChange(final Button image_send_pwd, final EditText oldpwd,
			final EditText newPwd, EditText confirmedNewPwd) {
		confirmedNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				boolean isInput;
				if (s.length() >= 6 && s.length() <= 15
						&& oldpwd.getText().toString().length() >= 6
						&& oldpwd.getText().toString().length() <= 15
						&& newPwd.getText().toString().length() >= 6
						&& newPwd.getText().toString().length() <= 15) {
					isInput = true;
				} else {
					isInput = false;
				}
				image_send_pwd.setEnabled(isInput);
				image_send_pwd
						.setBackgroundResource(isInput ? R.drawable.btn_white_bg_green
								: R.drawable.btn_white_bg);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Runs the checks in order, and the first failing check shows its toast and ends the chain.
	 * The method returns true only when every check passes, and newPwd must be non-null. For
	 * example, "abc12" fails the inclusive 6 to 15 length rule.
	 */
	public static boolean identifyPassword(Context context, String oldPwd, final String newPwd,
			String confirmedNewPwd) {
		boolean isIdentify = true;
		if (!UserData.getInstance().getPassword().equals(oldPwd)) {
			Toast.makeText(context, "原始密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
			isIdentify = false;
		} else if (!newPwd.equals(confirmedNewPwd)) {
			Toast.makeText(context, "2次输入的新密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
			isIdentify = false;
		} else if (newPwd.length() < 6 || newPwd.length() > 15) {
			Toast.makeText(context, "为保证密码安全,密码长度必须大于6位小于15位",
					Toast.LENGTH_SHORT).show();
			isIdentify = false;
		} else if (newPwd.equals(UserData.getInstance().getId())
				|| newPwd.equals(UserData.getInstance().getPhoneNum())) {
			Toast.makeText(context, "为保证密码安全,新密码不能为当前邦邦掌柜账号或手机号码",
					Toast.LENGTH_SHORT).show();
			isIdentify = false;
		} else if (isContinuousCheck(newPwd)) {
			Toast.makeText(context, "为保证密码安全,请不要输入连续输入相同的数字或字母",
					Toast.LENGTH_SHORT).show();
			isIdentify = false;
		}
		return isIdentify;
	}

	/**
	 * Returns true only when the value holds at least one ASCII letter and at least one digit, so
	 * "abc123" gives true and "abcdef" gives false.
	 */
	public boolean isLetter(String value) {
		char[] vals = value.toCharArray(); // 将此字符串转换为一个新的字符数组。
		boolean isCheclLetter = false;
		boolean isNumber = false;
		for (int i = 0; i < vals.length; i++) // 循环判断字母
		{
			if (vals[i] >= 'A' && vals[i] <= 'Z' || vals[i] >= 'a'
					&& vals[i] <= 'z') {
				isCheclLetter = true;
				break;
			}
		}
		for (int i = 0; i < vals.length; i++) // 循环判断数字
		{
			if (Pattern.compile("\\d+").matcher(String.valueOf(vals[i]))
					.matches()) {
				isNumber = true;
				break;
			}
		}
		return (isCheclLetter && isNumber);
	}

	/**
	 * Returns false at the first pair of neighbouring characters that differ, and true only when
	 * every neighbouring pair matches. Empty and one-character strings return false because no
	 * pair is ever compared.
	 */
	public static boolean isContinuousCheck(String value) {
		char[] vals = value.toCharArray(); // 将此字符串转换为一个新的字符数组。
		boolean isCheck = false;
		for (int i = 0; i < vals.length; i++) {
			if (i < vals.length - 1) {
				if (vals[i] == vals[i + 1]) {
					isCheck = true;
				} else {
					isCheck = false;
				}
				if (!isCheck) {
					return isCheck;
				}
			}
		}
		return isCheck;
	}

	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		// Drops any queued message with the same code, so only the latest one is delivered.
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	private void showProgressDialog(int what) {
		// Builds a new dialog on each call, and only codes 0 and 3 give it a message.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		switch (what) {
		case MSG_PROGRESS_MODIFY_PWD:
		case MSG_PROGRESS_RECOVERING_PWD:
			mProgressDialog.setMessage(getString(R.string.processing_request));
			break;
		}
		mProgressDialog.show();
	}

	protected void modifyPwd(final String oldPwd, final String newPwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder builder = new StringBuilder();
				// The base URL is the stored server address when it is non-empty, and Resource.URL
				// otherwise.
				if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
					builder.append(UserData.getInstance().getIpAndHttpServer());
				} else {
					builder.append(Resource.URL);
				}
				String userId = UserData.getInstance().getId();
				// Both passwords go into the query only after encryption through HttpEncrypt.
				String pwd1 = HttpEncrypt.getInstance()
						.pub_Rc4Encrypt(oldPwd);
				String pwd2 = HttpEncrypt.getInstance()
						.pub_Rc4Encrypt(newPwd);
				String sn = Util.setSn();
				builder.append("changepwd?").append("sn=").append(sn)
						.append("&uid=").append(userId).append("&oldpwd=")
						.append(pwd1).append("&newpwd=").append(pwd2)
						.append("&from=4").append("&securityver=1");
				// The signature covers the URL built so far, so sign must be appended last, and
				// any change to the parameters or their order changes it.
				String sign = Util.getSign(builder.toString());
				builder.append("&sign=").append(sign);
				String url = builder.toString();
				CustomLog.v("test change pwd,request sent");

				JSONObject jsonObject = HttpTools.doGetMethod(
						ModifyPassWordActivity.this, url,
						NetUtil.isWifi(ModifyPassWordActivity.this));
				CustomLog.v("test change pwd,jsonObject:" + jsonObject);
				// A null response posts message 2. Any JSON response posts message 1, which shows
				// success only for result 0; other results and parse errors set the failure text.
				if (jsonObject != null) {
					try {
						int result = jsonObject.getInt("result");
						CustomLog.v("test change pwd,result:" + result);

						switch (result) {
						case 0:
							UserBehaviorReport.getInstance().saveInt(
									"modifyPwdSuccessWhenFirstRegister_TotalNumber",
									1);
							// These fields are read on the main thread only after the message
							// posted below, so they are set before that message is sent.
							mSucceedModifyPwd = true;
							mYxUserName = userId;
							mYxUserPwd = newPwd;
							msgStr = getString(R.string.succeed_modify_pwd);
							break;
						default:
							mSucceedModifyPwd = false;
							msgStr = getString(R.string.failed_modify_pwd);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mSucceedModifyPwd = false;
						msgStr = getString(R.string.failed_modify_pwd);
					}
					sendMessage(MSG_PROGRESS_MODIFY_PWD_TOAST);
				} else {
					msgStr = getString(R.string.failed_modify_pwd);
					sendMessage(MSG_PROGRESS_MODIFY_PWD_FAILED);
				}
			}

		}).start();

	}
}
