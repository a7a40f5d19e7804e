/*
 * Runs as the hub for calls and the session. onCreate registers one receiver for twelve
 * app-internal actions, watches the contacts provider and the phone's call state, and loads the
 * phone book; onDestroy releases each of these. Login goes over HTTP first, then stores the
 * account and broadcasts com.belnotec.login_response. Only on result 0 does it open the signalling
 * connection. The service also runs the one-second call timer, the sixty-second wait for a
 * requested call-back to ring, and the missed-call notice. Login, logout, connecting and
 * phone-book loading each run on their own thread.
 */
package com.belnotec.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belnotec.ActivityYxMain;
import com.belnotec.CallEndListener;

import com.belnotec.DfineAction;
import com.belnotec.R;
import com.belnotec.TerminalLoginDialogActivity;
import com.belnotec.im.controller.MessageController;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.privates.CallUtil;
import com.belnotec.tools.FileWRHelper;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.ConfigPorperties;
import com.gl.softphone.SoftManager;

import org.linphone.IncallActivity;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.RecordUtil;
import com.belnotec.util.ReportUtil;
import com.belnotec.util.TcpUtil;
import com.belnotec.util.Util;

import org.json.JSONObject;

/**
 * The app's hub, started with the application: it logs in over HTTP and keeps the signalling
 * connection, and answers the app-internal broadcasts that ask for it (log in, log out, forced
 * logout; the messages' through MessageController).
 */
public class ConnectionService extends Service {
	private static final String TAG = "ConnectionService";
	/**
	 * Static, so the observer made by the latest onCreate can be reached without a service
	 * reference; onDestroy unregisters that one.
	 */
	public static ContentObserver contactObserver;
	/** Refreshes the call log when one of the phone's own calls ends. */
	private final CallEndListener callEndListener = new CallEndListener(this);
	/**
	 * Created in onCreate and closed in onDestroy.
	 */
	private MessageController messages;

	/**
	 * Dispatches every action added to the filter in onCreate. A new action needs both a filter
	 * entry there and a branch here, or it is never handled.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DfineAction.ACTION_LOGIN.equals(action)) {
				login(intent.getStringExtra("account"), intent.getStringExtra("password"));
			} else if (DfineAction.ACTION_LOGOUT.equals(action)) {
				logout();
			} else if (DfineAction.ACTION_WAS_LOGOUT.equals(action)) {
				// Without a dialog_mode extra the mode defaults to 1, the logged-in-elsewhere
				// dialog.
				wasLoggedOut(intent.getIntExtra("dialog_mode", 1));
			} else if (DfineAction.ACTION_GET_CALL_LOG.equals(action)) {
				RecordUtil.getCallLog(getApplicationContext());
			} else if (DfineAction.ACTION_INIT_CONTACTS.equals(action)) {
				loadPhoneBook();
			} else if (DfineAction.ACTION_CALL_OUT.equals(action)) {
				final String phone = intent.getStringExtra("phone");
				CallUtil.callFreePhone(getApplicationContext(), phone);
			} else if (DfineAction.ACTION_CALL_IN.equals(action)) {
				Intent call = new Intent(getApplicationContext(), IncallActivity.class);
				// The incoming call's extras are copied whole, then incomming is set to true.
				// FLAG_ACTIVITY_NEW_TASK is required when a service starts an activity.
				call.putExtras(intent);
				call.putExtra("incomming", true);
				call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(call);
			} else if (DfineAction.ACTION_STATUS_QUERY.equals(action)) {
				CallUtil.toServiceQueryStatus(getApplicationContext(), intent.getStringExtra("phone"));
			} else if (DfineAction.ACTION_START_CALL_TIMER.equals(action)) {
				// A start resets the count and drops any pending tick, so two start broadcasts
				// never leave two ticks running at double speed.
				callSeconds = 0;
				timer.removeCallbacks(tick);
				timer.postDelayed(tick, 1000);
			} else if (DfineAction.ACTION_STOP_CALL_TIMER.equals(action)) {
				timer.removeCallbacks(tick);
			} else if (DfineAction.ACTION_MISSED_CALLS_NOTIFICATION.equals(action)) {
				missedCall(intent.getStringExtra("cintact_info"), intent.getStringExtra("attribution_info"));
			} else if (DfineAction.ACTION_CALL_BACK_TIMER.equals(action)) {
				// Re-arming cancels an earlier wait, so only one 60-second deadline is pending.
				// The ring listener ends the wait early if the phone rings first.
				timer.removeCallbacks(callBackUnanswered);
				timer.postDelayed(callBackUnanswered, CALL_BACK_WAIT_MS);
				telephony().listen(callBackRing, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	};

	/** The call timer: every second of a connected call it tells the call screens the time. */
	private final Handler timer = new Handler();
	/**
	 * Seconds of the current call; reset to 0 by each start action, so one call's time never
	 * carries into the next.
	 */
	private int callSeconds;
	private final Runnable tick = new Runnable() {
		public void run() {
			callSeconds++;
			SoftManager.getInstance().setCallDuration(callSeconds);
			Intent intent = new Intent(DfineAction.ACTION_CALL_TIMER);
			intent.putExtra("callduration", callSeconds);
			// 125 seconds shows as 02:05. Past 99 minutes the minutes field simply widens: 6000
			// seconds shows as 100:00.
			intent.putExtra("timer", String.format("%02d:%02d", callSeconds / 60, callSeconds % 60));
			sendBroadcast(intent);
			// Re-posts itself, so the ticks continue until the stop action or onDestroy removes
			// it.
			timer.postDelayed(this, 1000);
		}
	};

