/*
 * Lets the user log in under a different account from a settings screen. onCreate prefills the
 * fields from the UserData singleton and registers a receiver for the login response. The login
 * button zeroes the stored expiry, shows a progress dialog through the handler and sends the login
 * broadcast from a worker thread. The receiver turns the response's "result" extra into handler
 * message codes posted 500 ms later. The handler then dismisses the dialog and shows a toast, or
 * on success saves the password and finishes one second later. onDestroy drops pending messages so
 * no delayed step runs after the screen is gone.
 */
package com.belnotec.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.RegisterActivity;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.modles.UserData;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

/**
 * Account switch screen. It prefills the stored login, sends a login broadcast and waits for
 * "com.belnotec.login_response". Result codes become delayed handler messages that drive the
 * dialog, the toasts and finishing.
 */
public class AccountReset extends BaseActivity {
	
	private static final String TAG = "AccountReset";		//tag for log
	
	/**
	 * Handler message code that closes the screen; codes 1, 2 and 4 to 7 are written as plain
	 * literals in the handler and receiver.
	 */
	final static int FINISH_ITSELF = 8;
	Context ctx = this;
	
	EditText account = null;
	
	EditText password = null;
	
	Button button = null;
	
	TextView title = null;
	
	CustomToast mToast;
	
	Context mContext = null;
	
