/*
 * Runs the in-call screen for one phone call. It handles incoming free calls, which the user
 * answers or rejects with a slide gesture, and outgoing calls in three modes: free (mode 1,
 * signalled by broadcasts with media set up from an SDP), direct VoIP dial (mode 2, registered and
 * placed through SoftManager) and callback (mode 3, requested over HTTP). Engine callbacks, the
 * receiver br and the worker threads only post message ids to mHandler, which updates the views
 * and moves the call between states. The call mode held by SoftManager is shared state that many
 * paths read, and a failed free call can switch it to direct dial or callback partway through.
 * endCallAndExit is the teardown path: it runs once, saves the call record, stops audio and the
 * engine, reports call quality and finishes the activity. onCreate chooses a layout, registers
 * receivers, holds a wake lock and starts the incoming or outgoing flow; onDestroy undoes these
 * steps.
 */
package org.linphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.ActivityYxMain;
import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.UserLogin;
import com.belnotec.contact.ContactsSelectActivity;
import com.belnotec.data_pack.AnswerCallPacket;
import com.belnotec.data_pack.DataPack;
import com.belnotec.data_pack.MediaSdp;
import com.belnotec.data_pack.Sdp;
import com.belnotec.im.MessageComposeActivity;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.privates.CallUtil;
import com.belnotec.ringup.MonitoringSystemCallListener;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.tools.AsyncImageLoader;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.FileWRHelper;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.ClockUtil;
import com.belnotec.util.Config;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CpuUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.ReportUtil;
import com.belnotec.util.SystemMediaConfig;
import com.belnotec.util.TcpUtil;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;
import com.gl.softphone.CallStateListener;
import com.gl.softphone.EmodelInfo;
import com.gl.softphone.EmodelValue;
import com.gl.softphone.LogStateListener;
import com.gl.softphone.SoftManager;
import com.gl.softphone.VoeCallStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.ui.AddressText;
import org.linphone.ui.Numpad;

/**
 * Receives engine events through three listener interfaces: call and registration state for direct
 * dial, media state for free calls, and engine log lines. SPVOE_Init adds these listeners;
 * SPVOE_Destroy and endCallAndExit remove them.
 */
