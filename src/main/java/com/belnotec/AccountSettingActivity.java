/*
 * Account settings screen with four actions: change the password, recover it, go back, or open
 * AccountReset. Only the change and recovery actions check the network first. Both run their
 * request on a worker thread, which writes the outcome into instance fields and then posts a code
 * to mHandler. mHandler runs on the UI thread, shows or closes the progress dialog and toasts the
 * result, so the fields must be set before the code is posted. After a successful change, a login
 * broadcast is sent, and mReceiver stores the new password once a login_response with result "0"
 * arrives.
 */
package com.belnotec;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.belnotec.settings.AccountReset;
import com.belnotec.tools.HttpTools;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.ui.custom.ModifyPwdDialog;
import com.belnotec.ui.custom.RecoverPwdDialog;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;
import com.gl.softphone.HttpEncrypt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户设置
 *
 */

public class AccountSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/* 修改密码进度条 */
	public static final int MSG_PROGRESS_MODIFY_PWD = 0;
	/* 修改密码弹出吐司 */
	public static final int MSG_PROGRESS_MODIFY_PWD_TOAST = 1;
	/* 修改密码代码出问题 */
	public static final int MSG_PROGRESS_MODIFY_PWD_FAILED = 2;

	/* 找回密码进度条 */
	public static final int MSG_PROGRESS_RECOVERING_PWD = 3;
	/* 找回密码弹出吐司 */
	public static final int MSG_PROGRESS_RECOVERING_PWD_TOAST = 4;
	/* 忘记密码跳转 */
	public static final int MSG_PROGRESS_FORGET_PWD = 5;
	private LinearLayout account_setting_layout;
	LinearLayout mBackFinish;
	private LinearLayout mModifyPwdLayout;
	/**
	 * Also clicked from code by the handler on MSG_PROGRESS_FORGET_PWD, so that path goes through
	 * the same network check as a tap.
	 */
	private LinearLayout mForgetPwdLayout;

	/**
	 * A new dialog replaces this on every show, so dismissProgressDialog closes only the most
	 * recent one.
	 */
	private ProgressDialog mProgressDialog;

	private CustomToast mToast;

	/**
	 * Failure text from the recovery thread: code 7 in the reply selects the "too frequent" text,
	 * and every other failure gets the generic retry text.
	 */
	private String mRecoverPwdState = null;

	/**
	 * Failure text from modifyPwd; on success the handler shows its own fixed text instead.
	 */
	private String msgStr = null;

	/** 修改密码是否成功 */
	private boolean mSucceedModifyPwd = false;
	/** 找回密码成功 */
	private boolean mSucceedRecoverPwd = false;

	/**
	 * Kept in a field so MHandler can show it again after the wait-time toast.
	 */
	RecoverPwdDialog recoverPwdDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, which setContentView
		// below does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		((TextView) findViewById(R.id.sys_title_txt)).setText("账户设置");

		mToast = new CustomToast(this);

		setupControlers();

		// Receives the login result that follows the re-login broadcast sent after a successful
		// password change.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belnotec.login_response");
		// 监听登录结果
		BroadcastUtil.registerInternal(this, mReceiver, intentFilter);

		// 判断是否从注册登录并修改密码跳转而来
		if (getIntent().getBooleanExtra("message_into", false)) {
			// Opened at once when the launching intent sets message_into, without the network
			// check that a tap goes through.
			showModifyPwdDialog();
		}
	}

	private void setupControlers() {
		mBackFinish = (LinearLayout) this.findViewById(R.id.set_back_fh);
		mBackFinish.setOnClickListener(this);
		account_setting_layout = (LinearLayout) this
				.findViewById(R.id.account_setting);
		account_setting_layout.setOnClickListener(this);
		mModifyPwdLayout = (LinearLayout) findViewById(R.id.modifyPwdLinearLayout);
		mModifyPwdLayout.setOnClickListener(this);
		mForgetPwdLayout = (LinearLayout) findViewById(R.id.forgetPwdLinearLayout);
		mForgetPwdLayout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mReceiver);
	}

	/**
	 * 监听按钮事件
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.set_back_fh:
			if (!isFinishing()) {
				finish();
			}
			break;

		case R.id.modifyPwdLinearLayout:
			// Without a network only a toast appears and no dialog opens; the forget-password row
			// behaves the same way.
			if (NetUtil.checkNet(this)) {
		 		showModifyPwdDialog();
			} else {
				Toast.makeText(this, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.forgetPwdLinearLayout:
			if (NetUtil.checkNet(this)) {
				showRecoverPwdDialog();
			} else {
				Toast.makeText(this, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.account_setting:
			Intent accountSettingIntent = new Intent(this, AccountReset.class);
			// CLEAR_TOP reuses an AccountReset already in the task and closes the activities above
			// it, instead of stacking another copy.
			accountSettingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(accountSettingIntent);

		}
	}

	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler() {
		// Codes 0 and 3 open the progress dialog, codes 1, 2 and 4 close it and toast a result,
		// and code 5 replays the forget-password click.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_MODIFY_PWD:
			case MSG_PROGRESS_RECOVERING_PWD:
				showProgressDialog(msg.what);
				break;
			case MSG_PROGRESS_MODIFY_PWD_TOAST:
			case MSG_PROGRESS_MODIFY_PWD_FAILED:

			// MSG_PROGRESS_MODIFY_PWD_FAILED falls through to the shared call, and
			// dismissProgressDialog picks the text for each code.
			case MSG_PROGRESS_RECOVERING_PWD_TOAST:
				dismissProgressDialog(msg.what);
				break;
			case MSG_PROGRESS_FORGET_PWD:
				if (mForgetPwdLayout != null) {
					mForgetPwdLayout.performClick();
				}
				break;
			}
		}
	};


	/**
	 * 关闭对话框
	 *
	 */
	private void dismissProgressDialog(int what) {
		// Stays null if no progress message was ever posted, for example when the user was not
		// logged in.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		switch (what) {
		case MSG_PROGRESS_MODIFY_PWD_TOAST: {
			if (mSucceedModifyPwd) {
				mToast.show("修改密码成功.", Toast.LENGTH_SHORT);
				UserData.getInstance().setExpire(0L);

				// 将新的expire保存
				UserData.getInstance().saveUserInfo();

				// 重新登录云通讯
				Util.sendLoginBroadcast(this, mYxUserName, mYxUserPwd);
			} else {
				// Holds the failed-change text set by modifyPwd, or its earlier value if reading
				// result threw.
				mToast.show(msgStr, Toast.LENGTH_SHORT);
			}
			break;
		}
		case MSG_PROGRESS_MODIFY_PWD_FAILED: {
			mToast.show(msgStr, Toast.LENGTH_SHORT);
			break;
		}
		case MSG_PROGRESS_RECOVERING_PWD_TOAST: {
			if (mSucceedRecoverPwd) {
				mToast.show(getString(R.string.succeed_recover_pwd),
						Toast.LENGTH_SHORT);
			} else {
				// Set on every non-success path of recoverPwd except a JSONException thrown while
				// reading result.
				mToast.show(mRecoverPwdState, Toast.LENGTH_SHORT);
			}
			break;
		}
		}
	}

	/**
	 * 显示找回密码提示框
	 */
	private void showRecoverPwdDialog() {
		// A new dialog is built on each call and stored where MHandler can show it again.
		recoverPwdDialog = new RecoverPwdDialog(this, 0);
		recoverPwdDialog.setButton(-1, getString(R.string.btn_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		recoverPwdDialog.setButton2(getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						
					
						// If Splash.mTimerText is non-empty, no request is sent: the toast quotes
						// that text as the seconds to wait, and the dialog is shown again through
						// MHandler.
						if(Splash.mTimerText!=null&&Splash.mTimerText.length()>0){
							mToast.show("短信已发送，请检查收件箱并判断安全软件是否拦截，或在"+Splash.mTimerText+"秒后重试!", Toast.LENGTH_LONG);
							Message msg = new Message();
							msg.what = 0;
							// The new MHandler is created inside a click callback on the UI
							// thread, so it delivers what 0 there, and what 0 shows
							// recoverPwdDialog again.
							msg.setTarget(new MHandler());
							msg.sendToTarget();
						}else{
							// The timer and the progress dialog start only for a logged-in user;
							// recoverPwd itself sends a logged-out user to UserLogin.
							if (UserData.getInstance().isLogin()) {
								Splash.initRecoverPwdTimer();
								Splash.RecoverPwdDownTimer.start();
								sendMessage(MSG_PROGRESS_RECOVERING_PWD);
							}
							
							String phoneNumberStr = ((RecoverPwdDialog) dialog).mPhoneNumbEditText
									.getText().toString().trim();
							recoverPwd(phoneNumberStr);
						}
					
					}
				});
		recoverPwdDialog.show();
	}

	/**
	 * 找回密码
	 * 
	 * @param phoneNumberStr
	 */
	protected void recoverPwd(final String phoneNumberStr) {
		if (!UserData.getInstance().isLogin()) {
			Toast.makeText(this, "您尚未登录,请先注册登录.", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this, UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// The request runs off the main thread, and its result comes back through the fields
			// and MSG_PROGRESS_RECOVERING_PWD_TOAST.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A null reply counts as failure; in a parsed reply, result 0 means success,
					// and the optional code field refines the failure text.
					JSONObject jsonObject = Util.sentRegisterUserBroadcast(
							AccountSettingActivity.this, phoneNumberStr,
							NetUtil.isWifi(AccountSettingActivity.this), false,
							false);

					if (jsonObject != null) {
						try {
							int result = jsonObject.getInt("result");

							switch (result) {
							case 0: { // 找回成功
								mSucceedRecoverPwd = true;
								// On success the phone number is saved as AccountName in the
								// PrefsFileAboutBB preferences (mode 0 is private mode); commit
								// writes synchronously on this worker thread.
								SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB",
										0);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("AccountName", phoneNumberStr);
								editor.commit();
								break;
							}
							default: {
								mSucceedRecoverPwd = false;
								mRecoverPwdState = "操作失败，请重试！";
								// When code is absent, the generic retry text set just above stays
								// in place.
								if (jsonObject.has("code")) {
									int code = jsonObject.getInt("code");
									switch (code) {
									case 7: {
										mRecoverPwdState = "操作太频繁，请稍候提交。";
										break;
									}
									default: {
										mRecoverPwdState = "操作失败，请重试！";
										break;
									}
									}
								}
								break;
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						mRecoverPwdState = "操作失败，请重试！";
					}

					// Posted after every handled outcome, including a JSONException, so the
					// progress dialog opened for a logged-in user gets closed.
					sendMessage(MSG_PROGRESS_RECOVERING_PWD_TOAST);

				}
			}).start();
		}
	}

	/**
	 * 显示修改密码对话框
	 */
	private void showModifyPwdDialog() {

		final ModifyPwdDialog modifyPwdDialog = new ModifyPwdDialog(this, 0,
				mHandler);
		modifyPwdDialog.setButton(-1, getString(R.string.btn_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		modifyPwdDialog.setButton2(getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// All three fields are trimmed, so leading and trailing spaces never reach
						// identifyPassword or the server.
						String oldPwd = ((ModifyPwdDialog) dialog).mOldPwdEditText
								.getText().toString().trim();
						String newPwd = ((ModifyPwdDialog) dialog).mNewPwdEditText
								.getText().toString().trim();
						String confirmedNewPwd = ((ModifyPwdDialog) dialog).mConfirmNewPwdEditText
								.getText().toString().trim();
						// 判断新旧密码是否合法
						if (modifyPwdDialog.identifyPassword(
								AccountSettingActivity.this, oldPwd, newPwd,
								confirmedNewPwd)) {
							// The progress dialog appears only when logged in; modifyPwd handles
							// the logged-out case by opening UserLogin.
							if (UserData.getInstance().isLogin()) {
								sendMessage(MSG_PROGRESS_MODIFY_PWD);
							}
							modifyPwd(oldPwd, newPwd);
						}
					}
				});

		modifyPwdDialog.show();

	}

	/**
	 * Only the confirmation field gets a watcher, so the button state is recomputed on edits
	 * there, reading the other two fields' current text each time.
	 */
	public void inputChange(final Button image_send_pwd, final EditText oldpwd,
			final EditText newPwd, final EditText confirmedNewPwd) {
		confirmedNewPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				boolean isInput;
				// Bounds are inclusive: 6 and 15 characters pass, 5 or 16 fail. For example, old
				// 8, new 5 and confirm 8 leaves the button disabled with the white background.
				if ((s.length() < 6 || s.length() > 15)
						|| (oldpwd.getText().toString().length() < 6 || oldpwd
								.getText().toString().length() > 15)
						|| (newPwd.getText().toString().length() < 6 || newPwd
								.getText().toString().length() > 15)) {
					isInput = false;
				} else {
					isInput = true;
				}
				image_send_pwd.setEnabled(isInput);
				image_send_pwd
						.setBackgroundResource(isInput ? R.drawable.btn_white_bg_green
								: R.drawable.btn_white_bg);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 判断是否同时含有字母和数字
	 * 
	 * @param value
	 */
	public boolean isLetter(String value) {
		boolean isCheclLetter = false;
		boolean isNumber = false;
		char[] vals = value.toCharArray();
		for (int i = 0; i < vals.length; i++) {
			if ((vals[i] >= 'A' && vals[i] <= 'Z')
					|| (vals[i] >= 'a' && vals[i] <= 'z')) {
				isCheclLetter = true;
				break;
			}
		}
		for (int i = 0; i < vals.length; i++) {
			// Each character is matched on its own against \d, which in Java's default mode means
			// only 0-9.
			Pattern pattern = Pattern.compile("\\d+");
			Matcher mc = pattern.matcher(String.valueOf(vals[i]));
			boolean result = mc.matches();
			if (result) {
				isNumber = true;
				break;
			}
		}
		return isCheclLetter && isNumber;

	}

	/**
	 * 判断是否所有字符都相同
	 */
	public boolean isContinuousCheck(String value) {
		char[] vals = value.toCharArray();
		boolean isCheck = false;
		for (int i = 0; i < vals.length; i++) {
			if (i < (vals.length - 1)) {
				if (vals[i] == vals[i + 1]) {
					isCheck = true;
				} else {
					isCheck = false;
				}
				if (!isCheck) {
					break;
				}
			}
		}
		return isCheck;
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 */
	private void sendMessage(int what) {
		// The message is obtained first and then queued copies of the same code are removed. The
		// new message is not queued yet, so it survives the removal, and at most one copy of each
		// code is ever pending.
		Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * 显示进度条
	 * 
	 */
	private void showProgressDialog(int what) {
		// A fresh dialog is made each time, and both codes use the processing_request text; being
		// cancelable, the back key can close it while the request keeps running.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);

		switch (what) {
		case MSG_PROGRESS_MODIFY_PWD: {
			mProgressDialog.setMessage(getString(R.string.processing_request));
			break;
		}
		case MSG_PROGRESS_RECOVERING_PWD: {
			mProgressDialog.setMessage(getString(R.string.processing_request));
			break;
		}
		}

		mProgressDialog.show();
	}

	/**
	 * Set to the user id by the change thread on success, then passed to the login broadcast.
	 */
	private String mYxUserName;

	/**
	 * The new password after a successful change; mReceiver writes it into UserData once the login
	 * succeeds.
	 */
	private String mYxUserPwd;

	protected void modifyPwd(final String oldPwd, final String newPwd) {
		if (!UserData.getInstance().isLogin()) {
			Toast.makeText(this, "您尚未登录,请先注册登录.", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this, UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuilder builder = new StringBuilder();
					// A stored server address takes precedence; otherwise Resource.URL is the
					// base, and the changepwd path is appended to it directly.
					if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
						builder.append(UserData.getInstance()
								.getIpAndHttpServer());
					} else {
						builder.append(Resource.URL);
					}
					final String userId = UserData.getInstance().getId();
					// Both passwords go through HttpEncrypt's pub_Rc4Encrypt before they are
					// placed in the query.
					String pwd1 = HttpEncrypt.getInstance().pub_Rc4Encrypt(
							oldPwd);
					String pwd2 = HttpEncrypt.getInstance().pub_Rc4Encrypt(
							newPwd);
					String sn = Util.setSn();
					// The query order is sn, uid, oldpwd, newpwd, from=4, securityver=1.
					// Util.getSign signs the whole URL built so far, and the signature goes last,
					// so a parameter appended after this point would fall outside it.
					builder.append("changepwd?sn=").append(sn).append("&uid=")
							.append(userId).append("&oldpwd=").append(pwd1)
							.append("&newpwd=").append(pwd2).append("&from=4").append("&securityver=1");
					String sign = Util.getSign(builder.toString());
					builder.append("&sign=").append(sign);
					final String url = builder.toString();
					
					CustomLog.v("test change pwd,request sent");
					
					// A null reply takes the MSG_PROGRESS_MODIFY_PWD_FAILED path below.
					final JSONObject jsonObject = HttpTools.doGetMethod(
							AccountSettingActivity.this, url,
							NetUtil.isWifi(AccountSettingActivity.this));

					CustomLog.v("test change pwd,jsonObject:"
							+ jsonObject);

					if (jsonObject != null) {
						try {
							int result = jsonObject.getInt("result");
							CustomLog.v("test change pwd,result:" + result);
							switch (result) {
							case 0: { // 修改成功
								mSucceedModifyPwd = true;
								mYxUserName = userId;
								mYxUserPwd = newPwd;
								msgStr = getString(R.string.succeed_modify_pwd);
								break;
							}
							default: {
								mSucceedModifyPwd = false;
								msgStr = getString(R.string.failed_modify_pwd);
								break;
							}
							}
						} catch (Exception e) {
							e.printStackTrace();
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

	/**
	 * On a login_response with result "0", stops the AUTO_REGISTER service, copies a changed
	 * password into UserData and saves it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belnotec.login_response")) {
				String mModifyPwdResult = intent.getExtras().getString("result");
				if ("0".equals(mModifyPwdResult)) {
					stopService(new Intent(
							"com.belnotec.intent.action.AUTO_REGISTER"));

					UserData mAboutUserInfo = UserData.getInstance();
					// Leaves the stored password untouched when no change succeeded in this
					// activity.
					if (mYxUserPwd != null && !"".equals(mYxUserPwd)) {
						mAboutUserInfo.setPassword(mYxUserPwd);
					}
					// 保存用户信息
					mAboutUserInfo.saveUserInfo();
					mAboutUserInfo.toString();
				}
			}

		}
	};

	/**
	 * Handles only what 0, which shows recoverPwdDialog again; falling into default then just
	 * breaks.
	 */
	class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				recoverPwdDialog.show();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
