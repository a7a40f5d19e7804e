/*
 * Decides at launch where to send the user and, for users without stored credentials, runs a
 * one-key registration flow. onCreate either goes straight to the login screen when registration
 * was cancelled, or calls initView. initView resets session data after a version change, then does
 * one of three things: sends logged-in users to the main screen, replays credentials found on
 * external storage through a delayed login broadcast, or arms a five-second timer that starts the
 * auto-register service. A 31-second countdown shows a progress dialog while registration runs.
 * Broadcasts from the registration side set isRegOK and end the flow with a success dialog, the
 * register screen or finishing, while isThree stops the five-second timer once the user presses a
 * button.
 */
package com.belnotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.modles.UserData;
import com.belnotec.tools.FileWRHelper;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.ClockUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

public class Splash extends Activity {
	
	/**
	 * Used only as the log tag inside the broadcast receiver.
	 */
	private String TAG = "AutoRegisterService";
	
	/**
	 * Set only after registerReceiver in initView, so onDestroy unregisters only when registered;
	 * the early-exit paths never register, and unregistering an unregistered receiver throws
	 * IllegalArgumentException.
	 */
	private boolean isRegisterReceiver = false;
	
	/**
	 * Lazily built by initCountDownTimer and reused, so each start restarts the same 31-second
	 * countdown.
	 */
	private CountDownTimer registerDownTimer = null;
	private CountDownTimer registerThreeTimer = null;
	
	private CustomToast mToast;
	
	/**
	 * Codes for the private startActivity(int); of these, only OPERATION_JUMP_TO_MAIN also
	 * finishes this activity.
	 */
	static final int OPERATION_JUMP_TO_MAIN = 1;
	static final int OPERATION_JUMP_TO_REG = 2;
	static final int OPERATION_JUMP_TO_LOGIN_ACTIVITY = 0;
	
	/**
	 * Static and shared across instances; initRecoverPwdTimer only builds it, and the caller must
	 * start it.
	 */
	public static CountDownTimer RecoverPwdDownTimer;
	
	/**
	 * Set by the receiver; once true, both buttons show the account dialog instead of registering
	 * or logging in, and showFailPresentation does nothing.
	 */
	private boolean isRegOK = false;
	
	/**
	 * Set by either button and read when the five-second timer ends, so a user press cancels
	 * automatic registration.
	 */
	private boolean isThree = false;
	private LinearLayout reg_yx_log;
	private Button a_key_registered;
	private Button reg_log_text;
	/**
	 * Seconds left on RecoverPwdDownTimer as text, or null when it is not counting.
	 */
	public static String mTimerText = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mToast = new CustomToast(this);