	/** How long the phone may take to ring with a requested call-back. */
	private static final long CALL_BACK_WAIT_MS = 60 * 1000;
	/** The call-back did not ring in time: the call screen tells why it may not have. */
	private final Runnable callBackUnanswered = new Runnable() {
		public void run() {
			// Stops the ring listener so it does not stay registered once the wait has ended.
			telephony().listen(callBackRing, PhoneStateListener.LISTEN_NONE);
			sendBroadcast(new Intent(DfineAction.ACTION_CALL_BACK_DESTORY_ACTIVITY).putExtra("call_back_prompt", true));
		}
	};
	/** The phone rings with the call-back: the wait is over. */
	private final PhoneStateListener callBackRing = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only the ringing state ends the wait, whoever is calling. The idle state that listen
			// reports on registration is ignored, so it does not end the wait at once.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				timer.removeCallbacks(callBackUnanswered);
				telephony().listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}
	};

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	/** The notice of a call that rang unanswered: who called, from where, and how many calls were missed since the dial pad was last opened. */
	private void missedCall(String caller, String location) {
		// MISSED_CALL_ID serves as both the request code and the notification id, so a newer
		// missed call replaces the earlier notice instead of adding a second one.
		Intent open = new Intent(this, ActivityYxMain.class).putExtra("active_tab", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, DfineAction.MISSED_CALL_ID, open, PendingIntent.FLAG_IMMUTABLE);
		// The text is 未接来电 followed by the current DfineAction.missed_calls_num and, when known,
		// the location after two spaces. setAutoCancel removes the notice once it is tapped.
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setContentTitle(caller)
				.setContentText("未接来电 " + DfineAction.missed_calls_num + (location == null ? "" : "  " + location))
				.setContentIntent(pi).setAutoCancel(true).build();
		NotificationManagerUtil.getNotificationManager().notify(DfineAction.MISSED_CALL_ID, n);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DfineAction.ACTION_LOGIN);
		filter.addAction(DfineAction.ACTION_LOGOUT);
		filter.addAction(DfineAction.ACTION_WAS_LOGOUT);
		filter.addAction(DfineAction.ACTION_GET_CALL_LOG);
		filter.addAction(DfineAction.ACTION_INIT_CONTACTS);
		filter.addAction(DfineAction.ACTION_CALL_OUT);
		filter.addAction(DfineAction.ACTION_CALL_IN);
		filter.addAction(DfineAction.ACTION_STATUS_QUERY);
		filter.addAction(DfineAction.ACTION_START_CALL_TIMER);
		filter.addAction(DfineAction.ACTION_STOP_CALL_TIMER);
		filter.addAction(DfineAction.ACTION_MISSED_CALLS_NOTIFICATION);
		filter.addAction(DfineAction.ACTION_CALL_BACK_TIMER);
		// Registered through BroadcastUtil.registerInternal; onDestroy unregisters it with
		// unregisterReceiver.
		BroadcastUtil.registerInternal(this, receiver, filter);
		messages = new MessageController(this);
		contactObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				loadPhoneBook();
			}
		};
		// true also reports changes under descendant URIs, so an edit to any contact's details
		// reloads the phone book as well.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callEndListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Loads once at start, without waiting for a change.
		loadPhoneBook();
	}

	/** Reads the phone book and the call log into the lists that the screens show. */
	private void loadPhoneBook() {
		new Thread(new Runnable() {
			public void run() {
				Util.initContactsData(getApplicationContext(), 0);
				RecordUtil.getCallLog(getApplicationContext(), null);
			}
		}, "phone-book").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start connects only when the user is logged in and TcpUtil reports no connection.
		if (UserData.getInstance().isLogin() && !TcpUtil.isConnection()) {
			connect();
		}
		// START_STICKY has the system recreate the service after it is killed. onStartCommand then
		// runs again with a null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The pending timer and call-back runnables are removed first, so neither fires after the
		// service is gone.
		timer.removeCallbacks(tick);
		timer.removeCallbacks(callBackUnanswered);
		telephony().listen(callBackRing, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(receiver);
		messages.close();
		getContentResolver().unregisterContentObserver(contactObserver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callEndListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Logs in over HTTP, answers com.belnotec.login_response, then opens the signalling connection. */
	void login(final String account, final String password) {
		new Thread(new Runnable() {
			public void run() {
				Context context = getApplicationContext();
				JSONObject json = HttpTools.login(context, account, password, NetUtil.isWifi(context), false,
						Resource.URL, true);
				// No answer becomes -1 and an answer without result becomes 11, so the two cases
				// stay distinct; only 0 means success.
				String result = json == null ? "-1" : String.valueOf(json.optInt("result", 11));
				if ("0".equals(result)) {
					// The account is stored before the response broadcast, so a listener reacting
					// to 0 already finds UserData filled in.
					store(json, account, password);
					ReportUtil.reportInsertApp(context);
				}
				CustomLog.i(TAG, "login result " + result);
				Intent response = new Intent("com.belnotec.login_response");
				response.setPackage(getPackageName());
				response.putExtra("result", result);
				sendBroadcast(response);
				// Connecting after the broadcast relies on the im_server value stored above.
				if ("0".equals(result)) {
					connect();
				}
			}
		}, "login").start();
	}

	/** Keeps what the login answer says about the account and its servers. */
	private void store(JSONObject json, String account, String password) {
		UserData user = UserData.getInstance();
		user.setId(json.optString("uid"));
		user.setPhoneNum(json.optString("phone", account));
		user.setPassword(password);
		user.setExpire(json.optLong("expire"));
		user.setimserver(json.optString("im_server"));
		// When the answer omits one of these lists, the text [] is stored.
		user.setImProxyString(json.optString("im_proxy", "[]"));
		user.setRtppList(json.optString("rtpp", "[]"));
		user.setHttpServerList(json.optString("http_server_list", "[]"));
		user.setVoipServer(json.optString("voip_server"));
		user.setVipType(json.optInt("vip_type"));
		// A recharge_user of 1 gives true; an absent field or any other value gives false.
		user.setRechargeUser(json.optInt("recharge_user") == 1);
		user.SetDialrate(json.optString("dialrate"));
		user.SetCallbackrate(json.optString("callbackrate"));
		user.setRtpType(json.optString("rtptype", "0"));
		user.setLoginStatus(true);
		user.saveUserInfo();
		FileWRHelper.setLoginfoToSDCard(user.getPhoneNum(), password);
	}

	/** Connects to the signalling server that the login answer named ("host:port"), and starts the call engine. */
	private void connect() {
		// The call engine is set up on the calling thread, before the connect thread starts.
		SoftManager.getInstance().sm_spInit("", "", getPackageName(), ConfigPorperties.getInstance().getVersionName());
		new Thread(new Runnable() {
			public void run() {
				String server = UserData.getInstance().getimserver();
				// The last colon splits host from port: name:8000 gives host name and port 8000.
				// No colon, or one in first position, skips the connection. A non-numeric port
				// throws NumberFormatException on the connect thread.
				int colon = server.lastIndexOf(':');
				if (colon > 0) {
					TcpUtil.TCPConnection(getApplicationContext(), server.substring(0, colon),
							Integer.parseInt(server.substring(colon + 1)));
				}
			}
		}, "connect").start();
	}

	/** Ends the session on both servers, forgets the saved login and closes the app's screens. */
	void logout() {
		new Thread(new Runnable() {
			public void run() {
				// The half-second wait happens only when tcpLogout returns true, before the
				// connection is closed.
				if (CallUtil.tcpLogout()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// Sets the interrupt flag again after sleep cleared it; the logout then
						// continues.
						Thread.currentThread().interrupt();
					}
				}
				// Disconnects first, then clears the session, and sends the exit broadcast last.
				TcpUtil.Disconnect();
				endSession();
				BroadcastUtil.exitAppBoradcast(getApplicationContext());
			}
		}, "logout").start();
	}

	private void endSession() {
		UserData user = UserData.getInstance();
		// Clears the cookie and the login flag, then blanks the login copy kept on the SD card as
		// well.
		user.setCookieAndSsid("");
		user.setLoginStatus(false);
		user.saveUserInfo();
		FileWRHelper.setLoginfoToSDCard("", "");
	}

	/** The server ended the session (mode 1: logged in elsewhere, 2: password changed there). */
	private void wasLoggedOut(int mode) {
		// Unlike logout, this sends nothing and leaves the connection as it is. It clears the
		// local session and shows the dialog, in a new task because the caller is a service.
		endSession();
		Intent intent = new Intent(this, TerminalLoginDialogActivity.class);
		intent.putExtra("dialog_mode", mode);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