public class IncallActivity extends Activity implements View.OnClickListener, CallStateListener, VoeCallStateListener,
		SensorEventListener, LogStateListener {

	private static final String TAG = "IncallActivity";

	/**
	 * The OPERATION_* ids belong to the callback path: makeAPhoneCallBack posts them from its
	 * worker thread once the HTTP request returns.
	 */
	private static final int OPERATION_CANCEL_RING_UP = 0X105;
	private static final int OPERATION_SEND_REQUEST_SUCCEED = 0X101;
	private static final int OPERATION_UPDATE_RING_UP_STATU = 0X104;
	private static final int OPERATION_NOT_ENOUGH_BALANCE = 0X102;
	private static final int OPERATION_SESSION_EXPIRATION_LOGIN_AGAIN = 0X108;
	private static final int OPERATION_NOT_NATION_BALANCE = 0X109;

	/**
	 * These are instance constants, not static ones, but they are still case labels in mHandler's
	 * switch. Their values must differ from every other id handled there, or the switch will not
	 * compile.
	 */
	private final int HANDLER_CASE_REQUEST_BANLANCE_NOT_ENOUGH = 0X038;
	private final int HANDLER_CASE_REQUEST_BANLANCE_NOT_NATION = 0X039;

	/**
	 * Shows the caller's name, location and photo; onCreate posts it once the number is known.
	 */
	private static final int HANDLE_SHOW_NAME_LOCATION_HEADER = 0X030;
	private static final int HANDLE_CALLING_CALL_BUSY = 0X201;
	private static final int HANDLE_CALLED_CALL_BUSY = 0X202;

	/**
	 * The HANDS ids come from the in-call control buttons through onClick. Each one flips a toggle
	 * in mHandler.
	 */
	private static final int HANDLE_HANDS_DTMFKEYBOARD = 0X003;
	private static final int HANDLE_HANDS_CONTACTS = 0X004;
	private static final int HANDLE_HANDS_SPEAKER = 0X005;
	private static final int HANDLE_HANDS_MUTE = 0X006;
	private static final int HANDLE_BACK = 0X007;
	/**
	 * Call-progress ids, posted mostly from callState after a direct-dial status code.
	 * HANDLE_RTPTIMEOUT_ENDCALL has the same value as END_CALL_REASON, but END_CALL_REASON is only
	 * passed to CallUtil.endCall as a reason and is never posted as a message.
	 */
	private static final int HANDLE_DIRECTCALL_ING = 0X010;
	private static final int HANDLE_CALLER_ENDCALL = 0X011;
	private static final int HANDLE_CALLEE_ENDCALL = 0X012;
	private static final int HANDLE_RTPTIMEOUT_ENDCALL = 0X013;
	private static final int HANDLE_CALL_TRYING = 0X014;
	private static final int HANDLE_CALL_RINGING = 0X015;
	/**
	 * Answer and refuse are posted 500 ms after the slide gesture ends on the answer or reject
	 * side.
	 */
	private static final int HANDLE_ANSWER_PHONE = 0X001;
	private static final int HANDLE_REFUSE_PHONE = 0X002;
	private static final int HANDLE_DIRECT_DIAL = 0X008;
	private static final int HANDLE_FREE_PHONE = 0X009;

	/**
	 * Free-call failure ids. br maps the result codes from call_out_response to these. The
	 * NOT_YXUSER, NOT_ONLINE, NOT_YXNET and server-error ids fall back to another call mode
	 * instead of ending the call.
	 */
	private static final int HANDLE_FREECALL_CALLYOURSELF_ERR = 0X0017;
	private static final int HANDLE_FREECALL_NOT_YXUSER = 0X0018;
	private static final int HANDLE_FREECALL_NOT_ONLINE = 0X0019;
	private static final int HANDLE_FREECALL_NUMFORMAT_ERR = 0X0016;
	private static final int HANDLE_FREECALL_CALLED_BUSY = 0X0028;
	private static final int HANDLE_FREECALL_NOT_ANSWER = 0X0020;
	private static final int HANDLE_FREECALL_INVALID_REFUSED = 0X0022;
	private static final int HANDLE_FREECALL_INVALID_PASSWORD = 0X0037;
	private static final int HANDLE_FREECALL_RTPSERVER_ERR = 0X0025;
	private static final int HANDLE_FREECALL_VOIPSERVER_ERR = 0X0026;
	private static final int HANDLE_FREECALL_TCPSERVER_ERR = 0X0027;
	private static final int HANDLE_FREECALL_NOT_CONNECTED = 0X0021;
	private static final int HANDLE_FREECALL_NOT_YXNET = 0X0023;
	private static final int HANDLE_ERR_NETWORK_TIMEOUT = 0X0032;
	private static final int HANDLE_ERR_NOTFOUND = 0X0033;
	private static final int HANDLE_ERR_ACCOUNT_FROZEN = 0X0034;
	private static final int HANDLE_ERR_SERVER_BUSY = 0X0036;
	private static final int HANDLE_ERR_ACCOUNT_EXPIRED = 0X0035;
	/**
	 * Default hang-up reason that CallUtil.endCall sends for free calls. HANDLE_FREE_PHONE sets
	 * endCallReason to 0 once media starts, so a connected call and an unconnected one hang up
	 * with different reasons.
	 */
	private static final int END_CALL_REASON = 0X0013;
	private static final int HANDLE_ERR_SEND_EXIT = 0X0098;
	private static final int HANDLE_ERR_EXIT = 0X0099;
	private static final int HANDLE_FAILED_MEDIA_SDP = 0X0100;

	/**
	 * Posted when a direct dial gets status 403.
	 */
	private final int HANDLE_FREECALL_CANNOT_CALL_THIS_NUMBER = 0X0040;

	/**
	 * This id goes to updateHandler, not to mHandler; arg1 carries the quality level that
	 * setNetState shows.
	 */
	private final int HANDLE_UPDATE_NETSTATE = 0X041;

	/**
	 * Posted with a 20 s delay just before the callback HTTP request. A non-null response removes
	 * it; otherwise it fires and shows the unstable-network text.
	 */
	private static final int CALL_FAILED = 0X0110;
	/**
	 * Carries the formatted call time as msg.obj. It is built from each call_timer broadcast.
	 */
	private static final int CALL_TEMI = 0X0051;
	
	private static final int HANDLE_CALL_BUSY= 0X0031;

	/**
	 * Enters callback mode: the controls are disabled and makeAPhoneCallBack sends the request.
	 */
	private static final int HANDLE_CALL_BACK = 0X119;
	

	private Numpad keypad = null;
	private TextView callNameTextView = null;
	private TextView callPhoneNumberTextView = null;
	private TextView locationInfoTextView = null;

	private ImageView personImageView = null;
	private TextView callStatTextView = null;

	/**
	 * Progress spinner next to the call status. setCallStatePro changes it and skips it when it is
	 * null.
	 */
	private ProgressBar current_call_state_pro = null;
	/**
	 * Status text for the callback request. The worker thread writes it just before it posts
	 * OPERATION_UPDATE_RING_UP_STATU, and the handler shows it.
	 */
	private String mRingUpStatu = null;
	private TextView callTimeTextView = null;

	private TextView callTipTextView = null;
	private ImageButton dtmfkeyBtm = null;
	private ImageButton muteBtn = null;
	private ImageButton contactBtn = null;
	private ImageButton endcallBtn = null;
	private ImageButton speakerBtn = null;

	private ImageView callImageBtn = null;

	/**
	 * Pulsing hint behind the slide button. It is hidden while the finger is down and shown again
	 * when the button snaps back.
	 */
	private ProgressBar img_call_background;
	private ImageButton img_call_slidingButton;
	private ImageView left_img_btn;
	private ImageView right_img_btn;
	/**
	 * Stays true until the first touch on the slide button. That first ACTION_DOWN stores the
	 * button's resting bounds in XYtemp, and only once, so later snap-backs return to the same
	 * place.
	 */
	private boolean isDown = true;
	/**
	 * Becomes true only when registration returns 200. HANDLE_DIRECT_DIAL keeps re-posting itself
	 * until this is set, and SPVOE_Destroy unregisters only when it is true.
	 */
	boolean isInitSPVOE;
	/**
	 * Set when an incoming call is answered and reset in onCreate.
	 */
	private boolean istakeoverPhone = false;


	public LinearLayout layout_call_control;
	public FrameLayout layout_incommingcall_control;
	public LinearLayout layout_key;
	private AddressText dtmfnumTextView = null;
	/**
	 * Toggle states for the contact, mute, keypad and speaker buttons. Each mHandler HANDS case
	 * flips one of them and picks the selected or normal icon from the new value.
	 */
	private boolean contactOpen = false;
	private boolean muteOpen = false;
	private boolean keypadOpen = false;
	private boolean speakerOpen = false;

	/**
	 * Remote media endpoint and payload type, parsed from an SDP. HANDLE_FREE_PHONE needs a
	 * non-empty remote_ip and a positive remote_port to start free-call audio.
	 */
	private String remote_ip;
	private int remote_port;
	private int remote_pt;

	private Context mContext = this;
	/**
	 * Number of the other party. It stays empty until inGoingCall or outGoingCall resolves it, and
	 * the post-call buttons carry it as their view tag.
	 */
	private String callPhone = "";
	private String calleeName = "";
	
	/**
	 * Location text for callPhone. It is reused in the missed-call notification.
	 */
	private String locationInfoString = "";

	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Start time of the call. It is reset when free-call media starts, when a direct dial is
	 * placed and when a call is answered, and addonecallrecord stores it.
	 */
	public long start = System.currentTimeMillis();
	/**
	 * Call direction: 1 for outgoing and 2 for incoming. The e-model report sends "offer" for 1
	 * and "answer" otherwise.
	 */
	public int direction = 1;

	TelephonyManager telMgr;
	MonitoringSystemCallListener mIncomingCallMonitor;

	/**
	 * Incoming-call ring timeout thread. Answer, refuse and onDestroy interrupt it and set it to
	 * null.
	 */
	private Thread callInTimeOutThread = null;

	/**
	 * Guard flag for endCallAndExit. Once set, later calls return at once, so teardown, the call
	 * record and finish run a single time even when several end events arrive.
	 */
	private boolean EndCallAndExit = false;

	/**
	 * True when the intent marks the call as incoming. It selects the flow in onCreate and changes
	 * failure handling in HANDLE_FREE_PHONE.
	 */
	private boolean incommingDirection = false;

	/**
	 * Read from the intent's autoSwitch extra. When it is true, a failed free call asks the user
	 * in a dialog before it falls back; otherwise the fallback is chosen with no prompt.
	 */
	private boolean autoSwitch = false;

	/**
	 * Answer packet built ahead of time in inGoingCall, so that answering only has to send it.
	 */
	private AnswerCallPacket answerPacket = null;

	private int endCallReason = END_CALL_REASON;

	/**
	 * Checked before the call record is written in endCallAndExit and reset to false afterwards.
	 */
	private boolean hasAddCallRecord = false;

	/**
	 * Which control panel is shown: 1 for the incoming slide controls, 2 for the in-call buttons.
	 * handleOtherSideHangUp treats 1 as a call that was never answered.
	 */
	int currentMode;

	/**
	 * Latest duration from the call_timer broadcast. The call record saves it.
	 */
	private int callduration = 0;

	/**
	 * Server used in the last reRegisterSP call. On a 408 or 503 registration failure, callState
	 * finds it in Resource.voipServerList to choose the next server, and the e-model report uses
	 * its host part.
	 */
	private String currentRegisterVpsServer = "";

	/**
	 * True while a free call is being set up. The call_net_err broadcast ends the call only while
	 * this is true.
	 */
	private boolean free_phone_status_calling = false;

	/**
	 * Set in onCreate and cleared by addonecallrecord, so at most one call record is written per
	 * activity.
	 */
	private boolean mPhoneRecord = false;

	/**
	 * Set when any call_out_response arrives, whatever its result. The 40 s auto-switch timer then
	 * cancels itself instead of ending the call.
	 */
	private boolean isNotOnline = false;

	private TextView call_end_restir_tv;
	private ImageButton call_end_restir_iv;
	private ImageButton call_end_msg_iv;
	private ImageButton call_end_save_iv;
	private ImageButton call_end_invite_iv;
	private LinearLayout layout_call_end_control;
	private LinearLayout call_end_msg_layout;
	private LinearLayout call_end_save_layout;
	private LinearLayout call_end_invite_layout;
	private TextView call_end_msg_tv;
	private TextView call_end_save_tv;
	private TextView call_end_invite_tv;
	private ImageView call_end_save_line;
	private ImageView call_end_invite_line;
	private ImageView call_end_msg_line;
	private ImageView img_signal;
	private TextView text_signal;
	/**
	 * Per-call log file on external storage. logBack appends to it and onDestroy reports it; it
	 * stays null when external storage is not available.
	 */
	private String phoneLogPath = null;
	private SensorManager mSensorManager = null;
	private Sensor mAccelerometer;
	/**
	 * 40 s countdown for a free outgoing call. It is created lazily by callAutoSwitchTimer and
	 * cancelled in onDestroy.
	 */
	private CountDownTimer callAutoSwitchTimer;
	
	

	/**
	 * Second handler, used for network-quality updates and the callback status labels. Message
	 * what 1 also sets the non-free fee icon, while what 2 changes only the text.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_UPDATE_NETSTATE:
				setNetState(msg.arg1);
				break;
			case 1:
				callStatTextView.setText("网络电话回拨呼叫中");
				callBackFee(3);
				break;
			case 2:
				callStatTextView.setText("网络电话半回拨呼叫中");
				break;
			}
		}
	};

	/**
	 * Lets the window lay out past the screen limits by setting FLAG_LAYOUT_NO_LIMITS.
	 */
	private void workaroundStatusBarBug() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Direct-dial engine callback. type selects the event group: 1 is registration, 3 is call
	 * progress as a status code, 5 is hang-up, 7 is quality and 8 is audio mode. Apart from
	 * audio-player calls it only posts messages, so all view changes happen in the handlers.
	 */
	public void callState(int type, int state, String someThing, int code) {
		CustomLog.d(TAG, "IncallActivity  直拨: type = " + type + "  state=" + state + "  someThing =" + someThing
				+ "   code=" + code);
		
		// In free mode (1) and callback mode (3), only registration events (type 1) get through.
		// Call progress and hang-up events matter only for a direct dial.
		if (type != 1 && (SoftManager.getInstance().getCallmode() == 1 || SoftManager.getInstance().getCallmode() == 3)) {
			return;
		}
		

		switch (type) {

		case 1:
			switch (code) {
			case 200:
				// Registration success is the only place that enables direct dialing. A pending
				// HANDLE_DIRECT_DIAL retry picks this flag up within a second.
				isInitSPVOE = true;
				CustomLog.d(TAG, "IncallActivity  注册成功    someThing = " + someThing);
				break;
			case 403:
				CustomLog.d(TAG, "IncallActivity  注册密码错误    someThing = " + someThing);
				mHandler.sendEmptyMessage(HANDLE_FREECALL_INVALID_PASSWORD);
				break;
			case 408:
				CustomLog.d(TAG, "IncallActivity  注册超时    someThing = " + someThing);
				// On a registration timeout, try the server that follows the current one in the
				// list. For example, with the list [A, B, C] and current B, the call registers
				// with C; with current C, or a current server that is not in the list (index -1),
				// nothing is retried.
				int index = Resource.voipServerList.indexOf(currentRegisterVpsServer);
				if (index >= 0 && index + 1 < Resource.voipServerList.size()) {
					reRegisterSP(Resource.voipServerList.get(index + 1));
				}
				break;
			case 503:
				CustomLog.d(TAG, "IncallActivity  注册 服务器无法访问    someThing = " + someThing);
				int indexV = Resource.voipServerList.indexOf(currentRegisterVpsServer);
				if (indexV >= 0 && indexV + 1 < Resource.voipServerList.size()) {
					reRegisterSP(Resource.voipServerList.get(indexV + 1));
				}
				break;
			}
			break;

		case 3:
			// Each recognised code posts one message and returns. Any code not listed falls
			// through to break and changes nothing.
			if (code == 183) {
				CustomLog.d(TAG, "IncallActivity  直拨: 正在接通");
				mHandler.sendEmptyMessage(HANDLE_CALL_TRYING);
				return;
			}
			if (code == 180) {
				// The local pre-ring tone stops when the far end starts ringing (180) or answers
				// (200).
				AudioPlayer.getInstance().stopRingBefore180Player();
				CustomLog.d(TAG, "IncallActivity: 响铃中");
				mHandler.sendEmptyMessage(HANDLE_CALL_RINGING);
				return;
			}
			if (code == 200) {
				AudioPlayer.getInstance().stopRingBefore180Player();
				CustomLog.d(TAG, "IncallActivity  直拨: 呼叫成功");
				mHandler.sendEmptyMessage(HANDLE_DIRECTCALL_ING);
				return;
			}
			if (code == 402) {
				CustomLog.d(TAG, "IncallActivity  直拨: 余额不足");
				mHandler.sendEmptyMessage(HANDLER_CASE_REQUEST_BANLANCE_NOT_ENOUGH);
				return;
			}
			if (code == 403) {
				CustomLog.d(TAG, "IncallActivity  直拨: 禁止拨打该号码");
				mHandler.sendEmptyMessage(HANDLE_FREECALL_CANNOT_CALL_THIS_NUMBER);
				return;
			}
			if (code == 404) {
				CustomLog.d(TAG, "IncallActivity  直拨: 被叫不在线或不存在");
				mHandler.sendEmptyMessage(HANDLE_ERR_NOTFOUND);
				return;
			}
			if (code == 407) {
				CustomLog.d(TAG, "IncallActivity  直拨: 用户名密码错误");
				mHandler.sendEmptyMessage(HANDLE_FREECALL_INVALID_PASSWORD);
				return;
			}
			if (code == 408) {
				CustomLog.d(TAG, "IncallActivity  直拨: 呼叫超时(网络连接问题)");
				mHandler.sendEmptyMessage(HANDLE_ERR_NETWORK_TIMEOUT);
				return;
			}
			if (code == 480) {
				CustomLog.d(TAG, "IncallActivity  直拨: 服务不可到达");
				mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_ANSWER);
				return;
			}
			if (code == 486) {
				CustomLog.d(TAG, "IncallActivity  直拨: 对方忙(正在通话中)");
				mHandler.sendEmptyMessage(HANDLE_CALL_BUSY);
				return;
			}
			if (code == 487) {
				CustomLog.d(TAG, "IncallActivity  直拨: 主动取消呼叫");
				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
				return;
			}
			if (code == 488) {
				CustomLog.d(TAG, "IncallActivity  直拨: 服务不受理(媒体协商失败)");
				mHandler.sendEmptyMessage(HANDLE_FAILED_MEDIA_SDP);
				return;
			}
			if (code == 502) {
				CustomLog.d(TAG, "IncallActivity  直拨: 账号已冻结(频繁呼叫/黑名单)");
				mHandler.sendEmptyMessage(HANDLE_ERR_ACCOUNT_FROZEN);
				return;
			}
			if (code == 503) {
				CustomLog.d(TAG, "IncallActivity  直拨: 账号已过期(长期未使用)");
				mHandler.sendEmptyMessage(HANDLE_ERR_ACCOUNT_EXPIRED);
				return;
			}
			if (code == 530) {
				CustomLog.d(TAG, "IncallActivity  直拨: 服务不可达(服务器异常或繁忙)");
				mHandler.sendEmptyMessage(HANDLE_ERR_SERVER_BUSY);
				return;
			}
			if (code == 603) {
				CustomLog.d(TAG, "IncallActivity  直拨: 对方拒接");
				mHandler.sendEmptyMessage(HANDLE_FREECALL_INVALID_REFUSED);
				return;
			}

			break;

		case 5:
			// code tells who ended the call: 0 is the local side, 1 the far side, 2 an RTP
			// timeout, and any other value goes to the generic error exit.
			switch (code) {
			case 0:
				CustomLog.d(TAG, "IncallActivity  直拨: 主叫挂断");
				mHandler.sendEmptyMessage(HANDLE_CALLER_ENDCALL);
				break;
			case 1:
				CustomLog.v(TAG, "IncallActivity  直拨: 被叫挂断");
				mHandler.sendEmptyMessage(HANDLE_CALLEE_ENDCALL);
				break;

			case 2:
				CustomLog.v(TAG, "IncallActivity  直拨: RTP超时挂断");
				mHandler.sendEmptyMessage(HANDLE_RTPTIMEOUT_ENDCALL);
				break;

			default:
				CustomLog.v(TAG, "IncallActivity  直拨: 其它原因挂断");
				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
				break;
			}
			break;
		case 7:
			// Quality updates from this callback are shown only in direct mode. In free mode the
			// quality arrives through voeCallState type 2.
			if (SoftManager.getInstance().getCallmode() == 2) {
				Message msg = new Message();
				msg.arg1 = code;
				msg.what = HANDLE_UPDATE_NETSTATE;
				updateHandler.sendMessage(msg);
			}
			break;
		case 8:
			AudioPlayer.getInstance().autoSetAudioMode();
			break;
		}
	}

	/**
	 * Rounds half-up to two decimals. new BigDecimal(double) keeps the exact binary value, so
	 * 3.14159 becomes 3.14, but 2.675 becomes 2.67 because its double value is slightly below
	 * 2.675.
	 */
	private BigDecimal floatFormat(double value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Collects call-quality statistics only when the timer text is neither empty nor "00:00",
	 * which means the call connected. It asks the engine to fill five min/max/average groups,
	 * formats each group as "min,max,avg", optionally logs them and sends them to ReportUtil.
	 */
	public void getEmodelValue() {
		if (callTimeTextView != null && !callTimeTextView.getText().toString().equals("")
				&& !callTimeTextView.getText().toString().equals("00:00")) {
			// Each EmodelInfo is created here first, so sm_getEmodelValue has objects to fill and
			// the reads below do not meet null fields.
			EmodelValue ev = new EmodelValue();
			ev.emodel_mos = new EmodelInfo();
			ev.emodel_ie = new EmodelInfo();
			ev.emodel_ppl = new EmodelInfo();
			ev.emodel_burstr = new EmodelInfo();
			ev.emodel_tr = new EmodelInfo();

			SoftManager.getInstance().sm_getEmodelValue(ev);

			StringBuffer m_buffer = new StringBuffer();
			m_buffer.append(floatFormat(ev.emodel_mos.min));
			m_buffer.append(",");
			m_buffer.append(floatFormat(ev.emodel_mos.max));
			m_buffer.append(",");
			m_buffer.append(floatFormat(ev.emodel_mos.average));

			StringBuffer t_buffer = new StringBuffer();
			t_buffer.append(floatFormat(ev.emodel_tr.min));
			t_buffer.append(",");
			t_buffer.append(floatFormat(ev.emodel_tr.max));
			t_buffer.append(",");
			t_buffer.append(floatFormat(ev.emodel_tr.average));

			StringBuffer b_buffer = new StringBuffer();
			b_buffer.append(floatFormat(ev.emodel_burstr.min));
			b_buffer.append(",");
			b_buffer.append(floatFormat(ev.emodel_burstr.max));
			b_buffer.append(",");
			b_buffer.append(floatFormat(ev.emodel_burstr.average));

			StringBuffer p_buffer = new StringBuffer();
			p_buffer.append(floatFormat(ev.emodel_ppl.min));
			p_buffer.append(",");
			p_buffer.append(floatFormat(ev.emodel_ppl.max));
			p_buffer.append(",");
			p_buffer.append(floatFormat(ev.emodel_ppl.average));

			StringBuffer i_buffer = new StringBuffer();
			i_buffer.append(floatFormat(ev.emodel_ie.min));
			i_buffer.append(",");
			i_buffer.append(floatFormat(ev.emodel_ie.max));
			i_buffer.append(",");
			i_buffer.append(floatFormat(ev.emodel_ie.average));

			// The same values formatted through String.format, which uses the default locale. The
			// JSON log line puts these next to the BigDecimal forms, separated by ">>>>>".
			String mos = String.format("%.2f,%.2f,%.2f", ev.emodel_mos.min, ev.emodel_mos.max, ev.emodel_mos.average);
			String ie = String.format("%.2f,%.2f,%.2f", ev.emodel_ie.min, ev.emodel_ie.max, ev.emodel_ie.average);
			String ppl = String.format("%.2f,%.2f,%.2f", ev.emodel_ppl.min, ev.emodel_ppl.max, ev.emodel_ppl.average);
			String burstr = String.format("%.2f,%.2f,%.2f", ev.emodel_burstr.min, ev.emodel_burstr.max,
					ev.emodel_burstr.average);
			String tr = String.format("%.2f,%.2f,%.2f", ev.emodel_tr.min, ev.emodel_tr.max, ev.emodel_tr.average);

			// The JSON line is written only when external storage is usable. The report below is
			// sent in either case.
			if (FileWRHelper.getExtState()) {
				JSONObject emodelJson = new JSONObject();
				try {
					emodelJson.put("M", mos + ">>>>>" + m_buffer.toString());
					emodelJson.put("T", tr + ">>>>>" + t_buffer.toString());
					emodelJson.put("B", burstr + ">>>>>" + b_buffer.toString());
					emodelJson.put("P", ppl + ">>>>>" + p_buffer.toString());
					emodelJson.put("I", ie + ">>>>>" + i_buffer.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				FileWRHelper.writeText("e_model", emodelJson.toString() + "\r\n");
			}

			// Media host for the report. Free calls use the SDP address; other modes use the
			// registered server with any port removed, so "host:5060" becomes "host". A colon at
			// index 0 is not treated as a separator and the whole string is kept.
			String rtpp_ip;
			if (SoftManager.getInstance().getCallmode() == 1) {
				rtpp_ip = remote_ip;
			} else {
				if (currentRegisterVpsServer.indexOf(":") > 0) {
					rtpp_ip = currentRegisterVpsServer.split(":")[0];
				} else {
					rtpp_ip = currentRegisterVpsServer;
				}
			}
			ReportUtil.reportEmodelMain(direction == 1 ? "offer" : "answer", m_buffer.toString(), i_buffer.toString(),
					p_buffer.toString(), b_buffer.toString(), t_buffer.toString(), rtpp_ip, "direct", "transit",
					callPhone);
		}
	}

	/**
	 * Media-engine callback for free calls, ignored unless the call mode is 1. type 0 is an RTP
	 * timeout that ends the call, 2 is a quality level passed in state, and 8 asks the audio
	 * player to adjust its mode.
	 */
	public void voeCallState(int type, int state, String someThing) {
		CustomLog.d(TAG, "IncallActivity  免费: type = " + type + "  state=" + state + "  someThing = " + someThing);

		if (SoftManager.getInstance().getCallmode() != 1) {
			return;
		}

		switch (type) {

		case 0:
			CustomLog.v(TAG, "IncallActivity  免费: RTP超时挂断");
			mHandler.sendEmptyMessage(HANDLE_RTPTIMEOUT_ENDCALL);
			break;

		case 2:
			Message msg = new Message();
			msg.arg1 = state;
			msg.what = HANDLE_UPDATE_NETSTATE;
			updateHandler.sendMessage(msg);
			break;
		case 8:
			AudioPlayer.getInstance().autoSetAudioMode();
			break;
		}
	}

	/**
	 * Fills in the name and location first, so that calleeName and callPhone are settled before
	 * the photo lookup.
	 */
	public void updateCalleeNameLocationHeadImage() {
		updateCalleeNameAndLocatinInfo();
		updateCalleeImage();
	}

	/**
	 * Picks the end-of-call summary. Modes 1 and 2 show it only for an outgoing call whose timer
	 * shows a non-zero time; mode 3 shows the callback summary.
	 */
	private void callBack(int callMode) {
		switch (callMode) {
		case 1:
		case 2:
			if (!callTimeTextView.getText().toString().equals("") && !callTimeTextView.getText().toString().equals("00:00") && !incommingDirection) {
				callOption();
			}
			break;
		case 3:
			callBackOption();
			break;
		}
	}

	/**
	 * Replaces the call controls with the post-call summary and its action buttons. The
	 * mode-specific fee text and links are filled in below.
	 */
	private void callOption() {
		layout_call_end_control.setVisibility(View.VISIBLE);
		findViewById(R.id.call_state_layout).setVisibility(View.INVISIBLE);
		layout_incommingcall_control.setVisibility(View.GONE);
		callImageBtn.setVisibility(View.GONE);
		layout_call_control.setVisibility(View.GONE);
		findViewById(R.id.call_hint_layout).setVisibility(View.VISIBLE);
		
		ImageView hint_state = (ImageView)findViewById(R.id.img_call_hint_state);
		TextView text_call_end = (TextView) findViewById(R.id.text_call_end);
		text_call_end.setText("通话已结束");

		// The save-contact action is shown when calleeName is null or equals the number, and
		// hidden when a separate contact name exists. For example, a name "Ann" for number "12345"
		// hides it, and a null name shows it.
		call_end_save_line.setVisibility((calleeName!= null && !calleeName.equals(callPhone))? View.GONE:View.VISIBLE);
		call_end_save_layout.setVisibility((calleeName!= null && !calleeName.equals(callPhone))? View.GONE:View.VISIBLE);

		TextView support_fee_1 = (TextView) findViewById(R.id.support_fee_1);
		TextView support_fee_2 = (TextView) findViewById(R.id.support_fee_2);
		TextView support_fee_3 = (TextView) findViewById(R.id.support_fee_3);
		TextView support_fee_4 = (TextView) findViewById(R.id.support_fee_4);
		// Mode 1 shows the free-call time and an invite link and hides the invite button. Mode 2
		// shows the direct-dial time and links for earning credit and for fee details. Other modes
		// leave these texts unchanged.
		switch (SoftManager.getInstance().getCallmode()) {
		case 1:
			hint_state.setImageResource(R.drawable.free);
			support_fee_1.setText("免费通话时长  " + callTimeTextView.getText().toString());
			support_fee_2.setVisibility(View.GONE);
			support_fee_3.setText(Html.fromHtml("<u><font color=#0C00FF>邀请更多朋友</font></u>  免费通话"));
			support_fee_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(IncallActivity.this, ContactsSelectActivity.class).putExtra("status",
							Resource.INVITE_FRIEND));
				}
			});
			call_end_invite_layout.setVisibility(View.GONE);
			call_end_invite_line.setVisibility(View.GONE);
			break;
		case 2:
			callTipTextView.setVisibility(View.GONE);
			hint_state.setImageResource(R.drawable.no_free);
			support_fee_1.setText("直拨通话时长  " + callTimeTextView.getText().toString());
			support_fee_2.setVisibility(View.GONE);
			support_fee_3.setText(Html
					.fromHtml("<u><font color=#0C00FF>赚取更多话费</font></u>"));
			
			support_fee_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ActivityYxMain.class);
					intent.putExtra("active_tab", 3);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			support_fee_4.setText(Html.fromHtml("<u><font color=#0C00FF>了解资费详情</font></u>"));

			support_fee_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent helpIntent = new Intent(mContext, DynamicBusinessActivity.class);
					helpIntent.putExtra("title_text", getString(R.string.help_center));
					helpIntent.putExtra("web_url", "http://m.help.example/index.php?help/index/product/yx");
					startActivity(helpIntent);
				}
			});
			// For direct calls, the message action is offered when the number belongs to an app
			// user, and the invite action when it does not.
			boolean isYxuser = YxContactHelper.getInstance().isYxUsr(mContext, callPhone);
			call_end_msg_layout.setVisibility(isYxuser?View.VISIBLE:View.GONE);
			call_end_msg_line.setVisibility(isYxuser?View.VISIBLE:View.GONE);
			call_end_invite_layout.setVisibility(isYxuser?View.GONE:View.VISIBLE);
			call_end_invite_line.setVisibility(isYxuser?View.GONE:View.VISIBLE);
			break;
		}
	}

	/**
	 * Summary shown after a successful callback request, with the per-minute rate read from user
	 * data. The incoming controls and the call image are hidden.
	 */
	private void callBackOption() {
		findViewById(R.id.call_state_layout).setVisibility(View.GONE);
		TextView text_call_end = (TextView) findViewById(R.id.text_call_end);
		text_call_end.setText("回拨请求成功,邦邦掌柜将自动接听系统来电,请放心接听");
		text_call_end.setVisibility(View.VISIBLE);
		findViewById(R.id.call_hint_layout).setVisibility(View.VISIBLE);

		TextView support_fee_1 = (TextView) findViewById(R.id.support_fee_1);
		support_fee_1.setText("回拨标准资费" + UserData.getInstance().getAllDialrate(Util.PREFS_CALL_DIALRATE) + "元/分钟");

		TextView support_fee_2 = (TextView) findViewById(R.id.support_fee_2);
		support_fee_2.setText("消耗流量<1KB");

		TextView support_fee_3 = (TextView) findViewById(R.id.support_fee_3);
		support_fee_3.setText("话费不足可 \"赚话费\"");

		layout_incommingcall_control.setVisibility(View.GONE);
		callImageBtn.setVisibility(View.GONE);
	}

	/**
	 * Called when the far side hangs up. In currentMode 1 the call was never answered, so a
	 * missed-call notice is posted first, naming the contact when there is one and the number
	 * otherwise. The reason code travels in arg1 to HANDLE_CALLEE_ENDCALL.
	 */
	public void handleOtherSideHangUp(int reason) {
		DfineAction.PHONE_IS_NOTIFICATION = false;
		if(currentMode == 1){
			
			if (calleeName != null && calleeName.length() > 0) {
				BroadcastUtil.missedCallsNotification(mContext, calleeName, locationInfoString);
			} else {
				BroadcastUtil.missedCallsNotification(mContext, callPhone, locationInfoString);
			}
			
		}
		
		Message msg = new Message();
		msg.what = HANDLE_CALLEE_ENDCALL;
		msg.arg1 = reason;
		mHandler.sendMessage(msg);
	}

	/**
	 * Clears PHONE_IS_NOTIFICATION first, so onPause does not post an ongoing-call notification
	 * while the screen closes. A delay of 0 finishes at once; any other delay is posted through
	 * callStatTextView, so initView must have run.
	 */
	public void activityFinish(int delayMillis) {
		DfineAction.PHONE_IS_NOTIFICATION = false;
		if (delayMillis == 0) {
			finish();
		} else {
			callStatTextView.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, delayMillis);
		}
	}
	
	/**
	 * Binds the views and click listeners and installs the slide-to-answer touch handler. onCreate
	 * calls it before any flow that writes to these fields.
	 */
	public void initView() {
		img_call_slidingButton = (ImageButton) findViewById(R.id.img_incommingcall_sliding);

		dtmfnumTextView = (AddressText) findViewById(R.id.text_dtmf_number);
		dtmfnumTextView.setOnClickListener(this);

		callNameTextView = (TextView) findViewById(R.id.text_call_name);

		callNameTextView.setOnClickListener(this);

		callPhoneNumberTextView = (TextView) findViewById(R.id.text_call_number);

		locationInfoTextView = (TextView) findViewById(R.id.text_call_location);
		personImageView = (ImageView) findViewById(R.id.img_call_head);
		callStatTextView = (TextView) findViewById(R.id.text_call_state);
		current_call_state_pro = (ProgressBar) findViewById(R.id.current_call_state_pro);
		callTimeTextView = (TextView) findViewById(R.id.text_call_time);
		callTipTextView = (TextView) findViewById(R.id.text_call_tip);

		dtmfkeyBtm = (ImageButton) findViewById(R.id.img_call_keypad);
		dtmfkeyBtm.setOnClickListener(this);

		muteBtn = (ImageButton) findViewById(R.id.img_call_mute);
		muteBtn.setOnClickListener(this);

		contactBtn = (ImageButton) findViewById(R.id.img_call_contact);
		contactBtn.setOnClickListener(this);

		endcallBtn = (ImageButton) findViewById(R.id.img_call_end);
		endcallBtn.setOnClickListener(this);

		speakerBtn = (ImageButton) findViewById(R.id.img_call_speaker);
		speakerBtn.setOnClickListener(this);

		callImageBtn = (ImageView) findViewById(R.id.call_image_btn);

		keypad = (Numpad) findViewById(R.id.numpad);
		keypad.setAddressWidget(dtmfnumTextView);

		img_call_background = (ProgressBar) findViewById(R.id.img_call_background);

		right_img_btn = (ImageView) findViewById(R.id.right_img_btn);
		left_img_btn = (ImageView) findViewById(R.id.left_img_btn);

		layout_call_control = (LinearLayout) findViewById(R.id.layout_call_control);
		layout_incommingcall_control = (FrameLayout) findViewById(R.id.layout_incommingcall_control);


		// Screen width in pixels. The slide gesture uses it for its clamp limits and its answer
		// threshold.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;


		// XYtemp holds the button's resting bounds as left, bottom, right, top. temp holds the
		// clamped left and right edges from the most recent move; ACTION_UP reads them.
		final int[] XYtemp = new int[4];

		final int[] temp = new int[2];

		// Slide the button to the right edge to answer, to the left edge to reject
		img_call_slidingButton.setOnTouchListener(new View.OnTouchListener() {

			int lastX;
			int lastY;

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					img_call_background.setVisibility(View.INVISIBLE);
					left_img_btn.setVisibility(View.VISIBLE);
					right_img_btn.setVisibility(View.VISIBLE);

					// lastX and lastY are set before dx and dy are computed, so both are 0 here
					// and the stored bounds are the button's current bounds.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					if (isDown) {
						isDown = false;
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						int l = v.getLeft() + dx;
						int b = v.getBottom() + dy;
						int r = v.getRight() + dx;
						int t = v.getTop() + dy;

						XYtemp[0] = l;
						XYtemp[1] = b;
						XYtemp[2] = r;
						XYtemp[3] = t;
					}

					break;


				// The button moves only sideways. Each move shifts left and right by the finger's
				// change in X, while top and bottom stay at the stored resting values.
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;



					int l = v.getLeft() + dx;

					int r = v.getRight() + dx;

					// The button may move up to 7 px past either screen edge. The values kept for
					// the release test are clamped to 0 and screenWidth instead.
					if (l < -7) {

						l = -7;

						temp[0] = 0;

						r = l + v.getWidth();
					} else {
						temp[0] = l;
					}

					if (r > screenWidth + 7) {

						r = screenWidth + 7;
						temp[1] = screenWidth;
						l = r - v.getWidth();

					} else {
						temp[1] = r;
					}

					// The reject icon lights up when the left edge is within 20 px of the icon's
					// inner edge, and the answer icon when the right edge passes screenWidth minus
					// the answer icon's width plus 20.
					if (l < left_img_btn.getLayoutParams().width - 20) {
						left_img_btn.setBackgroundResource(R.drawable.calling_end_sel);
					} else {
						left_img_btn.setBackgroundResource(R.drawable.calling_end_nor);
					}

					if (r > screenWidth - right_img_btn.getLayoutParams().width + 20) {
						right_img_btn.setBackgroundResource(R.drawable.calling_answer_sel);
					} else {
						right_img_btn.setBackgroundResource(R.drawable.calling_answer_nor);
					}

					// Arguments are left, top, right, bottom, so XYtemp[3] (top) and XYtemp[1]
					// (bottom) keep the vertical position fixed.
					v.layout(l, XYtemp[3], r, XYtemp[1]);


					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();

					v.postInvalidate();

					break;

				case MotionEvent.ACTION_UP:
					// On release, the call is answered if the last right edge is more than 30 px
					// past the answer icon's inner edge. For example, with screenWidth 480 and an
					// answer icon 100 px wide, the icon lights up past 400 and the call is
					// answered past 410.
					if (temp[1] > screenWidth - right_img_btn.getLayoutParams().width + 30) {
						CustomLog.d(TAG, "接听电话");

						AudioPlayer.getInstance().stopRinging();

						// Ringing stops at once. The answer message is posted after 500 ms, once
						// the call image has been shown.
						img_call_slidingButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								callImageBtn.setVisibility(View.VISIBLE);
								mHandler.sendEmptyMessage(HANDLE_ANSWER_PHONE);
							}
						}, 500);

					} else if (temp[0] <= left_img_btn.getLayoutParams().width - 30) {
						CustomLog.d(TAG, "拒绝电话");

						AudioPlayer.getInstance().stopRinging();

						img_call_slidingButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(HANDLE_REFUSE_PHONE);
							}
						}, 500);

					} else {
						left_img_btn.setBackgroundResource(R.drawable.calling_end_nor);
						right_img_btn.setBackgroundResource(R.drawable.calling_answer_nor);
						img_call_background.setVisibility(View.VISIBLE);
						img_call_background.postDelayed(new Runnable() {

							@Override
							public void run() {
								left_img_btn.setVisibility(View.GONE);
								right_img_btn.setVisibility(View.GONE);
							}
						}, 100);

						v.layout(XYtemp[0], XYtemp[3], XYtemp[2], XYtemp[1]);
						v.postInvalidate();
					}
					break;
				}

				// Returns false, so the touch events are not marked as consumed.
				return false;
			}
		});

		layout_call_end_control = (LinearLayout) findViewById(R.id.layout_call_end_control);
		call_end_restir_iv = (ImageButton) findViewById(R.id.call_end_restir_iv);
		call_end_restir_tv = (TextView) findViewById(R.id.call_end_restir_tv);
		call_end_msg_line = (ImageView) findViewById(R.id.call_end_msg_line);
		call_end_msg_layout = (LinearLayout) findViewById(R.id.call_end_msg_layout);
		call_end_msg_iv = (ImageButton) findViewById(R.id.call_end_msg_iv);
		call_end_msg_tv = (TextView) findViewById(R.id.call_end_msg_tv);
		call_end_save_line = (ImageView) findViewById(R.id.call_end_save_line);
		call_end_save_layout = (LinearLayout) findViewById(R.id.call_end_save_layout);
		call_end_save_iv = (ImageButton) findViewById(R.id.call_end_save_iv);
		call_end_save_tv = (TextView) findViewById(R.id.call_end_save_tv);
		call_end_invite_line = (ImageView) findViewById(R.id.call_end_invite_line);
		call_end_invite_layout = (LinearLayout) findViewById(R.id.call_end_invite_layout);
		call_end_invite_iv = (ImageButton) findViewById(R.id.call_end_invite_iv);
		call_end_invite_tv = (TextView) findViewById(R.id.call_end_invite_tv);
		img_signal = (ImageView) findViewById(R.id.img_signal);
		text_signal = (TextView) findViewById(R.id.text_signal);

	}

	/**
	 * In callback mode the audio does not pass through this app, so the keypad, contacts, mute and
	 * speaker buttons are disabled.
	 */
	private void disablecallcontrolbar_forhuibo() {
		dtmfkeyBtm.setEnabled(false);
		contactBtn.setEnabled(false);
		muteBtn.setEnabled(false);
		speakerBtn.setEnabled(false);
	}

	/**
	 * Records the mode and shows either the incoming slide controls (1) or the in-call buttons
	 * (2). Other values change only currentMode.
	 */
	private void entermode(int mode) {
		currentMode = mode;
		switch (mode) {
		case 1:

			layout_call_control.setVisibility(View.GONE);
			layout_incommingcall_control.setVisibility(View.VISIBLE);
			break;
		case 2:
			layout_call_control.setVisibility(View.VISIBLE);
			layout_incommingcall_control.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Requests a callback. Calling the user's own number shows an error and finishes after 1.5 s.
	 * Otherwise a worker thread sends a signed GET request and maps its result code to status text
	 * and follow-up messages on mHandler.
	 */
	private void makeAPhoneCallBack() {
		CustomLog.v("Entering CallingBackActivity.makeAPhone()");
		if (callPhone.equals(UserData.getInstance().getPhoneNum())) {
			mRingUpStatu = "不能拨打自己的电话号码";
			mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
			mHandler.sendEmptyMessageDelayed(OPERATION_CANCEL_RING_UP, 1500);
		} else {
			new Thread(new Runnable() {
				public void run() {
					// On one device model the audio mode is set to normal before the request.
					if (android.os.Build.MODEL.replaceAll(" ", "").equals("MI2")) {
						((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
					}

					CustomLog.v(TAG, "huibo");
					String ssid = UserData.getInstance().getSsid();
					CustomLog.v(TAG, "ssid:" + ssid);
					StringBuilder builder = new StringBuilder();
					// The base URL is the server saved in user data if it is set, otherwise
					// Resource.URL.
					if ((UserData.getInstance().getIpAndHttpServer().length() != 0)) {
						builder.append(UserData.getInstance().getIpAndHttpServer());
					} else {
						builder.append(Resource.URL);
					}
					String sn = Util.setSn();
					builder.append("callback?").append("sn=").append(sn).append("&called=").append(callPhone)
							.append("&securityver=1");
					// The signature covers the whole URL built so far; "&sign=" is appended after
					// it is computed.
					String sign = Util.getSign(builder.toString());
					builder.append("&sign=").append(sign);
					String url = builder.toString();
					CustomLog.v(TAG, "huibo,url:" + url);
					// Posted before the blocking request and removed only when a response object
					// arrives, so a request that returns null still shows the network warning
					// after 20 s.
					mHandler.sendEmptyMessageDelayed(CALL_FAILED, 20000);
					JSONObject jsonObject = HttpTools.doGetMethod(mContext, url, NetUtil.isWifi(mContext));
					CustomLog.v(TAG, "测试回拨jsonObject:" + jsonObject);
					if (jsonObject != null) {
						try {
							mHandler.removeMessages(CALL_FAILED);
							int resultCode = jsonObject.getInt("result");
							CustomLog.v(TAG, "resultCode:" + resultCode);
							// Result 0 counts the callback and starts the callback timer. Result 1
							// also logs in again. Results 6 and 11 show the balance dialog after
							// 500 ms. Result 10 only logs in again. Any code not listed finishes
							// the screen.
							switch (resultCode) {
							case 0:
								mRingUpStatu = "请求成功";
								mHandler.sendEmptyMessage(OPERATION_SEND_REQUEST_SUCCEED);
								BranceConfig.saveDialbackNumber(1);
								break;
							case 1:
								mRingUpStatu = "呼叫失败 正在重新登录 稍后再试";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								mHandler.sendEmptyMessage(OPERATION_SESSION_EXPIRATION_LOGIN_AGAIN);
								break;
							case 2:
								mRingUpStatu = "系统繁忙";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								break;
							case 3:
								mRingUpStatu = "系统内部错误";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								break;
							case 4:
								mRingUpStatu = "被叫格式错误";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								break;
							case 5:
								mRingUpStatu = "主叫没有绑定";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								break;
							case 6:
								mRingUpStatu = "余额不足";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								mHandler.sendEmptyMessageDelayed(OPERATION_NOT_ENOUGH_BALANCE, 500);
								break;
							case 11:
								mRingUpStatu = "充值即可开通国际电话功能";
								mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
								mHandler.sendEmptyMessageDelayed(OPERATION_NOT_NATION_BALANCE, 500);
								break;
							case 10:
								mHandler.sendEmptyMessage(OPERATION_SESSION_EXPIRATION_LOGIN_AGAIN);
								break;
							default:
								mHandler.sendEmptyMessage(OPERATION_CANCEL_RING_UP);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mRingUpStatu = "请求失败";
							mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
							mHandler.sendEmptyMessage(OPERATION_CANCEL_RING_UP);
						}
					} else {
						mRingUpStatu = "请求失败";
						mHandler.sendEmptyMessage(OPERATION_UPDATE_RING_UP_STATU);
						mHandler.sendEmptyMessage(OPERATION_CANCEL_RING_UP);
					}
				}
			}).start();
		}
	}

	/**
	 * Sets the global calling flags before super.onCreate and resolves the call mode. It then
	 * builds the views, registers receivers and takes the wake lock before starting the incoming
	 * or outgoing flow, because those flows use all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DfineAction.PHONE_STATUS_CALLING = true;
		DfineAction.PHONE_IS_NOTIFICATION = true;
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mPhoneRecord = true;

		// Layout is chosen by screen width: up to 240 px uses the mini layout, up to 320 px the
		// 320 layout, and anything wider the default one. For example, 480 px uses call_activity.
		if (dm.widthPixels <= 240) {
			setContentView(R.layout.call_activity_mini);
		} else if (dm.widthPixels <= 320) {
			setContentView(R.layout.call_activity_320);
		} else {
			setContentView(R.layout.call_activity);
		}

		istakeoverPhone = false;

		ClockUtil.getInstance().setSignRemind("sign_in_to_remind_call", false);

		LinphoneManager.getInstance().startProximitySensorForActivity(this);

		// Uses the intent's callMode, or 1 when the extra is absent. outGoingCall may replace it
		// after it looks at the number and the network.
		int mCallMode = getIntent().getIntExtra("callMode", 1);

		SoftManager.getInstance().setCallmode(mCallMode);

		initView();

		{
			// Receivers are registered before either flow starts, so call responses, hang-ups and
			// timer ticks that follow quickly are not missed. onDestroy unregisters br.
			IntentFilter ift = new IntentFilter();
			ift.addAction("com.belnotec.call_out_response");
			ift.addAction("com.belnotec.call_end_back");
			ift.addAction("com.belnotec.call_net_err");
			ift.addAction("com.belnotec.answer.call_in");
			ift.addAction("com.belnotec.login_response");
			ift.addAction("com.belnotec.call_timer");
			ift.addAction("com.belnotec.call_back_desotry_activity");
			BroadcastUtil.registerInternal(this, br, ift);
		}

		endCallReason = END_CALL_REASON;

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock dims the screen but keeps it on and wakes the device when acquired.
		// enterIncallMode acquires it and also disables the keyguard.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Linphone#" + getClass().getName());
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		enterIncallMode();

		start = System.currentTimeMillis();

		incommingDirection = getIntent().getBooleanExtra("incomming", false);


		// When onSaveInstanceState has marked the state, the phone_number extra was already used,
		// so a recreated activity finishes instead of dialing again.
		if (savedInstanceState != null && savedInstanceState.getBoolean("save_state_finish")) {
			finish();
		} else {
			if (incommingDirection) {
				// The engine is set up before the incoming flow, so its listeners are in place
				// when the call is answered.
				SPVOE_Init();
				inGoingCall();
			} else {
				outGoingCall();
			}
			
			// The call log file name joins the external storage path, "/AboutBB/", the user's
			// number, "_", the current milliseconds and ".log". It is set only when external
			// storage is usable.
			if(FileWRHelper.getExtState()) {
					StringBuffer logFileName = new StringBuffer();
					logFileName.append(Environment.getExternalStorageDirectory().getPath());
					logFileName.append("/AboutBB/");
					logFileName.append(UserData.getInstance().getPhoneNum());
					logFileName.append("_");
					logFileName.append(System.currentTimeMillis()).append(".log");
					phoneLogPath = logFileName.toString();
			}
			

			mHandler.sendEmptyMessage(HANDLE_SHOW_NAME_LOCATION_HEADER);

			CustomLog.e(TAG, "9 time=" + System.currentTimeMillis());

			// The post-call buttons are tagged with the number here, after the flows above have
			// resolved it. onClick reads the number back from the tag.
			call_end_restir_iv.setTag(callPhone);
			call_end_restir_iv.setOnClickListener(this);
			call_end_restir_tv.setTag(callPhone);
			call_end_restir_tv.setOnClickListener(this);
			call_end_msg_iv.setTag(callPhone);
			call_end_msg_iv.setOnClickListener(this);
			call_end_msg_tv.setTag(callPhone);
			call_end_msg_tv.setOnClickListener(this);
			call_end_save_iv.setTag(callPhone);
			call_end_save_iv.setOnClickListener(this);
			call_end_save_tv.setTag(callPhone);
			call_end_save_tv.setOnClickListener(this);

			call_end_invite_iv.setTag(callPhone);
			call_end_invite_iv.setOnClickListener(this);
			call_end_invite_tv.setTag(callPhone);
			call_end_invite_tv.setOnClickListener(this);

			// Starts watching system phone state. onDestroy stops it with cancalMonitoringSysCall.
			getMonitoringSysCall();
		}

	}

	/**
	 * Sets up an incoming free call. It shows the slide controls, starts ringing, takes the number
	 * from the intent, picks a payload type from the offered SDP, builds the answer packet and
	 * starts a 60 s ring timeout.
	 */
	public void inGoingCall() {
		free_phone_status_calling = true;
		callImageBtn.setVisibility(View.GONE);
		entermode(1);
		AudioPlayer.getInstance().startRinging();
		if(1 == getIntent().getIntExtra("callMode", 1)){
			SoftManager.getInstance().setCallmode(1);
		}

		// The extra is removed after it is read, so onSaveInstanceState marks a recreation as
		// finished. Without the extra, finish() only schedules the close and the method carries on
		// with an empty callPhone.
		if (getIntent().hasExtra("phone_number")) {
			callPhone = getIntent().getStringExtra("phone_number");
			getIntent().removeExtra("phone_number");
		} else {
			finish();
		}
		direction = 2;
		CustomLog.d(TAG, "来电启动 incallActivity");
		remote_pt = 0;
		// Picks the first audio media line whose payload type appears in DfineAction.AUDIO_CODE.
		// remote_pt stays 0 when no type matches or there is no SDP; the outer loop stops as soon
		// as a non-zero match is found.
		if (getIntent().hasExtra("sdp")) {
			Sdp sdp = new Sdp(getIntent().getStringExtra("sdp"));

			for (MediaSdp md : sdp.getM()) {
				if (md.getType().equals("a")) {
					for (int i = 0; i < DfineAction.AUDIO_CODE.length; i++) {
						if (md.getPt() == DfineAction.AUDIO_CODE[i]) {
							remote_pt = md.getPt();
							break;
						}
					}
					if (remote_pt != 0) {
						break;
					}
				}
			}

		}

		// The answer packet carries the current call id, the accept flag and the chosen payload
		// type. Refusing builds a separate packet.
		answerPacket = (AnswerCallPacket) DataPack.CreateDataPack((byte) 0x05, (byte) (0x03));
		answerPacket.setCallID(Config.getCallId(mContext));
		answerPacket.SetAnswerPhone(true);
		answerPacket.SetSdp(remote_pt);

		// Stop ringing after 60 seconds, or earlier once the call id is cleared
		callInTimeOutThread = new Thread() {
			@Override
			public void run() {
				try {
					// Checks once a second for up to 60 seconds. When the loop ends with the call
					// id still set, the call ends through the error exit and a missed-call notice
					// is posted. An interrupt from answer, refuse or onDestroy ends the thread
					// without either.
					for (int i = 0; i < 60; i++) {
						Thread.sleep(1000);
						if (Config.getCallId(mContext).length() == 0) {
							// the hang-up broadcast reports the other side's hang-up
							return;
						}
					}
					mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
					if (calleeName != null && calleeName.length() > 0) {
						BroadcastUtil.missedCallsNotification(mContext, calleeName, locationInfoString);
					} else {
						BroadcastUtil.missedCallsNotification(mContext, callPhone, locationInfoString);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		callInTimeOutThread.start();

		callStatTextView.setText("来电:" + callPhone);
	}

	/**
	 * Resolves the number and the call mode for an outgoing call, then starts the mode's dialing
	 * path. A user who is not logged in is sent to the login screen and this screen finishes.
	 */
	public void outGoingCall() {

		if (!(UserData.getInstance().isLogin())) {
			Intent intent = new Intent(mContext, UserLogin.class);
			startActivity(intent);
			activityFinish(10);
		} else {
			entermode(2);
			direction = 1;

			Uri uri = getIntent().getData();
			// For a "tel:" URI, "%20" sequences are removed and the number is extracted and
			// stripped of its prefix. Without a network, a toast is shown and the screen finishes
			// after 500 ms.
			if (uri != null && uri.toString().startsWith("tel:")) {
				callPhone = TelephoneNumberUtil.removePrefix(Util.getPhoneNumber(uri.toString().replaceAll("%20", "")));

				if (!NetUtil.checkNet(this)) {
					Toast.makeText(this, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
					activityFinish(500);
					return;
				}

				SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
				String mSavedAreaCode = settings.getString("area_code", "");

				// For a mobile number, the mode follows the network type: 1 gives free mode, 2
				// gives callback, and 3 follows the saved preference (direct, callback, or handing
				// off to the system dialer). Any other type keeps the mode taken from the intent.
				if (TelephoneNumberUtil.checkMobilephone(callPhone)) {
					String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
					switch (NetUtil.getSelfNetworkType(mContext)) {
					case 1:
						SoftManager.getInstance().setCallmode(1);
						break;
					case 2:
						SoftManager.getInstance().setCallmode(3);
						break;
					case 3:
						if ("Mode_DirectDial".equals(mCallMode)) {
							SoftManager.getInstance().setCallmode(2);
						} else if ("Mode_CallBackDial".equals(mCallMode)) {
							SoftManager.getInstance().setCallmode(3);
						} else if ("Mode_AndroidDial".equals(mCallMode)) {
							CallPrepareUtil.toCallAndroidPhone(this, callPhone);
							activityFinish(200);
							return;
						}

						break;
					default:
						break;
					}

				} else if (TelephoneNumberUtil.checkTelphoneNumber(callPhone)) {
					SoftManager.getInstance().setCallmode(getCallModel());
					if (SoftManager.getInstance().getCallmode() == -1) {
						CallPrepareUtil.toCallAndroidPhone(this, callPhone);
						activityFinish(200);
						return;
					}

				} else if (TelephoneNumberUtil.checkTelphoneNumber(mSavedAreaCode + callPhone)) {
					SoftManager.getInstance().setCallmode(getCallModel());
					if (SoftManager.getInstance().getCallmode() == -1) {
						CallPrepareUtil.toCallAndroidPhone(this, callPhone);
						activityFinish(200);
						return;
					} else {
						callPhone = mSavedAreaCode + callPhone;
					}
				} else {
					SoftManager.getInstance().setCallmode(1);
				}

			} else {
				// A non-tel intent must carry phone_number together with an explicit callMode. The
				// extra is removed once read; without it, the main screen opens and this screen
				// closes.
				if (getIntent().hasExtra("phone_number")) {
					SoftManager.getInstance().setCallmode(getIntent().getIntExtra("callMode", 1));
					callPhone = TelephoneNumberUtil.formatFreeCallNum(getIntent().getStringExtra("phone_number"));

					getIntent().removeExtra("phone_number");
				} else {
					DfineAction.PHONE_IS_NOTIFICATION = false;
					Intent intent = new Intent(mContext, ActivityYxMain.class);
					intent.putExtra("active_tab", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					activityFinish(10);
					return;
				}
			}

			// Callback mode is forced when CpuUtil.isCpuFreq returns true or the number is one of
			// the three fixed service numbers.
			if (CpuUtil.isCpuFreq() || "8000".equals(callPhone) || "07558000".equals(callPhone) || "4000000000".equals(callPhone)) {
				SoftManager.getInstance().setCallmode(3);
			}

			CustomLog.d(TAG, "去电话 callPhone=" + callPhone + " callMode=" + SoftManager.getInstance().getCallmode());

			// Callback mode does not use the VoIP engine, so it is not initialised for that mode.
			if (SoftManager.getInstance().getCallmode() != 3) {
				SPVOE_Init();
			} 

			AudioPlayer.getInstance().startRingBefore180Player();

			CustomLog.d(TAG, "去电话 CurrentAudioMode = " + AudioPlayer.getInstance().getCurrentAudioMode());
			switch (SoftManager.getInstance().getCallmode()) {
			case 1:
				autoSwitch = getIntent().getBooleanExtra("autoSwitch", false);

				CustomLog.e(TAG, "callMode:" + SoftManager.getInstance().getCallmode() + " callPhone=" + callPhone + " autoswitch=" + autoSwitch);
				setCallStatePro(View.VISIBLE);
				callStatTextView.setText("邦邦电话呼叫中");
				
				// Starts the 40 s window in which the free-call request must get a response.
				starAutoSwitchTime();

				if (callPhone.equals(UserData.getInstance().getPhoneNum())) {
					mHandler.sendEmptyMessageDelayed(HANDLE_FREECALL_CALLYOURSELF_ERR, 1500);
				} else {

					// Free call. If the TCP link is up, the call request is broadcast straight
					// away. Otherwise a reconnect is requested and a worker waits 5 s: if the link
					// is then up it sends the request once, and if not it switches to direct dial.
					if (TcpUtil.isConnection()) {
						free_phone_status_calling = true;
						BroadcastUtil.sendCallBroadcast(this, callPhone);
						callBackFee(1);

					} else {
						
						CustomLog.v(TAG, "免费话音时TCP未连接 重新TCP连接认证");
						BroadcastUtil.connectIMBroadcast(this);
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(5000);
									if(TcpUtil.isConnection()){
										BroadcastUtil.sendCallBroadcast(IncallActivity.this, callPhone);
										free_phone_status_calling = true;
									} else {
									// The fee icon is a view, so it is set on the UI thread, while
									// the mode switch and the dial message are posted from the
									// worker.
									IncallActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											callBackFee(2);
										}
									});
									
									CustomLog.v(TAG, "转直拨呼叫，TCP未正常连接");
									SoftManager.getInstance().setCallmode(2);
									mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
					
				}
				break;
			case 2:
				callStatTextView.setText("网络电话直拨呼叫中");

				autoSwitch = getIntent().getBooleanExtra("autoSwitch", false);

				SoftManager.getInstance().setCallmode(2);
				CustomLog.e(TAG, "callMode:" + SoftManager.getInstance().getCallmode() + " callPhone=" + callPhone + " autoswitch=" + autoSwitch);
				// Direct dial starts 1.5 s later, giving registration time to finish. If
				// registration is still pending, HANDLE_DIRECT_DIAL keeps retrying.
				mHandler.sendEmptyMessageDelayed(HANDLE_DIRECT_DIAL, 1500);
				callBackFee(2);
				break;
			case 3:
				mHandler.sendEmptyMessage(HANDLE_CALL_BACK);
				break;
			}
		}
	}

	/**
	 * Chooses the mode for landline numbers. Network type 1 gives direct dial (2), type 2 gives
	 * callback (3), and type 3 follows the saved preference, where the system dialer is -1. Any
	 * other type, or a preference that is not recognised, keeps the default 2.
	 */
	public int getCallModel() {
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
		int mode = 2;
		int networktype = NetUtil.getSelfNetworkType(mContext);
		if (networktype == 1) {
			mode = 2;

		} else if (networktype == 3) {
			String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
			if ("Mode_DirectDial".equals(mCallMode)) {
				mode = 2;
			} else if ("Mode_CallBackDial".equals(mCallMode)) {
				mode = 3;
			} else if ("Mode_AndroidDial".equals(mCallMode)) {
				mode = -1;
			}

		} else if (networktype == 2) {
			mode = 3;
		}
		return mode;
	}

	/**
	 * Posts the ongoing-call notification, naming the contact when there is one and the number
	 * otherwise, and broadcasts the current name and number.
	 */
	public void nitificationCall() {
		Util.nitificationCall(mContext, null, (calleeName != null && calleeName.length() > 0) ? calleeName : callPhone);
		sendBroadcast(new Intent("com.belnotec.current_call").putExtra("currentName", calleeName).putExtra("currentPhone", callPhone));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state is marked only once phone_number has been removed, that is, after a call has
		// started. onCreate then finishes instead of dialing again.
		if (outState != null && getIntent() != null && !getIntent().hasExtra("phone_number")) {
			outState.putBoolean("save_state_finish", true);
		}
		CustomLog.v(TAG, "onSaveInstanceState(Bundle outState)");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		CustomLog.v(TAG, "onRestoreInstanceState(Bundle savedInstanceState)");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CustomLog.v(TAG, "Entering IncallActivity.onNewIntent(Intent intent)");
	}

	@Override
	protected void onResume() {
		CustomLog.v(TAG, "IncallActivity##onResume()");

		// Removes the ongoing-call notification whenever the screen comes back into view.
		cancelCurrentCall();

		super.onResume();
	}

	@Override
	protected void onPause() {
		CustomLog.v(TAG, "IncallActivity##onPause() DfineAction.PHONE_IS_NOTIFICATION = " + DfineAction.PHONE_IS_NOTIFICATION);
		// The proximity sensor started in onCreate is stopped whenever the screen is paused.
		LinphoneManager.getInstance().stopProximitySensorForActivity(this);

		// While the flag is set, leaving the screen posts the ongoing-call notification. Ending
		// paths clear the flag first so that a closing screen does not post it.
		if (DfineAction.PHONE_IS_NOTIFICATION) {
			nitificationCall();
		}

		super.onPause();
	}
	
	

	@Override
	protected void onRestart() {

		cancelCurrentCall();

		super.onRestart();
	}

	/**
	 * The service numbers get a fixed icon. Otherwise the contact photo is loaded by contact id,
	 * falling back to the unknown-person image when no photo exists. A negative id leaves the
	 * image unchanged, and a lookup that fails to parse is caught and logged.
	 */
	private void updateCalleeImage() {
		try {
			if (callPhone != null && ("8000".equals(callPhone) || "4000000000".equals(callPhone))) {
				personImageView.setImageResource(R.drawable.ic_contact_serve);
			} else {

				int contactId = Integer.parseInt(com.belnotec.contact_net_sync.ContactHelper.getContactIdByPhoneNumber(mContext, null, callPhone));
				if (contactId >= 0) {
					Bitmap bmp = AsyncImageLoader.loadImageFromContactId(mContext, "" + contactId);
					if (bmp != null) {
						personImageView.setImageBitmap(bmp);
					} else {
						personImageView.setImageResource(R.drawable.unknown_person);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_call_end:
			mHandler.sendEmptyMessage(HANDLE_CALLER_ENDCALL);
			break;
		case R.id.img_call_mute:

			mHandler.sendEmptyMessage(HANDLE_HANDS_MUTE);
			break;
		case R.id.img_call_speaker:
			mHandler.sendEmptyMessage(HANDLE_HANDS_SPEAKER);
			break;
		case R.id.img_call_keypad:
			mHandler.sendEmptyMessage(HANDLE_HANDS_DTMFKEYBOARD);

			break;
		case R.id.img_call_contact:
			mHandler.sendEmptyMessage(HANDLE_HANDS_CONTACTS);
			break;

		// Call-again closes this screen and starts a new call through callEntrance, using the
		// number stored in the view tag.
		case R.id.call_end_restir_iv:
		case R.id.call_end_restir_tv:
			finish();
			CallPrepareUtil.callEntrance(this, v.getTag() + "", Operate.UNKNOW, true);
			break;
		case R.id.call_end_msg_iv:
		case R.id.call_end_msg_tv:
			startActivity(new Intent(this, MessageComposeActivity.class).putExtra("recipient_number", v.getTag() + ""));
			break;

		case R.id.call_end_save_iv:
		case R.id.call_end_save_tv:
			com.belnotec.contact_net_sync.ContactHelper.insertContact(this, v.getTag() + "");
			break;
		case R.id.call_end_invite_iv:
		case R.id.call_end_invite_tv:
			InviteUtil.inviteFriend(this, v.getTag() + "", InviteUtil.getInviteBody());
			break;
		}

	}


	/**
	 * For an incoming call, the status text is set and the number is added to the app-contact
	 * database. The name line then shows "unknown" for an empty number, a fixed service label for
	 * service numbers, the number alone when no separate name exists, and otherwise the name with
	 * the number below it.
	 */
	public void updateCalleeNameAndLocatinInfo() {
		CustomLog.v(TAG, "Entering IncallActivity.updateCalleeNameandLocatinInfo()");

		if (incommingDirection) {
			callStatTextView.setText("邦邦掌柜来电");
			CustomLog.e("updateCalleeNameandLocatinInfo callPhone=", callPhone);
			String phoneString = TelephoneNumberUtil.formatFreeCallNum(callPhone);
			YxContactHelper.getInstance().addYxContactToDb(this, phoneString);
		}

		if (callPhone == null || "".equals(callPhone) || "null".equals(callPhone)) {
			callNameTextView.setText("未知");
		} else {
			calleeName = com.belnotec.contact_net_sync.ContactHelper.getNameByPhone(mContext, TelephoneNumberUtil.formatFreeCallNum(callPhone));
			CustomLog.e("updateCalleeNameandLocatinInfo calleeName=", calleeName);
			if ("8000".equals(callPhone) || "07558000".equals(callPhone) || "4000000000".equals(callPhone)) {
				callNameTextView.setText("邦邦掌柜客服");
				callPhoneNumberTextView.setText(callPhone);
			} else if (calleeName == null || calleeName.equals(callPhone)) {
				callNameTextView.setText(callPhone);
			} else {
				callNameTextView.setText(calleeName);
				callPhoneNumberTextView.setText(callPhone);
			}
		}

		// The location lookup runs even for an empty number, and its result is kept for
		// missed-call notices.
		locationInfoString = LocalNameFinder.getInstance().findLocalName(callPhone, false);
		locationInfoTextView.setText(locationInfoString);
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop = false;

		// The home key is not handled. In callback mode any other key closes the screen after 1 s.
		// Otherwise, volume keys are used for soft volume adjustment and consumed; all other keys
		// go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_HOME) {
			if (SoftManager.getInstance().getCallmode() == 3) {
				activityFinish(1000);
			} else {
				if (LinphoneUtils.getInstance().onKeyVolumeSoftAdjust(keyCode)) {
					return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}

			}
		}

		return stop;
	}

	/**
	 * Acquires the wake lock only when it is not already held, so calling this again does not
	 * stack acquisitions, and then disables the keyguard through a new keyguard lock.
	 */
	private void enterIncallMode() {
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}

		mKeyguardLock = mKeyguardManager.newKeyguardLock("");
		mKeyguardLock.disableKeyguard();
	}

	/**
	 * The keyguard is re-enabled, and the wake lock released, only while the wake lock is held.
	 * Any exception is logged rather than thrown, so teardown carries on.
	 */
	private void releaseWakeLock() {
		try {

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

	/**
	 * The proximity sensor is stopped by a posted task, so it runs on the handler's thread after
	 * the current message.
	 */
	private void exitCallMode() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				LinphoneManager.getInstance().stopProximitySensorForActivity(IncallActivity.this);
			}
		});

	}

	/**
	 * Both sensor methods do nothing when mSensorManager is null; they are synchronized so that a
	 * register and an unregister cannot interleave.
	 */
	public synchronized void stopOrientationSensor() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this, mAccelerometer);
		}
	}

	public synchronized void startOrientationSensor() {

		if (mSensorManager != null) {
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		onSensorChanged(null);
	}

	/**
	 * Broadcasts the cancel request and removes the notification with id 1 from the shared
	 * notification manager.
	 */
	private void cancelCurrentCall() {

		sendBroadcast(new Intent("com.belnotec.cancle_current_call"));

		NotificationManagerUtil.getNotificationManager().cancel(1);
	}

	/**
	 * Sends the call log report on a background thread, clears the global calling flag, releases
	 * the locks and timers, and unregisters the receiver and the phone monitor.
	 */
	@Override
	protected void onDestroy() {
		if(phoneLogPath != null && phoneLogPath.length()>0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ReportUtil.reportCallStatistics(phoneLogPath, callPhone, incommingDirection);
				}
			}).start();
		}
		
		ClockUtil.getInstance().setSignRemind("sign_in_to_remind_call", true);

		DfineAction.PHONE_STATUS_CALLING = false;
		
		LinphoneUtils.self = null;

		CustomLog.v(TAG, "IncallActivity##onDestroy()...");

		releaseWakeLock();

		if (callInTimeOutThread != null) {
			callInTimeOutThread.interrupt();
			callInTimeOutThread = null;
		}

		// Drops any pending direct-dial retries and stops the auto-switch timer, so neither fires
		// after the activity is destroyed.
		mHandler.removeMessages(HANDLE_DIRECT_DIAL);
		if (callAutoSwitchTimer != null) {
			callAutoSwitchTimer.cancel();
		}

		// Media settings are restored only for modes that used the app's audio; callback mode
		// leaves them unchanged.
		if (SoftManager.getInstance().getCallmode() != 3) {
			SystemMediaConfig.restoreMediaConfig(null);
		}
		AudioPlayer.getInstance().stopRingBefore180Player();

		super.onDestroy();

		// Stops the call timer, removes the notification and asks for the call log to be refreshed
		// after super.onDestroy.
		sendBroadcast(new Intent("com.belnotec.stop_call_timer"));
		unregisterReceiver(br);

		cancelCurrentCall();

		sendBroadcast(new Intent("com.belnotec.get_call_log"));

		cancalMonitoringSysCall();

	}

	/**
	 * Turns call-signalling broadcasts into handler messages and engine actions. The actions are:
	 * outgoing free-call response, far-side hang-up, network error, incoming answer confirmation,
	 * login result, timer tick and callback close.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String Action = intent.getAction();

			if (Action != null && Action.equals("com.belnotec.call_out_response")) {
				// Result 0 means the callee accepted. The SDP gives the remote address, and the
				// first audio media line gives the payload type and port, before free-call audio
				// starts. Results 30 and 31 change nothing yet; other codes map to failure or
				// fallback messages, and unknown codes count as a TCP server error.
				int result = intent.getExtras().getInt("result");
				CustomLog.d(TAG, "响应电话_result=" + result);


				// Any response, success or failure, stops the 40 s timer from treating the callee
				// as offline.
				isNotOnline = true;
				switch (result) {
				case 0:


					if (intent.hasExtra("sdp")) {
						Sdp sdp = new Sdp(intent.getStringExtra("sdp"));
						remote_ip = sdp.getC();
						for (MediaSdp md : sdp.getM()) {
							if (md.getType().equals("a")) {
								remote_pt = md.getPt();
								remote_port = md.getPort();
								CustomLog.d(TAG, "响应电话_REMOTE_IP:" + remote_ip + "     REMOTE_PORT:" + remote_port);
								break;
							}
						}
					}

					mHandler.sendEmptyMessage(HANDLE_FREE_PHONE);

					YxContactHelper.getInstance().addYxContactToDb(mContext, callPhone);
					break;
				case 30:
				case 31:
					break;
				case 18:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_CALLED_BUSY);
					break;
				case 20:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_NUMFORMAT_ERR);
					break;
				case 21:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_CALLYOURSELF_ERR);
					break;
				case 22:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_YXUSER);
					break;
				case 23:
				case 25:
				case 28:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_ONLINE);
					break;
				case 24:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_ANSWER);
					break;
				case 26:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_INVALID_REFUSED);
					break;
				case 27:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_YXNET);
					break;
				case 35:
				case 36:
				case 37:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_RTPSERVER_ERR);
					break;
				case 38:
					mHandler.sendEmptyMessage(HANDLE_CALLING_CALL_BUSY);
					break;
				case 39:
					mHandler.sendEmptyMessage(HANDLE_CALLED_CALL_BUSY);
					break;

				default:
					mHandler.sendEmptyMessage(HANDLE_FREECALL_TCPSERVER_ERR);
					break;
				}
			} else if (Action != null && Action.equals("com.belnotec.call_end_back")) {
				// The hang-up reason defaults to 0 when the broadcast does not carry one.
				int reason = intent.getIntExtra("reason", 0);
				handleOtherSideHangUp(reason);
			} else if (Action != null && Action.equals("com.belnotec.call_net_err")) {
				if (free_phone_status_calling) {
					mHandler.sendEmptyMessage(HANDLE_RTPTIMEOUT_ENDCALL);
				}
			} else if (Action != null && Action.equals("com.belnotec.answer.call_in")) {

				// Confirmation for an answered incoming call. The port is taken from the audio
				// media line whose payload type matches the one chosen in inGoingCall. Only result
				// 0 starts audio; a missing or non-zero result ends the call with a hang-up after
				// 1 s.
				if (intent.hasExtra("sdp")) {
					Sdp sdp = new Sdp(intent.getStringExtra("sdp"));
					remote_ip = sdp.getC();
					for (MediaSdp md : sdp.getM()) {
						if (md.getType().equals("a") && remote_pt == md.getPt()) {
							remote_port = md.getPort();
							CustomLog.d(TAG, "响应电话ip:" + remote_ip + "     port:" + remote_port + "     pt:" + remote_pt);
							break;

						}
					}

				}
				if (intent.hasExtra("result") && intent.getIntExtra("result", 999) == 0) {
					mHandler.sendEmptyMessage(HANDLE_FREE_PHONE);
				} else {
					endCallAndExit(true,1000);
				}

			} else if (Action != null && Action.equals("com.belnotec.login_response")) {

				String mLoginResult = intent.getExtras().getString("result");

				// Login result "4" forces a logout broadcast; other results change nothing.
				if ("4".equals(mLoginResult)) {
					BroadcastUtil.wasLogoutBroadcast(mContext, 2);
				} else if ("0".equals(mLoginResult)) {
				}
			} else if (Action != null && Action.equals("com.belnotec.call_timer")) {

				// Each tick stores the duration for the call record and posts the time text to the
				// UI.
				callduration = intent.getIntExtra("callduration", 0);
				String timer = intent.getStringExtra("timer");
				Message msg = new Message();
				msg.obj = timer;
				msg.what = CALL_TEMI;
				mHandler.sendMessage(msg);

			} else if (Action != null && Action.equals("com.belnotec.call_back_desotry_activity")) {
				// With call_back_prompt set, a dialog explains why the callback could not be
				// answered; closing it or pressing back ends the call. Without the prompt, the
				// call ends at once.
				if (intent.getBooleanExtra("call_back_prompt", false)) {
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("无法接听回拨,可能因以下原因引起:\n\n1.安全软件拦截(360，QQ手机管家等)\n2.接听回拨的手机号已停机,或被停用\n3.当前邦邦掌柜登录的手机号与本机号码不一致\n4.设置了呼入限制/呼叫转移\n\n请排查以上状态后重新使用回拨!").setPositiveButton("关闭", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							endCallAndExit(false,200);
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
								endCallAndExit(false,200);
							}
							return false;
						}
					}).create().show();
				} else {
					endCallAndExit(false,200);
				}

			}
		}
	};

	/**
	 * Main-thread state machine for the call. The engine callbacks, br, worker threads and buttons
	 * all post here, so view changes and most transitions run on one thread in posting order.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLE_SHOW_NAME_LOCATION_HEADER:
				updateCalleeNameLocationHeadImage();
				break;
			case HANDLE_HANDS_DTMFKEYBOARD:
				keypadOpen = !keypadOpen;
				if (keypadOpen) {
					dtmfkeyBtm.setBackgroundResource(R.drawable.call_icon_keypad_sel);
					keypad.setVisibility(View.VISIBLE);
					dtmfnumTextView.setVisibility(View.VISIBLE);
				} else {
					dtmfkeyBtm.setBackgroundResource(R.drawable.call_icon_keypad_nor);
					keypad.setVisibility(View.GONE);
					dtmfnumTextView.setVisibility(View.INVISIBLE);
				}

				break;
			case HANDLE_HANDS_CONTACTS:
				contactOpen = !contactOpen;
				if (contactOpen) {
					contactBtn.setBackgroundResource(R.drawable.call_icon_contact_sel);
				} else {
					contactBtn.setBackgroundResource(R.drawable.call_icon_contact_nor);
				}
				break;
			case HANDLE_HANDS_SPEAKER:
				speakerOpen = !speakerOpen;
				if (speakerOpen) {
					// The speaker toggle opens echo cancellation when the loudspeaker is on and
					// closes it for the earpiece, then switches the audio route.
					SoftManager.getInstance().sm_openAEC();
					speakerBtn.setBackgroundResource(R.drawable.call_icon_speaker_sel);
				} else {
					SoftManager.getInstance().sm_closeAEC();
					speakerBtn.setBackgroundResource(R.drawable.call_icon_speaker_nor);
				}
				cutoverTrumpet(speakerOpen);

				break;
			case HANDLE_HANDS_MUTE:
				muteOpen = !muteOpen;

				if (muteOpen) {
					muteBtn.setBackgroundResource(R.drawable.call_icon_mute_sel);
				} else {
					muteBtn.setBackgroundResource(R.drawable.call_icon_mute_nor);
				}
				// Muting goes to the free-call media engine in mode 1 and to the direct-dial
				// engine in mode 2. In callback mode only the icon changes.
				if (SoftManager.getInstance().getCallmode() > 0) {
					switch (SoftManager.getInstance().getCallmode()) {
					case 1:
						SoftManager.getInstance().sm_voeMuteMic(muteOpen);
						break;
					case 2:
						SoftManager.getInstance().sm_muteMic(muteOpen);
						break;
					}
				}
				break;
			case HANDLE_BACK:
				AudioPlayer.getInstance().stopRingBefore180Player();
				break;
			// Refusing stops the ring timeout and sends a new answer packet with the refuse flag
			// and result. The call then ends without a separate hang-up signal, after 1 s.
			case HANDLE_REFUSE_PHONE:
				if (callInTimeOutThread != null) {
					callInTimeOutThread.interrupt();
					callInTimeOutThread = null;
				}
				answerPacket = (AnswerCallPacket) DataPack.CreateDataPack((byte) 0x05, (byte) (0x03));
				answerPacket.setCallID(Config.getCallId(mContext));
				answerPacket.SetAnswerPhone(false);
				answerPacket.setResult(DfineAction.REFUSE_PHONE_RESULT);

				CallUtil.answerCall(mContext, answerPacket);

				callStatTextView.setText("拒接来电");
				endCallAndExit(false, 1000);
				break;
			// Answering stops the tone, routes audio to the earpiece, stops the ring timeout,
			// sends the prepared packet and shows the in-call buttons. Media starts later, when
			// answer.call_in confirms the call.
			case HANDLE_ANSWER_PHONE:
				AudioPlayer.getInstance().stopRingBefore180Player();
				AudioPlayer.getInstance().setPlayoutSpeaker(false, 2);

				istakeoverPhone = true;

				if (callInTimeOutThread != null) {
					callInTimeOutThread.interrupt();
					callInTimeOutThread = null;
				}

				CallUtil.answerCall(mContext, answerPacket);

				entermode(2);
				CustomLog.d(TAG, "接听免费电话，发送接听请求");
				callStatTextView.setText("免费电话通话中");

				start = System.currentTimeMillis();
				setCallStatePro(View.GONE);

				break;
			// Places a direct dial only once registration has succeeded. Until then the message
			// re-posts itself every second, and removeMessages first keeps only one retry pending.
			case HANDLE_DIRECT_DIAL:
				free_phone_status_calling = false;
				if (isInitSPVOE) {

					// A leading 0 is added to the number unless it is the 8000 service number or
					// already starts with 0.
					String callPhonetmp = addZeroToVoipNum(callPhone);
					SoftManager.getInstance().setCallmode(2);
					if (callPhone.equals("8000")) {
						callStatTextView.setText("邦邦电话呼叫中");
						callBackFee(1);
					} else {
						callStatTextView.setText("网络电话直拨呼叫中");
						callBackFee(2);
					}

					setCallStatePro(View.VISIBLE);

					CustomLog.d(TAG, "直拨: " + callPhonetmp);
					direction = 1;
					start = System.currentTimeMillis();
					callTimeTextView.setText("");

					SoftManager.getInstance().sm_call(callPhonetmp);

				} else {
					mHandler.removeMessages(HANDLE_DIRECT_DIAL);
					mHandler.sendEmptyMessageDelayed(HANDLE_DIRECT_DIAL, 1000);
				}

				break;
			// Starts free-call media. Without a usable remote endpoint, an outgoing call falls
			// back to direct dial and an incoming call fails with a media negotiation error.
			case HANDLE_FREE_PHONE:

				free_phone_status_calling = false;

				entermode(2);
				if (remote_ip == null || remote_ip.equals("") || remote_port <= 0) {
					if (!incommingDirection) {
						mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
					} else {
						mHandler.sendEmptyMessage(HANDLE_FAILED_MEDIA_SDP);
					}

					return;
				}
				vib();
				CustomLog.d(TAG, "拨打免费语言1:  remote_ip = " + remote_ip + "  remote_port = " + remote_port + "   remote_pt = " + remote_pt);

				SoftManager.getInstance().setCallmode(1);

				// On one device model the pre-ring tone stops after audio starts instead of
				// before.
				if (!Build.MODEL.replaceAll(" ", "").equalsIgnoreCase("MI2S")) {
					AudioPlayer.getInstance().stopRingBefore180Player();
				}

				SoftManager.getInstance().sm_closeAEC();
				SoftManager.getInstance().sm_voeStartAuido(remote_pt, remote_ip, remote_port);

				callStatTextView.setText("免费电话通话中");
				start = System.currentTimeMillis();

				if (Build.MODEL.replaceAll(" ", "").equalsIgnoreCase("MI2S")) {
					AudioPlayer.getInstance().stopRingBefore180Player();
				}
				startCallTime();

				// From this point a hang-up sends reason 0 rather than END_CALL_REASON.
				endCallReason = 0;

				setCallStatePro(View.GONE);

				break;
			case HANDLE_CALLING_CALL_BUSY:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("免费电话通话中，请稍后再拨");
				endCallAndExit(true, 1000);
				break;
			case HANDLE_CALLED_CALL_BUSY:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("对方正忙，请稍后再拨");
				endCallAndExit(true,1000);

				break;
			// The local user hung up. The far side is told (calledHandup true) and the screen
			// closes after 1.5 s.
			case HANDLE_CALLER_ENDCALL:

				DfineAction.PHONE_IS_NOTIFICATION = false;
				callStatTextView.setText("已挂机");
				setCallStatePro(View.GONE);

				int delayMillis = 1500;
				endCallAndExit(true, delayMillis);
				break;
			// The far side hung up, so no hang-up is sent back. In free mode, reason 25 shows a
			// network-loss text, 29 shows "answered on another device", and any other non-zero
			// reason shows the generic text followed by the code; for example, reason 7 gives the
			// generic text plus "  7".
			case HANDLE_CALLEE_ENDCALL:

				boolean isNeedShow = true;
				if (SoftManager.getInstance().getCallmode() == 1) {
					if(msg.arg1 == 25){
						callStatTextView.setText("对方网络中断");
						isNeedShow = false;
					}else if(msg.arg1 == 29){
						callStatTextView.setText("另一终端已接听");
						isNeedShow = false;
					}else if(msg.arg1 != 0){
						callStatTextView.setText("对方已挂机  "+msg.arg1);
						isNeedShow = false;
					}
					
				} 
				
				if(isNeedShow) {
					callStatTextView.setText("对方已挂机");
				}
				int delayMillis1 = 1500;
				endCallAndExit(false, delayMillis1);
				break;

			// Network timeouts are ignored in callback mode, because the app carries no media in
			// that mode.
			case HANDLE_RTPTIMEOUT_ENDCALL:
				if (SoftManager.getInstance().getCallmode() != 3) {
					callStatTextView.setText("网络超时,已挂机");
					setCallStatePro(View.GONE);
					endCallAndExit(true, 1000);
				}
				break;
			// Direct dial connected: vibrate, update the status and start the call timer. For the
			// 8000 service number the status keeps the calling text with the spinner.
			case HANDLE_DIRECTCALL_ING:
				vib();
				switch (SoftManager.getInstance().getCallmode()) {
				case 2:
					if (callPhone.equals("8000")) {
						callStatTextView.setText("邦邦电话呼叫中");
						setCallStatePro(View.VISIBLE);
					} else {
						callStatTextView.setText("网络电话直拨通话中");
						setCallStatePro(View.GONE);
					}
					break;
				}
				startCallTime();
				break;
			// Modes 5 and 6 get the same texts as 1 and 2; any other mode shows a generic calling
			// text.
			case HANDLE_CALL_TRYING:
				switch (SoftManager.getInstance().getCallmode()) {
				case 1:
				case 5:
					callStatTextView.setText("邦邦电话呼叫中");
					setCallStatePro(View.VISIBLE);
					break;
				case 2:
				case 6:
					if (callPhone.equals("8000")) {
						callStatTextView.setText("邦邦电话呼叫中");
						callBackFee(1);
					} else {
						callStatTextView.setText("网络电话直拨呼叫中");
						callBackFee(2);
					}
					setCallStatePro(View.VISIBLE);
					break;
				default:
					callStatTextView.setText("正在呼叫中");
					setCallStatePro(View.VISIBLE);
					break;
				}

				callTimeTextView.setText("");
				break;
			case HANDLE_CALL_RINGING:
				callStatTextView.setText("对方正在响铃");
				setCallStatePro(View.VISIBLE);
				callTimeTextView.setText("");
				AudioPlayer.getInstance().stopRingBefore180Player();
				
				setCallStatePro(View.VISIBLE);

				AudioPlayer.getInstance().startAudioSetMode();
				break;
			case HANDLE_ERR_EXIT:

				AudioPlayer.getInstance().stopRingBefore180Player();

				endCallAndExit(true, 1000);

				break;
			case HANDLE_ERR_SEND_EXIT:
				AudioPlayer.getInstance().stopRingBefore180Player();
				endCallAndExit(true, 1000);
				break;
			case HANDLE_FREECALL_CALLYOURSELF_ERR:

				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("不能呼叫自己的号码");
				endCallAndExit(true, 1000);
				break;
			case HANDLE_FREECALL_NUMFORMAT_ERR:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("被叫号码格式错误");
				endCallAndExit(true, 1000);

				break;
			case HANDLE_FREECALL_CALLED_BUSY:
				callStatTextView.setText("对方正在通话中");
				endCallAndExit(true, 1000);
				break;
			case HANDLE_FREECALL_NOT_ANSWER:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("对方无人应答");
				endCallAndExit(true, 1000);
				break;
			// Both server-error ids pass HANDLE_FREECALL_VOIPSERVER_ERR, which takes the default
			// server-error branch of doHanderSwitchToDirectCall.
			case HANDLE_FREECALL_VOIPSERVER_ERR:
			case HANDLE_FREECALL_TCPSERVER_ERR:
				callTipTextView.setText("服务器异常");
				doHanderSwitchToDirectCall(HANDLE_FREECALL_VOIPSERVER_ERR);
				break;
			case HANDLE_ERR_SERVER_BUSY:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("服务不可达(服务器异常或繁忙)");
				endCallAndExit(true, 1000);
				break;
			// These cases post HANDLE_ERR_EXIT instead of calling endCallAndExit directly, so the
			// pre-ring tone is stopped too.
			case HANDLE_FREECALL_NOT_CONNECTED:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("对方连接已中断");
				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
				break;

			case HANDLE_FREECALL_INVALID_REFUSED:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("对方拒绝接听");
				endCallAndExit(false, 1000);
				break;
			case HANDLE_FREECALL_INVALID_PASSWORD:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("用户名密码不对");
				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
				break;
			case HANDLE_ERR_NOTFOUND:

				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("被叫不存在");
				endCallAndExit(true, 1000);
				break;
			case HANDLE_FREECALL_RTPSERVER_ERR:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("媒体转发服务器异常");
				doHanderSwitchToDirectCall(HANDLE_FREECALL_RTPSERVER_ERR);
				break;

			case HANDLE_ERR_NETWORK_TIMEOUT:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("网络超时");
				endCallAndExit(true, 1000);
				break;
			case HANDLE_ERR_ACCOUNT_FROZEN:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("帐号已被冻结");
				endCallAndExit(true, 1000);
				break;

			case HANDLE_ERR_ACCOUNT_EXPIRED:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("账号已过期(长期未使用)");
				endCallAndExit(true, 1000);
				break;
			// Balance problems show a dialog and leave the call running until the user picks a
			// button.
			case HANDLER_CASE_REQUEST_BANLANCE_NOT_ENOUGH:
				AudioPlayer.getInstance().stopRingBefore180Player();
				showNotEnoughMoney("当前余额不足(拨打国际电话需充值),可通过以下方式获得更多通话时长.");
				break;
			case HANDLER_CASE_REQUEST_BANLANCE_NOT_NATION:
				AudioPlayer.getInstance().stopRingBefore180Player();
				showNotEnoughMoney("暂不能拨打国际电话,请到查询余额处充值即可免费开通此功能.");
				break;
			case HANDLE_FREECALL_CANNOT_CALL_THIS_NUMBER:

				callStatTextView.setText("呼叫结束");
				callTipTextView.setText("禁止呼叫该号码");

				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);

				break;
			case CALL_TEMI:
				String time = (String) msg.obj;
				callTimeTextView.setText(time);
				break;

			case HANDLE_FREECALL_NOT_YXUSER:
				if (callPhone.equals("8000")) {
					callStatTextView.setText("邦邦电话呼叫中");
					callTipTextView.setText("");
				} else {
					callStatTextView.setText("网络电话直拨呼叫");
					callTipTextView.setText("对方非邦邦用户,正为您转网络电话直拨方式呼叫");
				}

				setCallStatePro(View.VISIBLE);

				doHanderSwitchToDirectCall(HANDLE_FREECALL_NOT_YXUSER);
				break;
			case HANDLE_FREECALL_NOT_ONLINE:
				callTipTextView.setText("对方不在线,正为您转网络电话方式呼叫");
				doHanderSwitchToDirectCall(HANDLE_FREECALL_NOT_ONLINE);
				setCallStatePro(View.VISIBLE);
				break;
			case HANDLE_FAILED_MEDIA_SDP:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("双方媒体协商失败");
				mHandler.sendEmptyMessage(HANDLE_ERR_EXIT);
				break;
			case HANDLE_FREECALL_NOT_YXNET:
				callStatTextView.setText("网络电话直拨呼叫");
				callTipTextView.setText("对方网络不支持免费电话,正为您转网络电话直拨方式呼叫");
				doHanderSwitchToDirectCall(HANDLE_FREECALL_NOT_YXNET);
				break;
				
			case HANDLE_CALL_BUSY:
				callStatTextView.setText("呼叫结束");
				setCallStatePro(View.GONE);
				callTipTextView.setText("对方正忙，请稍后再拨");
				endCallAndExit(true, 1000);
				break;
			// The warning is shown only while the activity is not finishing.
			case CALL_FAILED:
				if (!isFinishing()) {
					callStatTextView.setText("您当前网络状态不稳定\n请检查网络后重试!");
				}
				break;

			// Finishing after the callback request ends, after 1.5 s so the status text stays
			// readable.
			case OPERATION_CANCEL_RING_UP:
				CustomLog.v("======OPERATION_CANCEL_RING_UP======");

				activityFinish(1500);
				break;
			case OPERATION_SEND_REQUEST_SUCCEED:
				sendBroadcast(new Intent("com.belnotec.call_back_timer"));


				break;

			case OPERATION_NOT_ENOUGH_BALANCE:
				if (!isFinishing()) {
					showNotEnoughMoney("当前余额不足(拨打国际电话需充值),可通过以下方式获得更多通话时长.");
				}
				break;
			case OPERATION_UPDATE_RING_UP_STATU:
				CustomLog.v("OPERATION_UPDATE_RING_UP_STATU");
				if (!isFinishing()) {
					callStatTextView.setText(mRingUpStatu);
				}
				setCallStatePro(View.GONE);
				break;
			// The stored session is marked as expired and saved, then a login is requested again
			// with the stored id and password.
			case OPERATION_SESSION_EXPIRATION_LOGIN_AGAIN:
				UserData userData = UserData.getInstance();
				String userName = userData.getId();
				String password = userData.getPassword();

				userData.setExpire(0);
				userData.saveUserInfo();

				Util.sendLoginBroadcast(mContext, userName, password);

				break;

			case OPERATION_NOT_NATION_BALANCE:
				if (!isFinishing()) {
					showNotEnoughMoney("暂不能拨打国际电话,请到查询余额处充值即可免费开通此功能.");
				}
				break;
			// Switches the screen into callback mode: controls disabled, end-button icon changed,
			// status and fee icon set. Then it sends the HTTP request.
			case HANDLE_CALL_BACK:
				free_phone_status_calling = false;
				DfineAction.PHONE_IS_NOTIFICATION = false;
				endcallBtn.setImageResource(R.drawable.call_back);
				CustomLog.e(TAG, "回拨callMode:" + SoftManager.getInstance().getCallmode());
				entermode(2);
				disablecallcontrolbar_forhuibo();
				callStatTextView.setText("回拨呼叫等待中");
				callBackFee(3);

				setCallStatePro(View.VISIBLE);
				makeAPhoneCallBack();

				break;
			}
		}

	};

	/**
	 * Broadcasts an invite request for the current number.
	 */
	private void sendInviteSms() {
		sendBroadcast(new Intent("com.belnotec.invite").putExtra("phone", callPhone));
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {


	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Asks whether to continue as a network call. The negative button carries the accept action:
	 * by network type it places a direct dial or a callback, and the callback path also shuts the
	 * engine down. The positive button ends the call.
	 */
	private void showUseNetPhone(String body) {
		try {
			AudioPlayer.getInstance().stopRingBefore180Player();

			AudioPlayer.getInstance().playerAlertAudio(R.raw.ring_up_calling_back);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(body).setCancelable(true).setNegativeButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					switch (NetUtil.getSelfNetworkType(mContext)) {
					case 1:
						mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
						break;
					case 2:
						mHandler.sendEmptyMessage(HANDLE_CALL_BACK);
						SPVOE_Destroy();
						break;
					case 3:
						SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
						String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
						if ("Mode_CallBackDial".equals(mCallMode)) {
							mHandler.sendEmptyMessage(HANDLE_CALL_BACK);
							SPVOE_Destroy();
						} else {
							mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
						}
						break;
					}
				}
			}).setPositiveButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					endCallAndExit(true, 1000);
				}
			}).show();
		} catch (Exception e1) {
			CustomLog.e("AndroidRuntime", e1.toString());
		}
	}

	/**
	 * Writes one call record with the mode current at that time, which may be a fallback mode.
	 * mPhoneRecord is cleared first, so a second call writes nothing.
	 */
	private void addonecallrecord() {
		
		int callmodetmp = SoftManager.getInstance().getCallmode();

		if (callPhone != null && !"".equals(callPhone) && mPhoneRecord) {
			mPhoneRecord = false;
			DBmgt.getInstance().addOneCallRecord(mContext, calleeName, callPhone, start, callduration, callmodetmp, direction, -1);
		}
	}



	/**
	 * Single teardown path. The guard flag makes repeat calls return at once. The steps are: stop
	 * the timer, write the record, stop the sensor and ringing, play the end tone (except in
	 * callback mode), remove the engine listeners, end the call in the current mode, report
	 * quality, shut the engine down, and finish after delayMillis.
	 */
	private void endCallAndExit(boolean calledHandup, int delayMillis) {

		if (EndCallAndExit) {
			CustomLog.e(TAG, "hasendCallAndExit=" + EndCallAndExit + " endCallAndExit IS EXCUTING AND DO NOT AGAIN AND AGAIN");
			return;
		}
		EndCallAndExit = true;

		sendBroadcast(new Intent("com.belnotec.stop_call_timer"));
		CustomLog.e(TAG, "endCallAndExit hasAddCallRecord=" + hasAddCallRecord + " callPhone=" + callPhone + " mPhoneRecord=" + mPhoneRecord);
		if (!hasAddCallRecord) {
			try {
				addonecallrecord();
			} catch (Exception e) {
				CustomLog.e(TAG, "AddOneCallRecord exception:");
				e.printStackTrace();
			}
		}
		hasAddCallRecord = false;
		exitCallMode();
		AudioPlayer.getInstance().stopRinging();
		if (SoftManager.getInstance().getCallmode() != 3) {
			AudioPlayer.getInstance().playerAlertAudio(R.raw.callend);
		}

		// Listeners are removed before the call is ended, so engine events raised during hang-up
		// do not post more messages.
		SoftManager.getInstance().removeListener(this);
		SoftManager.getInstance().voeRemoveListener(this);
		SoftManager.getInstance().logRemoveLogListener(this);

		String currentCallMode = SoftManager.getInstance().getCallmode() + "";

		// In free mode the far side is told only when calledHandup is true, and local audio always
		// stops. Direct dial always hangs up through the engine.
		if (currentCallMode.equals("1")) {
			if (calledHandup) {
				CallUtil.endCall(this, endCallReason);
			}
			SoftManager.getInstance().sm_voeStopAuido();
		} else if (currentCallMode.equals("2")) {
			SoftManager.getInstance().sm_handupCall();
		}



		// Quality statistics are read before SPVOE_Destroy unregisters the engine.
		getEmodelValue();

		if (SoftManager.getInstance().getCallmode() != 3) {
			SPVOE_Destroy();

		}
		
		activityFinish(delayMillis);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 resets the contact button icon; any other request goes to the default
		// handling.
		if (requestCode == 200) {
			contactBtn.setBackgroundResource(R.drawable.call_icon_contact_nor);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * For example, "12345" becomes "012345", while "0123", "8000", null and "" come back
	 * unchanged.
	 */
	private String addZeroToVoipNum(String num) {
		if (num != null && !"".equals(num) && !num.equals("8000") && !num.startsWith("0")) {
			num = "0" + num;
		}
		return num;
	}

	/**
	 * The pattern means no initial delay, then 100 ms of vibration; -1 means no repeat.
	 */
	private void vib() {
		Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 0, 100 };
		mVibrator.vibrate(pattern, -1);
	}

	/**
	 * Falls back from a failed free call. tipText is only logged, and messageBody becomes the
	 * dialog text when autoSwitch is set. Without autoSwitch the network type decides: 1 gives
	 * direct dial, 2 gives callback, 3 follows the saved preference, and any other type does
	 * nothing.
	 */
	private void doHanderSwitchToDirectCall(int caseType) {
		CustomLog.d(TAG, "doHanderSwitchToDirectCall ");

		String tipText = null;
		String messageBody = null;
		switch (caseType) {
		case HANDLE_FREECALL_NOT_ONLINE:
			tipText = getString(R.string.free_unavailable_use_netphone_not_online);
			messageBody = getString(R.string.alt_yx_offline_use_voip);
			break;
		case HANDLE_FREECALL_NOT_YXNET:
			tipText = getString(R.string.free_unavailable_use_netphone_not_online);
			messageBody = getString(R.string.alt_yx_offline_use_voip);
			break;
		case HANDLE_FREECALL_NOT_YXUSER:
			tipText = getString(R.string.free_unavailable_use_netphone_not_yxuser);
			messageBody = getString(R.string.alt_yx_not_yxuser_use_voip);
			break;
		case HANDLE_FREECALL_RTPSERVER_ERR:
			messageBody = "媒体转发服务器异常" + getString(R.string.alt_yx_server_error_use_voip);
			break;
		// HANDLE_FREECALL_NOT_ANSWER leaves both texts null.
		case HANDLE_FREECALL_NOT_ANSWER:
			break;
		default:
			tipText = getString(R.string.free_unavailable_use_netphone_server_error);
			messageBody = getString(R.string.alt_yx_server_error_use_voip);
			break;
		}

		CustomLog.d(TAG, "doHanderSwitchToDirectCall tipText=" + tipText + " autoswitch=" + autoSwitch + " caseType=" + caseType);

		if (autoSwitch) {
			showUseNetPhone(messageBody);
		} else {

			switch (NetUtil.getSelfNetworkType(mContext)) {
			case 1:
				mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
				break;
			case 2:
				mHandler.sendEmptyMessage(HANDLE_CALL_BACK);
				SPVOE_Destroy();
				break;
			case 3:
				SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
				String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
				if ("Mode_CallBackDial".equals(mCallMode)) {
					mHandler.sendEmptyMessage(HANDLE_CALL_BACK);
					SPVOE_Destroy();
				} else {
					mHandler.sendEmptyMessage(HANDLE_DIRECT_DIAL);
				}
				break;
			}

		}
	}


	/**
	 * Only sends the start broadcast; ticks come back through the call_timer broadcast that br
	 * handles.
	 */
	public void startCallTime() {
		sendBroadcast(new Intent("com.belnotec.start_call_timer"));
	}

	/**
	 * Mode 1 shows the free icon; every other value shows the non-free icon.
	 */
	private void callBackFee(int callMode) {
		ImageView img_call_state = (ImageView) findViewById(R.id.img_call_state);
		img_call_state.setVisibility(View.VISIBLE);
		switch (callMode) {
		case 1:
			img_call_state.setBackgroundResource(R.drawable.free);
			break;
		case 2:
		case 3:
			img_call_state.setBackgroundResource(R.drawable.no_free);
			break;
		default:
			img_call_state.setBackgroundResource(R.drawable.no_free);
			break;
		}
	}
	
	public void setCallStatePro(int view) {

		if (current_call_state_pro != null) {
			current_call_state_pro.setVisibility(view);
		}
	}

	@Override
	public void onAttachedToWindow() {
		// The window type is set before super.onAttachedToWindow.
		this.getWindow().setType(2004);
		super.onAttachedToWindow();
	}

	/**
	 * Maps the quality level to a label and an icon: 0 is strongest, 1 is good, and 2 or any other
	 * value is medium. Nothing happens if either view is missing.
	 */
	public void setNetState(int state) {
		CustomLog.d(TAG, "当前通话模式:" + ((SoftManager.getInstance().getCallmode() == 1 ? "免费" : "直拨") + "   网络通话质量：" + state));

		if (text_signal == null || img_signal == null) {
			return;
		}

		switch (state) {
		case 0:
			text_signal.setText("强");
			img_signal.setBackgroundResource(R.drawable.calling_signal_excellent);
			break;
		case 1:
			text_signal.setText("好");
			img_signal.setBackgroundResource(R.drawable.calling_signal_great);
			break;
		case 2:
			text_signal.setText("中");
			img_signal.setBackgroundResource(R.drawable.calling_signal_normal);
			break;

		default:
			text_signal.setText("中");
			img_signal.setBackgroundResource(R.drawable.calling_signal_normal);
			break;
		}
	}
	
	/**
	 * Offers earning credit, recharging or declining. Each choice, and the back key, ends the call
	 * without a hang-up signal after 200 ms. Nothing is shown once the activity is finishing.
	 */
	public void showNotEnoughMoney(String msg) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.prompt_msg));
			builder.setMessage(msg);
			builder.setPositiveButton(getString(R.string.invite_friend_msg),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent earnMoneyIntent = new Intent(mContext,
									ActivityYxMain.class);
							startActivity(earnMoneyIntent.putExtra("active_tab", 3));
							endCallAndExit(false, 200);
						}
					});

			builder.setNeutralButton(getString(R.string.charge_msg),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(mContext,
									VipRechargeActivityGroup.class);
							intent.putExtra("type", "recharge");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);

							endCallAndExit(false, 200);
						}
					});

			builder.setNegativeButton(getString(R.string.btn_no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							endCallAndExit(false, 200);
						}
					});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						endCallAndExit(false, 200);
					}
					return false;
				}
			});


			builder.create().show();
		}
	}
	
	/**
	 * Routes audio to the loudspeaker when the flag is true and to the earpiece otherwise.
	 */
	public void cutoverTrumpet(boolean speakerOpen) {
		AudioPlayer.getInstance().setPlayoutSpeaker(speakerOpen, 4);
	}

	/**
	 * The server is recorded before registering, so a timeout or 503 result can find the next
	 * server in the list. Registration is tried only on network types 1 and 3, and only when the
	 * id, password, phone number and server are all non-empty; other network types turn keep-alive
	 * off instead.
	 */
	private void reRegisterSP(String voipServer) {
		currentRegisterVpsServer = voipServer;
		int nettype = NetUtil.getSelfNetworkType(MainApplocation.getInstance().getApplicationContext());

		if ((nettype == 1 || nettype == 3)) {
			CustomLog.e(TAG, "reRegisterSP注册SP组件成功,当前网络为WIFI或3G");

			SoftManager.getInstance().sm_enableKeepAlive(true);

			UserData userData = UserData.getInstance();

			CustomLog.v(TAG, "直拨电话组件注册: voipserver = " + voipServer + " id=" + userData.getId() + " phnenumber=" + userData.getPhoneNum());

			if ((userData.getId().length() != 0) && (userData.getPassword().length() != 0) && (userData.getPhoneNum().length() != 0) && voipServer != null && voipServer.length() > 0) {
				SoftManager.getInstance().sm_register(voipServer, userData.getId(), userData.getPassword(), userData.getPhoneNum(), true);
			}

		} else {
			CustomLog.e(TAG, "reRegisterSP注册SP组件失败,当前网络为非WIFI或3G");
			SoftManager.getInstance().sm_enableKeepAlive(false);
			

		}
	}

	/**
	 * Adds the three listeners, initialises the engine with the package name and version, then
	 * registers with the first listed server, or with the user's saved server when the list is
	 * empty.
	 */
	private void SPVOE_Init() {
		SoftManager.getInstance().addListener(this);
		SoftManager.getInstance().voeAddListener(this);
		SoftManager.getInstance().logAddListener(this);
		ConfigPorperties.getInstance().getVersionName();
		long startTime = System.currentTimeMillis();
		CustomLog.i("loadEngine", "sp_init sm_spInit begin 0");
		SoftManager.getInstance().sm_spInit("", "", getPackageName(), ConfigPorperties.getInstance().getVersionName());
		CustomLog.i("loadEngine", "sp_init sm_spInit end use time = " + (System.currentTimeMillis() - startTime));

		if (Resource.voipServerList.size() > 0) {
			reRegisterSP(Resource.voipServerList.get(0));
		} else if (UserData.getInstance().getVoipServer().length() != 0) {
			reRegisterSP(UserData.getInstance().getVoipServer());
		}
	}

	/**
	 * Acts only after a successful registration: it removes the listeners, clears the flag and
	 * unregisters.
	 */
	private void SPVOE_Destroy() {

		if (isInitSPVOE) {
			SoftManager.getInstance().removeListener(this);
			SoftManager.getInstance().voeRemoveListener(this);
			SoftManager.getInstance().logRemoveLogListener(this);
			CustomLog.i(TAG, "sp destroy");
			isInitSPVOE = false;
			SoftManager.getInstance().sm_unRegister();
		}
	}

	/**
	 * Appends level 4 engine logs as JSON objects, each followed by a comma, to the call log file.
	 * It runs only when the path is set, the user allows uploads, and both the summary and the
	 * detail are non-empty. The file is created on first use.
	 */
	@Override
	public void logBack(String summary, String detail, int level) {

		if(phoneLogPath != null && phoneLogPath.length()!=0 && level == 4 && UserData.getInstance().getAllowUp()) {
			if (summary != null && summary.length()!=0 && detail != null && detail.length()!=0) {
				try {
					
						File file = new File(phoneLogPath);
						if (!file.exists()) {
							file.createNewFile();
						}
						StringBuffer sbf = new StringBuffer();
						sbf.append("uxin_uxin_android_");
						sbf.append(ConfigPorperties.getInstance().getVersionName());
						sbf.append("_");
						sbf.append(mContext.getPackageName());
						JSONObject object = new JSONObject();
						object.put("src", sbf.toString());
						object.put("category", "softphone_error");
						object.put("summary", summary);
						object.put("detail", detail);
						// Seeking to the end appends each entry after the existing content.
						RandomAccessFile raf = new RandomAccessFile(file, "rw");
						raf.seek(file.length());
						raf.write(object.toString().getBytes());
						raf.write(",".getBytes());
						raf.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	public void getMonitoringSysCall() {
		// The null check makes the listener register once, even if this is called more than once.
		if (telMgr == null) {
			telMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

			mIncomingCallMonitor = new MonitoringSystemCallListener(this);
			telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void cancalMonitoringSysCall() {
		if (telMgr != null && mIncomingCallMonitor != null) {
			telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	
	
	public void analyticalCallPhone(Context mContext, String phone, int delayMillis) {

	}
	
	
	
	/**
	 * Creates the timer if it does not exist, then cancels and restarts it, so each call gets a
	 * full 40 s window.
	 */
	public void starAutoSwitchTime() {
		callAutoSwitchTimer();
		callAutoSwitchTimer.cancel();
		callAutoSwitchTimer.start();
	}

	/**
	 * 40 s countdown with 1 s ticks. A tick cancels the timer once any call response has arrived.
	 * If the countdown ends with no response, the free-call request is ended and the not-online
	 * fallback is posted.
	 */
	private void callAutoSwitchTimer() {
		if (callAutoSwitchTimer == null) {
			callAutoSwitchTimer = new CountDownTimer(40000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					if (isNotOnline) {
						callAutoSwitchTimer.cancel();
					}
				}

				@Override
				public void onFinish() {
					if (!isNotOnline) {
						CallUtil.endCall(IncallActivity.this, endCallReason);
						mHandler.sendEmptyMessage(HANDLE_FREECALL_NOT_ONLINE);
					}
					callAutoSwitchTimer.cancel();
				}
			};
		}
	}
}