		// Runs on a background thread so onCreate does not wait for shortcut handling.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.ManageShortcut(Splash.this);
			}
		}).start();
		
		ClockUtil.getInstance().setAppStart(false);
		ClockUtil.getInstance().clrAppStartInt();

		// This path finishes before initView runs, so no receiver is registered and
		// isRegisterReceiver stays false.
		if(ContactSync.getInstance().getCancelRegistration(this)){
        	startService(new Intent("action.com.bangbang.connectservice"));
        	startActivity(OPERATION_JUMP_TO_LOGIN_ACTIVITY);
            finish();
        }else{
        	initView();
        }
	}
	
	private void initView(){
		
		boolean isAutoRegister = true;
		// If the lookup fails, version stays empty and is compared like any other name.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// After a version change the new name is stored; a logged-in user also loses cookie/ssid
		// and the cfgId preference, and saveUserInfo persists the result.
		if (!version.equals(UserData.getInstance().getVersionName())) {
			UserData.getInstance().setVersionName(version);

			if (UserData.getInstance().isLogin()) {
				UserData.getInstance().setCookieAndSsid("");
				SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB", 0);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("cfgId", "");
				editor.commit();
			}
			UserData.getInstance().saveUserInfo();
		}
		
		if (UserData.getInstance().isLogin()) {
			startActivity(OPERATION_JUMP_TO_MAIN);
		} else {
			
			final String[] info = FileWRHelper.getLoginfoToSDCard();
			
			// Credentials count only when there are exactly two entries and both are non-null and
			// non-empty; for example {"a", ""} fails and falls through to auto-registration.
			boolean isLogin = info != null
			&& info.length == 2
			&& info[0] != null
			&& info[1] != null
			&& info[0].length() > 0
			&& info[1].length() > 0;

			if (isLogin) {
				isAutoRegister = false;
				// The return value is ignored, so even without network (and no broadcast sent) the
				// splash still goes to the main screen after the delay.
				getLogStAcity(info);
			} 
			
			if (isAutoRegister) {
				// The five-second timer is armed only when the service is not already running.
				if (!Util.isServiceRunning(this, "com.belnotec.service.AutoRegisterService")) {
					startThreeTime();
				}
			}
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.com.bangbang.register_by_mobile_phone_num_succeed");
			intentFilter.addAction("action.com.bangbang.auto_rigister_succeed");
			intentFilter.addAction("action.com.bangbang.rigister_failed");
			intentFilter.addAction("action.com.bangbang.auto_rigister_log_succeed");
			// Registered on both the stored-credential and the auto-register path, so the
			// log-succeed broadcast can finish the splash in either case.
			registerReceiver(mReceiver, intentFilter);
			isRegisterReceiver = true;
			
			setContentView(R.layout.layout_splash);
			final ImageView yx_image_splash = (ImageView) findViewById(R.id.yx_image_splash);
			yx_image_splash.setVisibility(View.VISIBLE);
			// Final copy so the delayed Runnable can read it.
			final boolean isShow = isAutoRegister;
			// After the splash delay either show the register options or go to the main screen
			yx_image_splash.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(isShow){
						
						reg_yx_log.setVisibility(View.VISIBLE);
						yx_image_splash.setVisibility(View.GONE);
						
					}else{
						
						startActivity(OPERATION_JUMP_TO_MAIN);
					}
				}
			}, 2000);
			// Assigned after posting the Runnable; the Runnable reads it only 2000 ms later, by
			// which time this line has run.
			reg_yx_log = (LinearLayout) findViewById(R.id.reg_yx_log);
			a_key_registered = (Button) findViewById(R.id.a_key_registered);
			a_key_registered.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isThree = true;
					if(isRegOK){
						
						showAccountDialog();
						
					}else{
						
						// Posted to the UI queue so the countdown and its dialog start on the main
						// thread, after the service start below.
						a_key_registered.post(new Runnable() {
							
							@Override
							public void run() {
								startRegisterTime();
							}
						});
						
						if (!Util.isServiceRunning(Splash.this, "com.belnotec.service.AutoRegisterService")) {
							Intent intent = new Intent("com.belnotec.intent.action.AUTO_REGISTER");
							startService(intent);								
						}
					
						}
					}
			});
			reg_log_text = (Button) findViewById(R.id.reg_text_layout);
			reg_log_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isThree = true;
					if(isRegOK){
						
						showAccountDialog();
						
					}else{
						startActivity(OPERATION_JUMP_TO_LOGIN_ACTIVITY);
					}
				}
			});

		}
	}
	/**
	 * With network, sends the login broadcast from a background thread after 1.5 s and returns
	 * true; without network it sends nothing and returns false. info must hold two elements, which
	 * the caller checks.
	 */
	public boolean getLogStAcity(final String[] info){

		boolean isLogin = false;
		if (NetUtil.checkNet(this) == true) {
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						Thread.sleep(1500);
						Util.sendLoginBroadcast(Splash.this,info[0], info[1]);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}).start();
			
			isLogin = true;
			
		}
		return isLogin;
	} 
	/**
	 * LOGIN and REG leave the splash on the back stack; unknown codes do nothing.
	 */
	private void startActivity(int toActivity) {
		Intent intent;
		switch (toActivity) {
			case OPERATION_JUMP_TO_LOGIN_ACTIVITY:				
				intent = new Intent(this, UserLogin.class);
				startActivity(intent);
				break;
			case OPERATION_JUMP_TO_MAIN:
				intent = new Intent(this, ActivityYxMain.class);
				startActivity(intent);
				finish();
				break;
			case OPERATION_JUMP_TO_REG:
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * cancel before start makes every call restart from the full 31 seconds.
	 */
	public void startRegisterTime() {
		initCountDownTimer();
		registerDownTimer.cancel();
		registerDownTimer.start();
	}
	private void initCountDownTimer() {
		if (registerDownTimer == null) {
			registerDownTimer = new CountDownTimer(31000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer seconds, e.g. 30500 ms gives 30, which showProgressDialog puts in
					// the message.
					long timer = millisUntilFinished / 1000;
					showProgressDialog(timer);
				}

				@Override
				public void onFinish() {
					// Reached only if no success or failure broadcast ended the countdown; then
					// the register screen opens unless isRegOK is set.
					dismissProgressDialog();
					showFailPresentation();
				}
			};
		}
	}
	/**
	 * Restarts the five-second delay from zero on each call.
	 */
	public void startThreeTime() {
		initThreeTimer();
		registerThreeTimer.cancel();
		registerThreeTimer.start();
		CustomLog.i("startService 1");
	}
	
	private void initThreeTimer() {
		if (registerThreeTimer == null) {
			registerThreeTimer = new CountDownTimer(5000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				
				}

				@Override
				public void onFinish() {
					CustomLog.i("startService 2");
					// Registers automatically only if neither button was pressed during the five
					// seconds.
					if(!isThree){
						CustomLog.i("startService 3");
						startRegisterTime();
						Intent intent = new Intent("com.belnotec.intent.action.AUTO_REGISTER");
						startService(intent);
					}
				}
			};
		}
	}
	/**
	 * Created on the first countdown tick and reused by later ticks.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Its button opens ModifyPassWordActivity and finishes the splash.
	 */
	private void showAccountDialog() {
		new AlertDialog.Builder(this)
			.setTitle("\u6ce8\u518c\u6210\u529f")
			.setMessage("\u6ce8\u518c\u6210\u529f\uff0c\u8d76\u7d27\u62e8\u6253\u514d\u8d39\u7535\u8bdd\u5427")
			.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {

					Intent intent = new Intent(Splash.this, ModifyPassWordActivity.class);
					startActivity(intent);
					finish();

				}
			}).create().show();
	}
	
	/**
	 * The first call creates the dialog with a fixed initial message and ignores time; later calls
	 * format R.string.reg_countdowntimer_porstr with the seconds left.
	 */
	private void showProgressDialog(long time) {

		if (mProgressDialog != null) {
			mProgressDialog.setMessage(String.format(
					getString(R.string.reg_countdowntimer_porstr), time));
		} else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					if (registerDownTimer != null) {
						registerDownTimer.cancel();
						registerDownTimer = null;
					}
				}
			});
			mProgressDialog.setMessage("\u6b63\u5728\u4e00\u952e\u6ce8\u518c 30 \u79d2");
		}

		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	private void dismissProgressDialog() {
		// Also cancels the countdown, since each further tick would call show() again and reopen
		// the dialog.
		if (mProgressDialog != null && !isFinishing()) {
			mProgressDialog.dismiss();
		}
		if (registerDownTimer != null) {
			registerDownTimer.cancel();
		}
	}
	/**
	 * Acts only while isRegOK is false: it toasts, opens the register screen and finishes.
	 */
	private void showFailPresentation() {
		if(!isRegOK){
		mToast.show(getString(R.string.a_key_fa), 0);
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
		}
	}

	 /**
	  * Each action ends the countdown; both success actions set isRegOK and show the account
	  * dialog, and the automatic one also stops the service.
	  */
	 private BroadcastReceiver mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	String action = intent.getAction();
	        	if (action.equals("action.com.bangbang.register_by_mobile_phone_num_succeed")) {
	        		isRegOK = true;
	        		CustomLog.i(TAG, "下行短信成功");
	        		dismissProgressDialog();
	        		showAccountDialog();	        		
	        	} else if (action.equals("action.com.bangbang.auto_rigister_succeed")) {
	        		isRegOK = true;
	        		CustomLog.i(TAG, "自动注册成功");

	        		//停止service
	        		stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));

	        		dismissProgressDialog();
	        		showAccountDialog();
	        	} else if (action.equals("action.com.bangbang.rigister_failed")) {
	        		isRegOK = false;
	        		CustomLog.i(TAG, "自动注册失败");
	        		dismissProgressDialog();
	        		
	        		showFailPresentation();
	        	}  else if (action.equals("action.com.bangbang.auto_rigister_log_succeed")){
	        		// Finishes the splash after a stored-credential login unless it is already
	        		// finishing.
	        		if(!isFinishing()){
	        			Splash.this.finish();
	        		}
	        	}
	         }
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}
	}
	/**
	 * Builds the static timer once. Each tick stores the seconds left, e.g. "30", in mTimerText,
	 * and onFinish resets it to null.
	 */
	public static void initRecoverPwdTimer() {
		
		if (Splash.RecoverPwdDownTimer == null) {
			Splash.RecoverPwdDownTimer = new CountDownTimer(
					31000, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					//倒计时，设置标志位，当界面返回后根据标志位是否为空，设置倒计时
					long timer = millisUntilFinished / 1000;
					Splash.mTimerText = "" + timer;
				}

				@Override
				public void onFinish() {
					if (Splash.RecoverPwdDownTimer != null) {
						Splash.RecoverPwdDownTimer.cancel();
					}
					Splash.mTimerText  = null;
				}
				
			};
		}
	}
		
}
