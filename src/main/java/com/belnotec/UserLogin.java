/*
 * Runs the login screen. A click checks the typed phone number and password, shows a progress
 * dialog, and one second later sends the login broadcast through Util.sendLoginBroadcast. The
 * reply is a "com.belnotec.login_response" broadcast: mReceiver turns its result string into a
 * handler code, and mHandler then closes the dialog and either opens ActivityYxMain and finishes
 * or shows a toast. Password recovery runs its request on a worker thread, stores a text in
 * mRecoverPwdState and posts HANDLER_RECOVER_PASSWORD_RESULT so the toast appears on the main
 * thread. yxNos and yxPwds carry the credentials from the click to the delayed send.
 */
package com.belnotec;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.modles.UserData;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.ui.custom.RecoverPwdDialog;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The login itself runs elsewhere: this activity sends a login broadcast and waits
 * for a "com.belnotec.login_response" broadcast. mHandler runs every UI step, and every outcome
 * arrives as a message code.
 */
public class UserLogin extends Activity {

	public static final String TAG = "UserLogin";

	/**
	 * Message codes for mHandler. Value 0 is also used by MSG_PROGRESS_AUTO_REGISTERING and
	 * MSG_CANCEL_AUTO_REGISTER below, and mHandler treats a 0 as the jump to the main screen.
	 */
	private static final int HANDLER_JUMP_TO_MAIN_ACTIVITY = 0;
	/**
	 * The codes from HANDLER_LOGGING_IN_SUCCEED through HANDLER_CANNOT_CONNECT_SESSION_SERVER,
	 * together with HANDLER_OTHER_ERROR, are outcomes that mReceiver derives from the result
	 * string. mHandler sends all of them to dismissProgressDialog.
	 */
	private static final int HANDLER_LOGGING_IN_SUCCEED = 2;
	private static final int HANDLER_ERROR_SIGN_INFO = 3;
	private static final int HANDLER_ERROR_USERNAME_AND_PASSWORD = 4;
	private static final int HANDLER_NOT_LOG_IN = 5;
	private static final int HANDLER_SESSIONID_OUT_OF_DATE = 6;
	private static final int HANDLER_CANNOT_CONNECT_SESSION_SERVER = 7;

	/**
	 * Both progress codes go to showProgressDialog, which picks the dialog text from that same
	 * code.
	 */
	private static final int HANDLER_PROGRESS_LOGGING_IN = 9;

	private static final int HANDLER_PROGRESS_RECOVERING_PWD = 8;

	/**
	 * Posted from the recovery worker thread after mRecoverPwdState holds the text to show.
	 */
	private static final int HANDLER_RECOVER_PASSWORD_RESULT = 10;
	private static final int HANDLER_OTHER_ERROR = 20;
	// sends the login broadcast after the progress dialog is shown
	private static final int HANDLER_PROGRESS_LOGGING_IN_DL = 11;

	private EditText mUserNameEditText;
	private EditText mPasswordEditText;
	private Button mConfirmLoginButton;
	private Button mRegisterUserButton;
	private TextView mRecoverPwdView;
	TextView mCurrentTabView;

	private CustomToast mToast;
	private Context mContext = this;

	private ProgressDialog mProgressDialog;

