/*
 * Lets a user enter a mobile number, accept the licence terms and send a registration request on a
 * worker thread, while a 30-second countdown runs in a progress dialog. Results come back two
 * ways: the worker posts message 4 to mHandler on failure, or message 5 on success in
 * account-reset mode. A broadcast receiver sets isRegOK and, if the user pressed register here,
 * shows the success dialog. onCreate registers the receiver and onDestroy unregisters it and
 * cancels the timer. Once isRegOK is set, the register and login buttons open the password screen
 * instead of sending again.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.modles.UserData;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	/**
	 * Set true at the start of each worker run and cleared only when the result is 0; if it is
	 * still true at the end, message 4 shows the failure dialog.
	 */
	private boolean needlogin = false;
	/**
	 * Starts as the stored phone number and is replaced by the trimmed, prefix-stripped input
	 * before DoJobs reads it on the worker thread.
	 */
	private String getNumber = null;
	private String TAG = "Register";
	/**
	 * Written on the worker thread before message 4 is posted, then read on the main thread by
	 * showFalDialog.
	 */
	private String msgString = null; // 提示语
	private Context mContext = this;
	private EditText editPhone = null;
	ImageView mLicenceView;
	TextView mLicenceTextView;
	TextView mLicenceTempView;// 条款右侧填空String
	/**
	 * Toggled by both the licence icon and the text beside it, so both handlers must keep the icon
	 * and this flag in step.
	 */
	boolean mAcceptLicence = true;
	/**
	 * Set only by mReceiver when a success broadcast arrives.
	 */
	private boolean isRegOK = false;
	private Button reg_log_text;
	
	/**
	 * Only when this is true does mReceiver close the progress dialog and show the success dialog;
	 * a success broadcast that arrives earlier only sets isRegOK.
	 */
	private boolean onClickReg = false;//是否点击注册，是不是从“跳过注册”点来的
	private ProgressDialog mProgressDialog;
	private CustomToast mToast;
	/**
	 * Created lazily and set to null when cancelled, so the next startRegisterTime builds a fresh
	 * timer.
	 */
	private CountDownTimer registerDownTimer = null;

	static final int OPERATION_JUMP_TO_LOGIN_ACTIVITY = 0;
	static final int OPERATION_JUMP_TO_MAIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.layout_register);

		mToast = new CustomToast(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.com.bangbang.register_by_mobile_phone_num_succeed");
		intentFilter.addAction("action.com.bangbang.auto_rigister_succeed");
		intentFilter.addAction("action.com.bangbang.auto_rigister_log_suc");
		registerReceiver(mReceiver, intentFilter);
		// Account-reset mode hides the login button, shows a title that closes the screen, and
		// forces a fresh request on every press.
		isAccountResetJump = getIntent().getBooleanExtra("account_reset_jump",
				false);
		editPhone = (EditText) findViewById(R.id.user_register_phone);
		// The keyboard is requested after a 100 ms delay, once the field has focus, since
		// showSoftInput acts on the focused view.
		editPhone.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
				editPhone.setFocusable(true);
				editPhone.requestFocus();
				// 获取焦点后可点击...
				editPhone.setFocusableInTouchMode(true);
				imm.showSoftInput(editPhone, 0);
			}
		}, 100);

		getNumber = UserData.getInstance().getPhoneNum();
		reg_log_text = (Button) findViewById(R.id.reg_log_text);

		if (isAccountResetJump) {
			reg_log_text.setVisibility(View.GONE);
			findViewById(R.id.register_title_one).setVisibility(View.VISIBLE);
			findViewById(R.id.register_title_one).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isFinishing()) {
								finish();
							}
						}
					});
			findViewById(R.id.register_title_two).setVisibility(View.GONE);
		}

		Button btnRegister = (Button) findViewById(R.id.user_register);
		mLicenceView = (ImageView) findViewById(R.id.LicenceView);
		mLicenceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAcceptLicence) {

					mLicenceView
							.setBackgroundResource(R.drawable.select_no);
				} else {
					mLicenceView
							.setBackgroundResource(R.drawable.select_yes);
				}
				mAcceptLicence = !mAcceptLicence;
				CustomLog.v(TAG, "if accept licence1," + mAcceptLicence);
			}
		});
		mLicenceTempView = (TextView) findViewById(R.id.LicenceTempView);
		mLicenceTempView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAcceptLicence) {
					mLicenceView
							.setBackgroundResource(R.drawable.select_no);
				} else {
					mLicenceView
							.setBackgroundResource(R.drawable.select_yes);
				}
				mAcceptLicence = !mAcceptLicence;
				CustomLog.v(TAG, "if accept licence2," + mAcceptLicence);
			}
		});
		reg_log_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRegOK) {
					mToast.show("登录成功", 0);
					startMainActivity(RegisterActivity.OPERATION_JUMP_TO_MAIN);
				} else
					startMainActivity(RegisterActivity.OPERATION_JUMP_TO_LOGIN_ACTIVITY);
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickReg = true;
				// Forcing isRegOK false in reset mode means an earlier success never skips the
				// request; only normal mode records the click.
				if (isAccountResetJump) {
					isRegOK = false;
				}else{
					UserBehaviorReport.getInstance().saveInt("manual_reg_click", 1);
				}
				if (isRegOK) {
					mToast.show("注册成功", 0);
					startMainActivity(RegisterActivity.OPERATION_JUMP_TO_MAIN);
				} else {
					getNumber = editPhone.getText().toString().trim();
					CustomLog.e("regdebug", getNumber);
					// trim() never returns null, so only the empty check matters here; empty input
					// refocuses the field and shows an error.
					if (getNumber != null && !getNumber.equals("")) {
						CustomLog.v(TAG, "if accept licence3," + mAcceptLicence);
						if (!mAcceptLicence) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setTitle(getString(R.string.app_name));
							builder.setMessage(
									"需阅读并同意邦邦掌柜的条款进行注册.").setPositiveButton(
									getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}

									});
							AlertDialog alert = builder.create();
							alert.show();
							return;
						}
						// For example, "008613912345678" loses its first four characters and
						// becomes "13912345678" before removePrefix and the format check.
						if (getNumber.startsWith("0086")) {
							getNumber = getNumber.substring(4);
						} else if (getNumber.startsWith("+86")) {
							getNumber = getNumber.substring(3);
						}
						getNumber = TelephoneNumberUtil
								.removePrefix(getNumber);
						if (!TelephoneNumberUtil.checkMobilephone(getNumber)) {
							editPhone.setError("请输入合法的手机号码!");
							return;
						}
						// Message 1 starts the countdown on the main thread, since the timer and
						// dialog are created there before the worker begins.
						mHandler.sendEmptyMessage(1);
						DoJobs();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
						editPhone.setFocusable(true);
						editPhone.requestFocus();
						// 获取焦点后可点击...
						editPhone.setFocusableInTouchMode(true);
						imm.showSoftInput(editPhone, 0);
						editPhone
								.setError(getResources().getString(R.string.hint_phone4));
					}
				}
			}
		});
		mLicenceTextView = (TextView) findViewById(R.id.LicenceTextView);
		mLicenceTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Sends the registration on a new thread and reports through mHandler, because the request
	 * blocks and the dialogs must be shown on the main thread.
	 */
	public void DoJobs() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject o;
				needlogin = true;
				CustomLog.i(TAG, "getNumber=" + getNumber);
				// A null reply counts as failure and leaves needlogin true.
				o = Util.sentRegisterUserBroadcast(mContext, getNumber,
						NetUtil.isWifi(mContext), false, true);
				if (o != null) {
					try {
						int result = o.getInt("result");
						CustomLog.v(TAG, "register user ,result:" + result);
						// Result 0 means the request was accepted. For any other result, code 7
						// picks the too-frequent message and every other case picks the generic
						// retry message.
						switch (result) {
						case 0:
							needlogin = false;
							// The number is saved to the user data only on the normal path, not in
							// account-reset mode.
							if (!isAccountResetJump) {
								UserData.getInstance().setPhoneNum(getNumber);
								UserData.getInstance().saveUserInfo();
							}
							break;
						default:
							if (o.has("code")) {
								switch (o.getInt("code")) {
								case 7:
									msgString = "操作太频繁，请稍候提交。";
									break;
								default:
									msgString = "操作失败，请重试！";
									break;
								}
							} else {
								msgString = "操作失败，请重试！";
							}
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					msgString = "操作失败，请重试！";
				}

				// In normal mode a success posts nothing; the progress dialog stays up until
				// mReceiver gets the success broadcast and closes it.
				if (isAccountResetJump) {
					if (!needlogin) {
						mHandler.sendEmptyMessage(5);
					}
				}
				if (needlogin) {
					mHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (registerDownTimer != null) {
			registerDownTimer.cancel();
		}
	}

	/**
	 * An empty str shows the countdown text with the remaining seconds; on first creation the
	 * seconds are ignored and 30 is shown. Cancelling the dialog by the user stops the timer.
	 */
	private void showProgressDialog(long time, String str) {
		if (mProgressDialog != null) {
			if (!"".equals(str)) {
				mProgressDialog.setMessage(str);
			} else {
				mProgressDialog.setMessage(String.format("注册中，请稍后 %s 秒", time));
			}
		} else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							CustomLog.i("dialog is cancel.............");
							if (registerDownTimer != null) {
								registerDownTimer.cancel();
								registerDownTimer = null;
							}
						}
					});
			if (!"".equals(str)) {
				mProgressDialog.setMessage(str);
			} else {
				mProgressDialog.setMessage("注册中，请稍后 30 秒");
			}
		}
		mProgressDialog.show();
	}

	/**
	 * Stops the timer first so a pending tick cannot show the dialog again after it is dismissed.
	 */
	private void dismissProgressDialog() {
		if (registerDownTimer != null) {
			registerDownTimer.cancel();
			registerDownTimer = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Cancelling before start restarts the countdown from 30 seconds if a timer is already
	 * running.
	 */
	public void startRegisterTime() {
		initCountDownTimer();
		registerDownTimer.cancel();
		registerDownTimer.start();
	}

	private void initCountDownTimer() {
		if (registerDownTimer == null) {
			// 30000 ms total with a tick every 1000 ms; a tick at 29500 ms left gives 29500 / 1000
			// = 29 seconds in the message.
			registerDownTimer = new CountDownTimer(30 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long tick = (long) millisUntilFinished / 1000;
					showProgressDialog(tick, "");
				}

				@Override
				public void onFinish() {
					// When the countdown ends, the dialog stays open with a plain waiting message
					// until a result arrives.
					showProgressDialog(0, "注册中，请稍等");
				}
			};
		}
	}

	/**
	 * Its confirm button opens the password screen through OPERATION_JUMP_TO_MAIN.
	 */
	private void showSucDialog() {
		new AlertDialog.Builder(this)
				.setTitle("注册成功")
				.setMessage("注册成功，赶紧拨打免费电话吧")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startMainActivity(RegisterActivity.OPERATION_JUMP_TO_MAIN);
							}
						}).create().show();
	}

	/**
	 * Both buttons only close the dialog, leaving the form as it was so the user can press
	 * register again.
	 */
	private void showFalDialog() {
		new AlertDialog.Builder(this)
				.setTitle("注册失败")
				.setMessage(msgString)
				.setNegativeButton("重新注册", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
                                dialog.cancel();
							}
						})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the codes 1, 4 and 5
	 * from the worker are handled on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startRegisterTime();
				break;
			case 4:
				dismissProgressDialog();
				if (!isFinishing()) {
					showFalDialog();
				}
				break;
			case 5:
				dismissProgressDialog();
				if (!isFinishing()) {
					Toast.makeText(mContext,
							"注册请求成功，注意查收手机短信接收的邦邦掌柜账号和密码，登录即可免费拨打电话和发信息",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Both success actions set isRegOK; the dialog and the success count happen only after a press
	 * of the register button here.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.com.bangbang.register_by_mobile_phone_num_succeed")) {
				isRegOK = true;
				if(onClickReg){
					dismissProgressDialog();
					showSucDialog();
					UserBehaviorReport.getInstance().saveInt("manual_reg_success", 1);
				}
			} else if (action.equals("action.com.bangbang.auto_rigister_succeed")) {// 自动注册成功
				isRegOK = true;
				// Auto registration has succeeded, so its service, named by action, is stopped.
				stopService(new Intent(
						"com.belnotec.intent.action.AUTO_REGISTER"));
				if(onClickReg){
					dismissProgressDialog();
					showSucDialog();
					UserBehaviorReport.getInstance().saveInt("manual_reg_success", 1);
				}
			}

		}
	};

	private boolean isAccountResetJump = false;

	/**
	 * The login case opens UserLogin and keeps this screen. The main case opens
	 * ModifyPassWordActivity, sends a broadcast and finishes this activity.
	 */
	private void startMainActivity(int toActivity) {
		switch (toActivity) {
		case OPERATION_JUMP_TO_LOGIN_ACTIVITY:
			startActivity(new Intent(mContext, UserLogin.class));
			break;
		case OPERATION_JUMP_TO_MAIN:
			Intent intent = new Intent(mContext, ModifyPassWordActivity.class);
			startActivity(intent);
			Intent newIntent = new Intent(
					"action.com.bangbang.auto_rigister_log_succeed");
			mContext.sendBroadcast(newIntent);
			finish();
			break;
		default:
			break;
		}

	}

}
