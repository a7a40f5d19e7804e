/*
 * Runs a test call. onCreate starts a pre-ring tone, registers a receiver for timer broadcasts,
 * starts the proximity sensor, holds a screen wake lock and disables the keyguard. 200 ms after
 * onStart it registers with the voice platform through SoftManager, moving to the next server in
 * Resource.voipServerList when registration fails. A registration reply of 200 dials "8801". Timer
 * broadcasts are relayed through mHandler to the on-screen time, onPause finishes the activity,
 * and onDestroy hangs up, unregisters and releases the locks.
 */
package com.belnotec.audio;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.CustomLog;
import com.gl.softphone.CallStateListener;
import com.gl.softphone.SoftManager;

import org.linphone.LinphoneManager;

public class AudioTestAvtivity extends BaseActivity implements CallStateListener {
	private PowerManager.WakeLock mWakeLock;
	private updateTimeBroadcastReceivert updateTimebr;
	private TextView text_call_time;
	/**
	 * The server last tried, kept so a failed registration can find the next entry in the server
	 * list.
	 */
	private String currentRegisterVpsServer = "";
	private static final String TAG = "AudioTestAvtivity";
	private KeyguardManager mKeyguardManager = null;
	@SuppressWarnings("deprecation")
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private static final int CALL_TEMI = 81;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AudioPlayer.getInstance().startRingBefore180Player();
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_test_activiyt);

		updateTimebr = new updateTimeBroadcastReceivert();
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.belnotec.call_timer");
		registerReceiver(updateTimebr, ift);

		LinphoneManager.getInstance().startProximitySensorForActivity(this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Dims the screen while held and turns the screen on when acquired.
		mWakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "Linphone#" + getClass().getName());
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		enterIncallMode();
		findViewById(R.id.img_call_end).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_call_time = (TextView)findViewById(R.id.text_call_time);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registration starts 200 ms after onStart, posted through mHandler, which onDestroy clears.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initSvop();
			}
		}, 200);
	}
	

	/**
	 * Created during field initialisation on the UI thread, so timer text is set on the thread
	 * that owns the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALL_TEMI: {
				String text = (String) msg.obj;
				if (text_call_time != null) {
					text_call_time.setText(text);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/** 初始化语音平台 */
	private void initSvop() {
		SoftManager.getInstance().addListener(this);
		// 获取服务器地址
		if (Resource.voipServerList.size() > 0) {
			reRegisterSP(Resource.voipServerList.get(0));
		} else if (UserData.getInstance().getVoipServer().length() != 0) {
			reRegisterSP(UserData.getInstance().getVoipServer()); // 注册语音平台
		}

	}

	/** 注册语音平台 */
	private void reRegisterSP(String voipServer) {
		// Recorded before the checks, so a skipped registration still moves the failover position.
		currentRegisterVpsServer = voipServer;
		UserData userData = UserData.getInstance();
		if (userData.getId().length() != 0 && userData.getPassword().length() != 0
				&& userData.getPhoneNum().length() != 0) {
			if (voipServer != null && voipServer.length() > 0) {
				// 注册语音平台
				SoftManager.getInstance().sm_register(voipServer, userData.getId(), userData.getPassword(),
						userData.getPhoneNum(), true);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Order: stop the timer and the pending registration, hang up, unregister, drop the
		// listener, then release the wake lock and keyguard.
		unregisterReceiver(updateTimebr);
		mHandler.removeCallbacksAndMessages(null);
		CustomLog.i("AudioTestAvtivity.this.finish()");
		sendBroadcast(new Intent("com.belnotec.stop_call_timer"));
		SoftManager.getInstance().sm_handupCall();
		SoftManager.getInstance().sm_unRegister();
		SoftManager.getInstance().removeListener(this);
		releaseWakeLock();
		super.onDestroy();
	}
	
	

	@Override
	protected void onPause() {
		AudioPlayer.getInstance().stopRingBefore180Player();
		sendBroadcast(new Intent("com.belnotec.stop_call_timer"));
		LinphoneManager.getInstance().stopProximitySensorForActivity(this);
		super.onPause();
		// Finishing on pause means leaving the screen ends the test, and the teardown then runs in
		// onDestroy.
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's default key handling is skipped for
		// every key.
		return false;
	}

	@Override
	public void callState(int state, int error, String someThing, int reason) {
		switch (state) {
		// 注册状态
		case 1: {
			switch (reason) {
			case 200:
				SoftManager.getInstance().sm_call("8801");
				break;
			default:
				// 失败 选择新的服务器重新登录
				int index = Resource.voipServerList.indexOf(currentRegisterVpsServer);
				if (index >= 0 && index + 1 < Resource.voipServerList.size()) {
					reRegisterSP(Resource.voipServerList.get(index + 1));
				}
				break;
			}
			break;
		}
		// 呼叫状态
		case 3: {
			switch (reason) {
			case 200:
				CustomLog.d(TAG, " 直拨: 呼叫成功");
				AudioPlayer.getInstance().stopRingBefore180Player();
				// The timer start is broadcast only on a 200 call reply; 180 only stops the
				// pre-ring tone.
				sendBroadcast(new Intent("com.belnotec.start_call_timer"));
				// 呼叫成功
				break;
			case 180:
				CustomLog.d(TAG, " 直拨: 响铃中");
				AudioPlayer.getInstance().stopRingBefore180Player();
				break;
			case 183:
				CustomLog.d(TAG, " 直拨: 正在接通");
				// 正在接通
				break;
			default:
				CustomLog.d(TAG, " 直拨: 其它错误" + reason);
				// 其它错误
				break;
			}
			break;
		}
		// 挂断状态
		case 5: {
			switch (reason) {
			case 0:
				CustomLog.d(TAG, " 直拨: 主叫挂断");
				break;
			case 1:
				CustomLog.v(TAG, " 直拨: 被叫挂断");
				// Only reason 1 closes the screen here; the other hang-up reasons are only logged.
				finish();
				break;
			case 2:
				CustomLog.v(TAG, " 直拨: RTP超时挂断");
				break;
			default:
				CustomLog.v(TAG, " 直拨: 其它原因挂断");
				break;
			}
			break;
		}
		}
	}

	@SuppressWarnings("deprecation")
	private void enterIncallMode() {
		// Checked first because the wake lock is acquired once per screen and released once in
		// releaseWakeLock.
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		mKeyguardLock = mKeyguardManager.newKeyguardLock("");
		mKeyguardLock.disableKeyguard();
	}

	@SuppressWarnings("deprecation")
	private void releaseWakeLock() {
		try {
			// The keyguard is re-enabled only while the wake lock is still held, and any exception
			// from either release is logged instead of thrown.
			if (mWakeLock.isHeld()) {
				if (mKeyguardLock != null) {
					mKeyguardLock.reenableKeyguard();
					mKeyguardLock = null;
				}
				mWakeLock.release();
			}
		} catch (Exception e) {
			CustomLog.e("AndroidRuntime", e.toString());
		}
	}

	class updateTimeBroadcastReceivert extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction() != null) {
				if (intent.getAction().equals("com.belnotec.call_timer")) {
					@SuppressWarnings("unused")
					int time = intent.getIntExtra("callduration", 0);
					String timer = intent.getStringExtra("timer");
					Message msg = new Message();
					msg.obj = timer;
					msg.what = CALL_TEMI;
					// onReceive runs on the main thread, and the timer string travels in msg.obj
					// for the handler to display.
					mHandler.sendMessage(msg);
				}
			}
		}
	}
}