	RecoverPwdDialog recoverPwdDialog;
	/**
	 * Written by the recovery worker thread and read on the main thread when
	 * HANDLER_RECOVER_PASSWORD_RESULT is handled.
	 */
	private String mRecoverPwdState = "";
	/**
	 * Copied at the login click and read by the delayed HANDLER_PROGRESS_LOGGING_IN_DL send, so
	 * field edits made during the one-second wait do not change what is sent.
	 */
	String yxNos = "";
	String yxPwds = "";
	/**
	 * Opened in onCreate. autoRegisterFailure commits an editor on it, so that method needs
	 * onCreate to have run first.
	 */
	private SharedPreferences settings;
	/** Set while the register screen is open over this one: the login that registration makes is not this screen's. */
	private boolean mRegistering;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.layout_login);

		mCurrentTabView = (TextView) this.findViewById(R.id.sys_title_txt);

		mCurrentTabView.setText("登录");

		setupControlers();

		settings = getSharedPreferences("PrefsFileAboutBB", MODE_PRIVATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belnotec.login_response");
		// RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching mReceiver.
		// onDestroy unregisters it.
		registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		if (UserData.getInstance().isLogin()) {
			mHandler.sendEmptyMessage(HANDLER_JUMP_TO_MAIN_ACTIVITY);
		}

	}

	/**
	 * Finds the views, fills the user name with the stored phone number and wires the login,
	 * register and forgot-password listeners.
	 */
	private void setupControlers() {
		mToast = new CustomToast(mContext);

		mUserNameEditText = (EditText) this.findViewById(R.id.user_login_name);
		mUserNameEditText.setText(UserData.getInstance().getPhoneNum());

		// Focus and the soft keyboard are requested 100 ms later instead of during onCreate.
		mUserNameEditText.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				mUserNameEditText.setFocusable(true);
				mUserNameEditText.requestFocus();
				mUserNameEditText.setFocusableInTouchMode(true);
				imm.showSoftInput(mUserNameEditText, 0);
			}
		}, 100);

		mPasswordEditText = (EditText) this.findViewById(R.id.user_login_pwd);

		mConfirmLoginButton = (Button) this.findViewById(R.id.user_login);
		mConfirmLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of trim(), input made only of spaces counts as empty.
				String yxNo = mUserNameEditText.getText().toString().trim();
				String yxPwd = mPasswordEditText.getText().toString().trim();

				if (NetUtil.checkNet(mContext)) {
					if (yxNo != null && !yxNo.equals("") && yxPwd != null && !yxPwd.equals("")) {
						yxNos = yxNo;
						yxPwds = yxPwd;
						// Shows the progress dialog now and sends the login one second later
						// through HANDLER_PROGRESS_LOGGING_IN_DL. onDestroy drops that delayed
						// send if the screen closes first.
						sendMessage(HANDLER_PROGRESS_LOGGING_IN);
						mHandler.sendEmptyMessageDelayed(HANDLER_PROGRESS_LOGGING_IN_DL, 1000);
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Only the first empty field gets the error and the keyboard. With both
						// fields empty, only the user name is flagged.
						if (yxNo == null || "".equals(yxNo)) {
							mUserNameEditText.setFocusable(true);
							mUserNameEditText.requestFocus();
							mUserNameEditText.setFocusableInTouchMode(true);
							imm.showSoftInput(mUserNameEditText, 0);
							mUserNameEditText.setError(getResources().getString(R.string.hint_phone3));
						} else if (yxPwd == null || "".equals(yxPwd)) {
							mPasswordEditText.setFocusable(true);
							mPasswordEditText.requestFocus();
							mPasswordEditText.setFocusableInTouchMode(true);
							imm.showSoftInput(mPasswordEditText, 0);
							mPasswordEditText.setError(getResources().getString(R.string.hint_pwd2));
						}
					}
				} else {
					// Without a network only this dialog is shown and no request is sent.
					new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("您的手机暂时无法访问网络!\n").setPositiveButton(
							getResources().getString(R.string.btn_ok), null).create().show();
				}

			}
		});

		mRegisterUserButton = (Button) this.findViewById(R.id.user_login_register);
		mRegisterUserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				// Set before starting RegisterActivity so mReceiver ignores login responses until
				// onActivityResult clears it for request code 29.
				mRegistering = true;
				startActivityForResult(intent, 29);
			}
		});

		mRecoverPwdView = (TextView) this.findViewById(R.id.user_forget_passsword);
		mRecoverPwdView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserLogin.this.showRecoverPwdDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 29:
			mRegistering = false;
			if (resultCode == Activity.RESULT_OK) {
				// put the registered phone number into the user name field
				String accountName = UserData.getInstance().getPhoneNum();
				mUserNameEditText.setText(accountName);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mReceiver);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		try {
			// Pending code 1 and delayed login messages are dropped. Other queued messages can still
			// reach the handler after destroy.
			mHandler.removeMessages(MSG_REGISTER_USER_SUCCEED);
			mHandler.removeMessages(HANDLER_PROGRESS_LOGGING_IN_DL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new dialog on each call and keeps only the latest one in mProgressDialog, which
	 * dismissProgressDialog closes. Code 0 selects the auto-register text, and any code with no
	 * case leaves the message unset.
	 */
	private void showProgressDialog(int what) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);

		switch (what) {
		case MSG_PROGRESS_AUTO_REGISTERING:
			mProgressDialog.setMessage("正在验证手机号并为您自动注册,请稍候...");
			break;

		case HANDLER_PROGRESS_LOGGING_IN:
			mProgressDialog.setMessage("正在登录，请稍候...");
			break;

		case HANDLER_PROGRESS_RECOVERING_PWD:
			mProgressDialog.setMessage(getString(R.string.processing_request));
			break;
		}

		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back while the dialog is showing stops the auto-register service. Returning
					// false lets the key still cancel the dialog, but that does not remove the
					// delayed login send or stop a running request.
					UserLogin.this.stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));
					break;
				}
				return false;
			}
		});
		mProgressDialog.show();
	}

	/**
	 * Closes the dialog first, then acts on the code. Success opens ActivityYxMain, refills the
	 * fields from UserData, calls senBocat and finishes. Each other listed code only shows a
	 * toast, and a code with no case, such as 0, only closes the dialog.
	 */
	private void dismissProgressDialog(int what) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		switch (what) {
		case HANDLER_LOGGING_IN_SUCCEED:
			this.stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));
			mToast.show("登录成功 ", Toast.LENGTH_SHORT);
			Intent intent = new Intent(mContext, ActivityYxMain.class);
			this.startActivity(intent);
			UserData userData = UserData.getInstance();
			String yxNO = userData.getPhoneNum();// 登陆成功，获取账号
			String yxPass = userData.getPassword();
			if (mUserNameEditText != null && mPasswordEditText != null) {
				mUserNameEditText.getText().clear();
				mPasswordEditText.getText().clear();
				mUserNameEditText.setText(yxNO);
				mPasswordEditText.setText(yxPass);
			}
			senBocat();
			UserLogin.this.finish();
			break;

		case HANDLER_ERROR_SIGN_INFO:
			mToast.show("sign错误", Toast.LENGTH_SHORT);
			break;

		case HANDLER_ERROR_USERNAME_AND_PASSWORD:
			mToast.show("用户名/密码不正确!", Toast.LENGTH_SHORT);
			break;

		case HANDLER_NOT_LOG_IN:
			mToast.show("登录失败，网络连接超时!", Toast.LENGTH_SHORT);
			break;

		case HANDLER_SESSIONID_OUT_OF_DATE:
			mToast.show("sessionid过期", Toast.LENGTH_SHORT);
			break;

		case HANDLER_CANNOT_CONNECT_SESSION_SERVER:
			mToast.show("服务器通讯异常", Toast.LENGTH_SHORT);
			break;

		case HANDLER_OTHER_ERROR:
			mToast.show("其它错误", Toast.LENGTH_SHORT);
			break;
		case HANDLER_RECOVER_PASSWORD_RESULT:
			mToast.show(mRecoverPwdState, Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CustomLog.e(TAG, "keycode_back");
			try {
				ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE); // 杀死该应用进程
				activityMgr.restartPackage(getPackageName());
				Thread.sleep(500);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bReturn = true;
			break;

		default:
			bReturn = super.onKeyDown(keyCode, event);
			break;
		}
		return bReturn;
	}

	/**
	 * Removes any queued message with the same code before sending. Two quick HANDLER_OTHER_ERROR
	 * posts therefore leave one pending. This is called from the recovery worker thread as well as
	 * the main thread.
	 */
	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * Maps the result string to a code: "0" success, "-1" timeout, "4" wrong name or password, "3"
	 * sign error, "10" session expired, "11" session server unreachable. Any other string becomes
	 * HANDLER_OTHER_ERROR. Responses that arrive while mRegistering is set are ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.belnotec.login_response") && !mRegistering) {
				String loginResult = intent.getExtras().getString("result");

				CustomLog.e(TAG, "login response:" + loginResult);

				if (loginResult.equals("0")) {
					sendMessage(HANDLER_LOGGING_IN_SUCCEED);

				} else if (loginResult.equals("-1")) {
					sendMessage(HANDLER_NOT_LOG_IN);

				} else if (loginResult.equals("4")) {
					sendMessage(HANDLER_ERROR_USERNAME_AND_PASSWORD);

				} else if (loginResult.equals("3")) {
					sendMessage(HANDLER_ERROR_SIGN_INFO);

				} else if (loginResult.equals("10")) {
					sendMessage(HANDLER_SESSIONID_OUT_OF_DATE);

				} else if (loginResult.equals("11")) {
					sendMessage(HANDLER_CANNOT_CONNECT_SESSION_SERVER);

				} else {
					sendMessage(HANDLER_OTHER_ERROR);
				}
			}
		}
	};

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * each case runs on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_JUMP_TO_MAIN_ACTIVITY:
				Intent intent = new Intent(mContext, ActivityYxMain.class);
				UserLogin.this.startActivity(intent);

				senBocat();
				UserLogin.this.finish();
				break;
			case HANDLER_PROGRESS_RECOVERING_PWD:
			case HANDLER_PROGRESS_LOGGING_IN:
				showProgressDialog(msg.what);
				break;
			case HANDLER_LOGGING_IN_SUCCEED:
			case HANDLER_ERROR_SIGN_INFO:
			case HANDLER_ERROR_USERNAME_AND_PASSWORD:
			case HANDLER_NOT_LOG_IN:
			case HANDLER_SESSIONID_OUT_OF_DATE:
			case HANDLER_CANNOT_CONNECT_SESSION_SERVER:
			case HANDLER_OTHER_ERROR:
			case HANDLER_RECOVER_PASSWORD_RESULT:
				dismissProgressDialog(msg.what);
				break;
			// Code 1 only closes the dialog, then shows the auto-register failure if UserData
			// still reports no login.
			case MSG_REGISTER_USER_SUCCEED:
				dismissProgressDialog(MSG_PROGRESS_AUTO_REGISTERING);
				if (!UserData.getInstance().isLogin()) {
					autoRegisterFailure();
				}
				break;
			case HANDLER_PROGRESS_LOGGING_IN_DL:
				// The login request itself leaves here, one second after the click, using the
				// copied credentials.
				Util.sendLoginBroadcast(mContext, yxNos, yxPwds);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Opens the recovery dialog. Its OK button either shows a wait toast while Splash's countdown
	 * text is set, or starts that countdown and runs the request on a worker thread.
	 */
	private void showRecoverPwdDialog() {
		CustomLog.v("Entering Setting.showRecoverPwdDialog()...");
		recoverPwdDialog = new RecoverPwdDialog(UserLogin.this, ProgressDialog.STYLE_SPINNER);
		recoverPwdDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						// A non-empty Splash.mTimerText means an earlier countdown is still
						// running. The toast shows the remaining seconds, and the code 0 message
						// to MHandler re-shows the dialog instead of sending a request.
						if (Splash.mTimerText != null && Splash.mTimerText.length() > 0) {
							mToast.show("短信已发送，请检查收件箱并判断安全软件是否拦截，或在" + Splash.mTimerText + "秒后重试!",
									Toast.LENGTH_LONG);
							Message msg = new Message();
							msg.what = MSG_CANCEL_AUTO_REGISTER;
							msg.setTarget(new MHandler());
							msg.sendToTarget();

							return;
						} else {
							// The countdown starts before the request, so a second OK press during
							// the wait takes the branch above.
							Splash.initRecoverPwdTimer();
							Splash.RecoverPwdDownTimer.start();
						}

						sendMessage(HANDLER_PROGRESS_RECOVERING_PWD);

						// Read on the main thread, so the worker thread only gets the final
						// String.
						final String phoneNumberStr = ((RecoverPwdDialog) dialog).mPhoneNumbEditText.getText()
								.toString().trim();

						new Thread(new Runnable() {
							@Override
							public void run() {

								// This call blocks, which is why it runs on a worker thread. A
								// null result or a JSONException ends with the failure text.
								JSONObject jsonObject = Util.sentRegisterUserBroadcast(mContext, phoneNumberStr,
										NetUtil.isWifi(mContext), false, false);

								if (jsonObject != null) {
									try {
										int result = jsonObject.getInt("result");
										CustomLog.v(TAG, "register user ,result:" + result);

										// Result 0 stores the number in UserData and saves it. Any
										// other result uses the "code" key, where 7 gives the
										// too-frequent text.
										switch (result) {
										case 0:
											mRecoverPwdState = "提交成功，请注意查收短信";
											UserData.getInstance().setPhoneNum(phoneNumberStr);
											UserData.getInstance().saveUserInfo();
											break;

										default:
											// A failed result, with or without a "code" key, and a
											// JSONException both store a failure text.
											if (jsonObject.has("code")) {
												int code = jsonObject.getInt("code");
												switch (code) {
												case 7:
													mRecoverPwdState = "操作太频繁，请稍候提交。";
													break;

												default:
													mRecoverPwdState = "操作失败，请重试！";
													break;
												}
											} else {
												mRecoverPwdState = "操作失败，请重试！";
											}
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										mRecoverPwdState = "操作失败，请重试！";
									}

								} else {
									mRecoverPwdState = "操作失败，请重试！";
								}

								// Posted through sendMessage so the toast reads mRecoverPwdState
								// on the main thread.
								sendMessage(HANDLER_RECOVER_PASSWORD_RESULT);
							}
						}).start();

					}
				});
		recoverPwdDialog.show();
	}

	/**
	 * Same request as the dialog's OK button. Success stores its own state text for the result
	 * toast.
	 */
	protected void recoverPwd(final String phoneNumberStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				JSONObject jsonObject = Util.sentRegisterUserBroadcast(mContext, phoneNumberStr, NetUtil
						.isWifi(mContext), false, false);

				if (jsonObject != null) {
					try {
						int result = jsonObject.getInt("result");
						CustomLog.v(TAG, "register user ,result:" + result);

						switch (result) {
						case 0:
							mRecoverPwdState = "提交成功，请注意查收短信";
							UserData.getInstance().setPhoneNum(phoneNumberStr);
							UserData.getInstance().saveUserInfo();
							break;

						default:
							// Unlike the OK button, this path starts no countdown and shows no
							// progress dialog. A failed result without a "code" key, or a
							// JSONException, leaves mRecoverPwdState as it was, so the toast
							// repeats the previous text, which is empty at first.
							if (jsonObject.has("code")) {
								int code = jsonObject.getInt("code");
								switch (code) {
								case 7:
									mRecoverPwdState = "操作太频繁，请稍候提交。";
									break;

								default:
									mRecoverPwdState = "操作失败，请重试！";
									break;
								}
							}
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					mRecoverPwdState = "操作失败，请重试！";
				}

				sendMessage(HANDLER_RECOVER_PASSWORD_RESULT);
			}
		}).start();
	}

	/**
	 * mHandler handles code 1. Both 0 codes share their value with HANDLER_JUMP_TO_MAIN_ACTIVITY
	 * but are used only in showProgressDialog, as a dismiss argument, and in MHandler.
	 */
	static final int MSG_REGISTER_USER_SUCCEED = 1;
	static final int MSG_PROGRESS_AUTO_REGISTERING = 0;
	static final int MSG_CANCEL_AUTO_REGISTER = 0;

	private static final int OPERATION_AUTO_REGISTER_END = 1;

	/**
	 * 自动注册失败
	 */
	public void autoRegisterFailure() {
		mToast.show("自动注册失败,请手动注册.", Toast.LENGTH_LONG);
		stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));
		SharedPreferences.Editor editor = settings.edit();
		editor.commit();
	}

	/**
	 * Sends two broadcasts with no extras. Both the automatic jump and the success path call it
	 * before finish().
	 */
	private void senBocat() {
		Intent intent = new Intent("action.com.bangbang.auto_rigister_log_suc");
		mContext.sendBroadcast(intent);

		Intent intents = new Intent("action.com.bangbang.auto_rigister_log_succeed");
		mContext.sendBroadcast(intents);
	}

	/**
	 * Acts only on code 0, by re-showing recoverPwdDialog, which showRecoverPwdDialog must already
	 * have set.
	 */
	class MHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CANCEL_AUTO_REGISTER:
				recoverPwdDialog.show();
				break;

			}
			super.handleMessage(msg);
		}
	}
}