	private ProgressDialog mProgressBar;		//progress dialog
	
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_reset);
		mToast = new CustomToast(ctx);
		title = (TextView)findViewById(R.id.sys_title_txt);
		account = (EditText)findViewById(R.id.name);
		password = (EditText)findViewById(R.id.password);
		button = (Button)findViewById(R.id.user_login);
		title.setText("切换账户");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing())
					finish();
			}
		});
		
		UserData userData = UserData.getInstance();
        final String oldaccountString = userData.getPhoneNum();
        final String oldpassString = userData.getPassword();
        // Falls back to the user id when no phone number is stored; both an empty and a null
        // number take the id branch.
        account.setText( "".equals(oldaccountString) || oldaccountString == null ?userData.getId() : oldaccountString);
        password.setText(oldpassString);
        
		// Registered during onCreate, before any button press, so the response to a login
		// broadcast sent from this screen has a listener.
		IntentFilter intentFilter_Response = new IntentFilter("com.belnotec.login_response");
		BroadcastUtil.registerInternal(this, myBroadcastReceiver_Network, intentFilter_Response);
		
          
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network type 0 is treated as having no connection and stops the login with a
				// toast; every other value goes on to check the fields.
				int netType = NetUtil.getSelfNetworkType(mContext);
				switch (netType) {
				
				case 0:
					mToast.show("没有可用网络，无法设置帐号", 0);
					break;
					
				default:
					final String accountString = account.getText().toString().trim();
					final String passwordString = password.getText().toString().trim();
					
					CustomLog.v(TAG, "accountString:" + accountString);
					
					if( "".equals(accountString) || accountString == null ||  "".equals(passwordString) || passwordString == null ) {	
						mToast.show("帐号/密码不能为空", 0);
					} else {
						
						//modify the user info and then relogin
						//reset the expire time before logging in again
						UserData userData = UserData.getInstance();
						// The expiry is set to 0 and persisted before the new login is broadcast,
						// so the saved user info no longer carries the previous account's expiry.
						userData.setExpire(0);
						userData.saveUserInfo();
						
						new Thread( new Runnable() 
						{
							public void run() 
							{
								try {
									// The sleep runs off the UI thread; message 1 is queued before
									// the broadcast, and results arrive only 500 ms after a
									// response, so the dialog normally exists before a result
									// message dismisses it.
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mFlipperHandler.sendEmptyMessage(1);
								
								//send login broadcast
								Util.sendLoginBroadcast(mContext, accountString, passwordString);
							}
						}).start();
					}
					break;
				}
				
			}
		});
		
		account.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable s) {
				
				// Emptying the account field also clears the password, so an old password is not
				// left beside a new account.
				if(s.toString().length() < 1) {
					password.setText("");
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence charsequence, int i, int j, int k){
				
			}
			@Override
			public void onTextChanged(CharSequence charsequence, int i, int j, int k){
				
			}
			
		});
		
		//add register button
		Button registerButton = (Button)findViewById(R.id.user_jump_register);
		registerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent( mContext, RegisterActivity.class);
				intent.putExtra("account_reset_jump", true);
				startActivity(intent);
			}
		});
		
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels still-queued work such as the 500 ms result codes and the one-second finish, so
		// none of it is handled after destruction.
		mFlipperHandler.removeCallbacksAndMessages(null);
		CustomLog.d("UserLogin","onDestory");
		try
		{
			unregisterReceiver(myBroadcastReceiver_Network);
		} 
		catch (Exception e)
		{
		}
	}
	
	
	/**
	 * Runs on the main thread. Code 1 shows the dialog, 2 handles success, 4 to 7 dismiss the
	 * dialog and show a failure toast, and FINISH_ITSELF refreshes contact data and closes the
	 * screen.
	 */
	Handler mFlipperHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!isFinishing()) {
					populateLoding();
				}
				break;
			case 2:
				
				CustomLog.e(TAG, "账号设置成功");
				sendBroadcast(new Intent("com.belnotec.intent.action.UPDATE_ACCOUNT_INFORMATION"));
				
				if(mProgressBar != null ) {
					mProgressBar.dismiss();
				}
				
				//update password
				UserData userData = UserData.getInstance();
				// The password is read from the field when success is handled, so an edit made
				// while the request was pending is what gets saved.
				userData.setPassword(password.getText().toString().trim());
				userData.saveUserInfo();
				
				// Closing is delayed one second after success; onDestroy removes this message if
				// the activity goes away first.
				mFlipperHandler.sendEmptyMessageDelayed(FINISH_ITSELF, 1000);
				break;
			case 4:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				mToast.show("用户名/密码不正确!", 0);
				break;
			case 5:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				mToast.show("登录失败!", 0);
				break;
			case 6:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				
				mToast.show("服务器通讯异常!", 0);
				break;
			case 7:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				mToast.show("其它错误!", 0);
				break;
			case FINISH_ITSELF:
				//refresh the contacts' network info for the new account
				ContactSync.getInstance().setManualBackup(mContext, false);
				
				// The contact network fetch runs in an AsyncTask, so it keeps going after finish()
				// below, using the activity as its context.
				new getUserDeltail().execute();
				
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Task with no parameters, progress or result; it only moves the contact network info fetch
	 * off the main thread.
	 */
	class getUserDeltail extends AsyncTask<Void, Void, Void> 
    { 
        @Override 
        protected Void doInBackground(Void... params) 
        {
        	ContactSync.getInstance().getContactNetworkInfo(mContext);
            return null; 
        } 
    }
	
	
	//广播监听器
	private BroadcastReceiver myBroadcastReceiver_Network = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.belnotec.login_response"))
			{	
				Bundle Response_loginBundle = intent.getExtras();
				CustomLog.d(TAG, "com.belnotec.login_response"+"="+Response_loginBundle.getString("result"));
				// Mapping of result strings: "0" posts 2, "4" posts 4, "-1" posts 5, "11" posts 6
				// and any other value posts 7, each after 500 ms.
				if(Response_loginBundle.getString("result").equals("0"))
				{
					stopService(new Intent("com.belnotec.intent.action.AUTO_REGISTER"));
					
			        // On success the "area_code" entry is removed and "lastupdate" reset to "0" in
			        // the "PrefsFileAboutBB" preferences, committed synchronously before the
			        // success message is posted.
			        SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB",0);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.remove("area_code"); //区域码

			        editor.putString("lastupdate", "0");
			        editor.commit();
			        	        
			        mFlipperHandler.sendEmptyMessageDelayed(2, 500);
				}
				else if(Response_loginBundle.getString("result").equals("4"))
				{
					// wrong user name or password
					mFlipperHandler.sendEmptyMessageDelayed(4, 500);
				}
				else if(Response_loginBundle.getString("result").equals("-1"))
				{
					//login failed
					mFlipperHandler.sendEmptyMessageDelayed(5, 500);
				}
				else if(Response_loginBundle.getString("result").equals("11"))
				{
					mFlipperHandler.sendEmptyMessageDelayed(6, 500);
				}
				else
				{
					mFlipperHandler.sendEmptyMessageDelayed(7, 500);
				}
			}
		}
	};
	
	/**
	 * Builds a new dialog on each call and keeps only the latest in mProgressBar, which is the one
	 * the result messages dismiss.
	 */
	private void populateLoding() {
		mProgressBar = new ProgressDialog(this);
		mProgressBar.setMessage("正在设置帐号，请稍候...");
		mProgressBar.show();
	}

	
}
