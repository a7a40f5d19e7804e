/*
 * Runs the app's main screen as a four-tab TabHost (dial, contacts, messages, earning) and manages
 * the tab indicators, title colours and badges. A broadcast receiver lets other components switch
 * tabs, toggle number-input mode, refresh badges, ask for re-login or close the screen. onCreate
 * registers that receiver and builds the tabs through initView and getLayout. It then starts
 * worker threads that, on one-day or six-hour intervals, fetch server configuration in
 * getExtraInfo, sync contacts, refresh profiles and fetch report settings. getExtraInfo stores its
 * results in StringData, UserData and the "PrefsFileAboutBB" preferences, and may start a loc file
 * download or an update prompt. Tab changes and onDestroy save the last tab in
 * UserData.lastAtivity so that initView can reopen it.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.process.AudioProcess;
import com.belnotec.contact.ContactsListActivity;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.db.Contacts;
import com.belnotec.im.MessageConversationListActivity;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.modles.distributary.DistributaryUtil;
import com.belnotec.module.earn.EarnMoneyActivity;
import com.belnotec.settings.AccountReset;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.UpdateAPK;
import com.belnotec.util.BranceUtil;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.ChannelUtil;
import com.belnotec.util.ClockUtil;
import com.belnotec.util.Config;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.ExpressionUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.gl.softphone.KeyEncrypt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.IncallActivity;

/**
 * Tab indices 0 to 3 (dial, contacts, messages, earning) are used as literal numbers throughout,
 * so they must stay in step with the order of addTab in getLayout.
 */
public class ActivityYxMain extends TabActivity {

	private static final String TAG = "ActivityYxMain";
	/**
	 * 记录或实例化所用资源
	 */
	private LayoutInflater mInflater = null;// 解析tab布局用于tab
	/**
	 * Set true in getExtraInfo only when the response carries "sms_info". It decides whether the
	 * user id is appended to the recommendation text or the default resource string is used
	 * instead.
	 */
	private boolean mSucceed = false;
	private String mRecommendInfo = null;
	private String mCfgId = null;
	private String mMsgId = null;
	private String mLastVersion = null;
	private String mDownloadUrl = null;
	private String mUpdateMsg = null;
	
	private String mAwardInfo = null;			//奖励说明

	private String mBalanceComment = null;		//预存长途说明
	private String mOverSeasCall = null;		//预存国际长途说明
	
	private String pay_head = null;				//首页标题
	private String pay_tips = null;				//首页说明
	private String recommend_banner = null;		// 首页轮播信息
	private ImageButton tab_call_image_button;
	private ImageButton tab_add_contact_button;
	private LinearLayout tab_call_layout;
	/**
	 * Indicator view of the dial tab, kept so that changeDialIcon and the "hide_dial" broadcast
	 * can swap its icon.
	 */
	private View dialView = null;
	
	private TabHost tabHost = null;
	//更改为系统默认的TabWidget
	private TabWidget localTabWidget;

	/**
	 * Tags given to newTabSpec; changeListener compares the changed tab id against them. The
	 * message tab is registered under CALLLOG.
	 */
	public static final String DIAL = "dial";
	public static final String CALLLOG = "calllog";
	public static final String CONTACT = "contact";
	public static final String MORE = "more";
	public static final String EARNMONEY = "earnmoney";
	
	/**
	 * Titles in tab order. Index i here is also the child index in the TabWidget and the value
	 * stored in UserData.lastAtivity.
	 */
	private String[] stringName = { "拨号","联系人","信息","赚话费"};

	/**
	 * Built on the thread that constructs the activity, which is the main thread. Messages posted
	 * from getExtraInfo's worker thread therefore run the update notification on the UI thread;
	 * what 1 carries the server's "fileName" in its bundle.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取的最新版本号与本地的不一致
				Bundle bd = msg.getData();
				UpdateAPK.getInstance().onNewVersionNotification(
						bd.getString("fileName"));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the internal actions added in onCreate. It is registered without a handler, so it
	 * runs on the main thread and can touch views directly.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 网络变化时不做处理
			} else if (intent.getAction()
					.equals("com.belnotec.user_or_pwd_error")) {
				// 是否重置密码
				new AlertDialog.Builder(ActivityYxMain.this)
						.setTitle("提示")
						.setMessage("用户名或密码错误，请重新登录！")
						.setNegativeButton(
								getResources().getString(R.string.btn_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The button labelled btn_ok opens AccountReset with
										// CLEAR_TOP, which removes any activities above an
										// existing AccountReset instance. The other button only
										// dismisses the dialog.
										Intent intentSetting = new Intent(
												ActivityYxMain.this,
												AccountReset.class);
										intentSetting
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intentSetting);
									}
								})
						.setPositiveButton(
								getResources().getString(R.string.btn_no),
								null).create().show();
			} else if (intent.getAction().equals(
					"com.belnotec.action.NEW_SETTING_FALG")) {
				// Index 3 is the earning tab; its badge follows the int stored under "new_flag".
				ViewFlag(3, "new_setting_flag", "new_flag");

			} else if (intent.getAction().equals(
					"com.belnotec.dont_read_count")) {
				// The message badge is drawn from DfineAction.UNREAD_MESSAGE_COUNT by ViewFlag's
				// index-2 branch, not from the arguments passed here.
				int count = intent.getIntExtra("count", 0);
				ViewFlag(2, count + "", null);
			} else if (intent.getAction().equals("com.belnotec.exit_app")) {
				ActivityYxMain.this.finish();
			} 
			else if (intent.getAction().equals(
					"com.belnotec.to_main_activity_notification")) {
				// Switches to the tab index carried by the notification, 0 when the extra is
				// absent.
				int active_tab = intent.getIntExtra("active_tab_index", 0);
				setActionTab(active_tab);
			} else if (intent.getAction()
					.equals("com.belnotec.dial_input_number")) {
				boolean input = intent.getBooleanExtra("input", false);
				// true enters number-input mode (tabs 1 to 3 hidden, call bar shown); false leaves
				// it.
				OnInputNumber(input);
			} else if (intent.getAction().equals("com.belnotec.hide_dial")) {
				// Gives the dial indicator the same icons that changeDialIcon(true) uses when
				// another tab is current.
				ImageView iconImg_More = (ImageView) dialView
						.findViewById(R.id.icon);
				StateListDrawable d1 = new StateListDrawable();
				d1.addState(new int[] {android.R.attr.state_selected },
						getResources().getDrawable(
								R.drawable.ic_tab_invisibility_pressed));
				d1.addState(new int[0], getResources().getDrawable(
						R.drawable.ic_tab_invisibility_normal));
				iconImg_More.setBackgroundDrawable(d1);
			} else if (intent.getAction().equals("com.belnotec.action.NEW_FALG")) {
				ViewFlag(3, "new_setting_flag", "new_flag");
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_main_activity);
		startService(new Intent("action.com.bangbang.connectservice"));
		
		// Registering before the views exist works because broadcasts are delivered on the main
		// thread, which only handles them after onCreate returns.
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.belnotec.user_or_pwd_error");
		intentFilter.addAction("com.belnotec.dont_read_count");
		intentFilter.addAction("com.belnotec.exit_app"); // 应用程序退出消息
		intentFilter.addAction("com.belnotec.to_main_activity_notification"); // 通知点击事件
		intentFilter.addAction("com.belnotec.dial_input_number");
		intentFilter.addAction("com.belnotec.hide_dial");
		intentFilter.addAction("com.belnotec.action.NEW_SETTING_FALG");
		intentFilter.addAction("com.belnotec.action.NEW_FALG");

		registerReceiver(myBroadcastReceiver, intentFilter);

		initView();

		// Report upload and pending profile upload run off the main thread; see
		// InitAllDataAsyncTask.
		new InitAllDataAsyncTask().execute();
		
		// Each interval check divides the millisecond gap and compares the result with 1000. Here
		// /24/60/60 >= 1000 needs a gap of at least 86,400,000 ms, one day; a 20-hour gap of
		// 72,000,000 ms gives 833 and skips the fetch. lastGetUpdateTime only advances when
		// getExtraInfo gets a response.
		long currentTime = System.currentTimeMillis();
		/** 如果和上次获取活动版本的时间超过一天 */
		if ((currentTime - DfineAction.lastGetUpdateTime) / 24 / 60 / 60 >= 1000) {
			// Server configuration and sign rules need network I/O, so they are fetched on a
			// worker thread.
			new Thread(new Runnable() {
				public void run() {
					getExtraInfo();
					BranceUtil.getSignRule();
				}
			}).start();
			//获取赚话费功能开启信息
			new Thread(new Runnable() {
				public void run() {
					DistributaryUtil.getCallendRule();
				}
			}).start();
		}

		// 判断网络是否有效 且为登录状态 则开启自动备份
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Contact backup starts only when the device is online and a user is logged in;
				// the area code is set on every launch.
				if (NetUtil.checkNet(ActivityYxMain.this)
						&& UserData.getInstance().isLogin()) {
					// 获取网络通讯录 并于本机对其
					ContactSync.getInstance().startAutoBakService(
							ActivityYxMain.this);
				}
				//获取本机区号
				TelephoneNumberUtil.setAreaCode(ActivityYxMain.this);
			}
		}).start();
		// 获取朋友信息
		// 是登录状态
		if (UserData.getInstance().isLogin()) {
			// /6/60/60 >= 1000 needs at least 21,600,000 ms (six hours) since the last
			// friends-profile fetch.
			if ((currentTime - StringData.getInstance()
					.getLastGetfriendsProfileTime()) / 6 / 60 / 60 >= 1000) {
				// getYxUserInfo is told to force a refresh only when the last user-info update is
				// more than 300,000 ms (five minutes) old and the network is available. The fetch
				// time is saved either way, so the six-hour window restarts.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 距离上次更新超过5分钟且网络可用时才强制更新
						Util.getYxUserInfo(
								ActivityYxMain.this,
								Config.getLastUpdateUserInfo(ActivityYxMain.this) + 5 * 60 * 1000 < System
										.currentTimeMillis()
										&& NetUtil
												.youxin_net_available(ActivityYxMain.this));
						StringData.getInstance().setGetfriendsProfileTime(
								System.currentTimeMillis());
						StringData.getInstance().saveStringData();
					}
				}).start();
			}

		}

		/** 如果和上次获取配置的时间超过一天 */
		if ((currentTime - DfineAction.lastGetReportConfigTime) / 24 / 3600 >= 1000) {
			// Same one-day threshold as above, since /24/3600 equals /24/60/60.
			new Thread(new Runnable() {
				public void run() {
					Util.getReportConfig(ActivityYxMain.this);
				}
			}).start();
		}
		
		
		/**
		 *  说明：因为魅族手机相当奇葩，如果开启系统时启动我们的服务的话，获取联系人的的时候，总会解析不出来联系人
		 *  那么这里就对魅族的手机进行处理，要我们程序启动以后开辟一个线程进行通讯录的读取
		 */
		String model = android.os.Build.MODEL;
		// On devices whose model string starts with one of these prefixes and whose cached contact
		// list has at most one entry, contacts are read again on a worker thread after the app has
		// started.
		if ((model.startsWith("meizu") || (model.startsWith("M9") || model.startsWith("MX")))
				&& Resource.CONTACTLIST.size() <= 1) {

			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					Util.initContactsData(ActivityYxMain.this, 0);
					
				}
			}).start();
			
		}
		
		//如果通话通知存在，则直接启动通话Activity
		reStartCallActivity();
		ChannelUtil.mainRequestMsg();
	}

	/**
	 * 
	 *   功能描述 ： 进行通话Activity界面的恢复或者启动
	 */
	
	public void reStartCallActivity(){
		//先判断是否显示来电
		if (DfineAction.PHONE_IS_NOTIFICATION){
			//把已存在的Activity设置到前台
			Intent intent = new Intent(this,IncallActivity.class);
			// REORDER_TO_FRONT brings an existing IncallActivity instance forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
	
	/**
	 * Binds the bottom call bar, builds the tabs and selects the first tab. The first tab comes
	 * from an "active_tab" extra if present, otherwise from UserData.lastAtivity.
	 */
	private void initView() {
		tab_call_layout = (LinearLayout) findViewById(R.id.tab_call_layout);
		tab_call_image_button = (ImageButton) findViewById(R.id.tab_call_image_button);
		tab_add_contact_button = (ImageButton) findViewById(R.id.tab_add_contact_button);

		tab_call_image_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen only announces the press; it does not place the call itself.
				Intent intent_dail = new Intent(
						"com.belnotec.dial.call");
				sendBroadcast(intent_dail);
			}
		});

		tab_add_contact_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the contacts tab and leaves number-input mode.
				setActionTab(1);
				OnInputNumber(false);
			}
		});

		tabHost = getTabHost();
		localTabWidget = getTabWidget();
		
		// Inflates and adds all four tabs. This must happen before setActionTab, which looks up
		// tab views by index.
		getLayout(R.layout.tab_indicator);// 调用tab布局文件
		tabHost.setOnTabChangedListener(new changeListener());

		// The extra is removed once read, so later reads of the same intent do not apply it again.
		int flg = -1;
		if (getIntent().hasExtra("active_tab")) {
			flg = getIntent().getIntExtra("active_tab", 0);
			getIntent().removeExtra("active_tab");
		} else {
			flg = UserData.getInstance().lastAtivity;
		}
		
		CustomLog.i(TAG,"tag:" + flg);
		setActionTab(flg);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(myBroadcastReceiver);
		
		ClockUtil.getInstance().setAppStart(true);

		// Saves the tab on screen so that initView can reopen it on the next launch.
		UserData.getInstance().lastAtivity = tabHost.getCurrentTab();
		UserData.getInstance().saveUserInfo();

		/** 清除消息编辑界面列表 */
		if (BroadcastUtil.MessageComposeActivityList != null) {
			BroadcastUtil.MessageComposeActivityList.clear();
			BroadcastUtil.MessageComposeActivityList = null;
		}
		
		// Clears the static instance fields held by these other classes when the main screen is
		// destroyed.
		AudioProcess.instance = null;
		UserBehaviorReport.ur = null;
		
		ExpressionUtil.ur = null;
 		
		DBmgt.dbmgt = null;
		
		ContactSync.self = null;
		
		StringData.sd = null;
		
		LocalNameFinder.self = null;
		
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks this screen as not in the foreground; onResume sets the flag back.
		DfineAction.action_yx_status = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DfineAction.action_yx_status = true;
		// Badges may have changed while the screen was paused, so both are redrawn from current
		// state.
		ViewFlag(2, null, null);
		ViewFlag(3, "new_setting_flag", "new_flag");
	}

	@Override
	protected void onRestart() {
		// Brings an ongoing call screen back before this activity returns to view.
		reStartCallActivity();
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CustomLog.v(TAG, "onNewIntent");
		// Same extra handling as initView, for an intent delivered to the running instance.
		if (intent.hasExtra("active_tab")) {
			int flg = intent.getIntExtra("active_tab", 0);
			CustomLog.v(TAG, "onNewIntent flg =" + flg);
			setActionTab(flg);
			intent.removeExtra("active_tab");
		}
		super.onNewIntent(intent);
	}

	/**
	 * 设置tabhost的图片与文字
	 * 
	 * @param view
	 * @param id1
	 * @param id2
	 * @param id3
	 */
	private void setViewImgTitle(View view, int id1, int id2,
			CharSequence id3) {
		// id1 is the normal icon and id2 the selected one. The state_selected entry is added first
		// because StateListDrawable uses the first matching state, and the empty state set matches
		// every state. Titles start grey (#7B7B7B) until changeListener or setActionTab recolours
		// them.
		ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		StateListDrawable d1 = new StateListDrawable();
		d1.addState(new int[] { android.R.attr.state_selected },
				getResources().getDrawable(id2));
		d1.addState(new int[0], getResources().getDrawable(id1));
		iconImg.setBackgroundDrawable(d1);

		title.setText(Html.fromHtml("<font color=#7B7B7B>"+id3.toString() +"</font>"));
	}

	/**
	 * 拨号标签头特殊
	 * 
	 * @param flag
	 */
	private void changeDialIcon(boolean flag) {
		// true gives the hide icons, used while another tab is current; false puts the
		// visibility-pressed icon in both states, used while the dial tab is current.
		if (flag) {
			setViewImgTitle(dialView,
					R.drawable.ic_tab_invisibility_normal,
					R.drawable.ic_tab_invisibility_pressed,
					stringName[0]);
		} else {
			setViewImgTitle(dialView, R.drawable.ic_tab_visibility_pressed,
					R.drawable.ic_tab_visibility_pressed,
					stringName[0]);
		}
	}

	/**
	 * 获取版本更新及其他配置信息
	 */
	private void getExtraInfo() {
		// Runs on a worker thread started from onCreate. The GET request carries its parameters as
		// path segments: version, os, invite code, IMEI, sign, msg id, cfg id, user id, phone and
		// package name.
		StringBuilder url = new StringBuilder(
				Resource.SYSTEM_NOTICE_MODULE_TEST_URL);
		url.append("/index.php?update/index/version/");
		String version = ConfigPorperties.getInstance().getVersionName();
		String code = ConfigPorperties.getInstance().getInviete();
		String imei = Util.getIMEI(ActivityYxMain.this);
		String[] configAndMsgId = Resource.getSomeClientInfo(ActivityYxMain.this);
		String cfgId = configAndMsgId[0];
		String msgId = configAndMsgId[1];
		// The sign is an MD5, computed by KeyEncrypt, over the invite code followed by the IMEI.
		String sign = KeyEncrypt.getInstance().pub_Md5Encrypt(code + imei);
		url.append(version)
		.append("/os/android/invite/").append(code)
		.append("/imei/").append(imei)
		.append("/sign/").append(sign)
		.append("/msgid/").append(msgId)
		.append("/cfgid/").append(cfgId)
		.append("/uid/").append(UserData.getInstance().getId())
		.append("/phone/").append(UserData.getInstance().getPhoneNum())
		.append("/package/").append(getPackageName());

		// When offline nothing is stored, and the recommendation and award texts are left as they
		// were.
		if (!NetUtil.checkNet(this)) {
			mSucceed = false;
		} else {
			JSONObject jsonObject = HttpTools.doGetMethod(ActivityYxMain.this,
					url.toString(), NetUtil.isWifi(ActivityYxMain.this));
			CustomLog
					.v(TAG,
							"ActivityYxMain#ExtraInfoAsyncTask##getExtraInfo,jsonObject:"
									+ (jsonObject == null ? "null" : jsonObject));
			if (jsonObject != null) {
				// Recorded only when a response arrives, so a failed fetch is tried again on the
				// next onCreate.
				DfineAction.lastGetUpdateTime = System.currentTimeMillis();
				SharedPreferences settings = getSharedPreferences(
						"PrefsFileAboutBB", 0);
				/** 获得编译器 */
				Editor editor = settings.edit();

				// An exception stops the processing of the remaining fields, but the finally block
				// still commits whatever the editor and StringData already hold.
				try {
					int res_error = jsonObject.getInt("result");
					// Only result 0 is processed. Any other value leaves mSucceed false, so the
					// default texts below are applied.
					switch (res_error) {
					case 0:// 应用版本的操作在此判断处理
						// A new loc file is fetched when none exists and the response names both a
						// version and a URL, or when a file exists and the stored version differs
						// from android_locver.
						boolean needDownLoadLocFile = false;
						if (new File(LocalNameFinder.getInstance()
								.getLocFilePath()).exists()) {
							/** 判断loc文件版本 */
							if (jsonObject.has("android_locver")
									&& jsonObject.has("android_locurl")
									&& UserData.getInstance().getLocVersion() != jsonObject
											.getInt("android_locver")) {
								// 需要下载最新的loc文件
								needDownLoadLocFile = true;
							}
						} else {
							needDownLoadLocFile = jsonObject.has("android_locver")
									&& jsonObject.has("android_locurl");
						}
						if (needDownLoadLocFile) {
							final int newLocVersion = jsonObject
									.getInt("android_locver");
							final String locurl = jsonObject
									.getString("android_locurl");

							if (locurl != null && locurl.length() > 0
									&& locurl.contains("http://")) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										File cacheDir = ActivityYxMain.this
												.getCacheDir();
										String cachePath = cacheDir
												.getAbsolutePath() + "/loc.dat";
										// A non-zero return is treated as success. The file first
										// goes to the cache as loc.dat and is then copied over the
										// real path. If that attempt fails, the download is
										// retried straight to the real path. The version is saved
										// only after a success.
										int result = HttpTools.downloadfile(
												null, locurl, cachePath, null,
												null);
										if (result != 0) {
											// 拷贝到指定的地方
											Util.copyFile(
													cachePath,
													LocalNameFinder
															.getInstance()
															.getLocFilePath());
											Util.deleteFile(cachePath);
											UserData.getInstance()
													.setLocVersion(newLocVersion);
											UserData.getInstance()
													.saveUserInfo();
										} else {
											result = HttpTools
													.downloadfile(
															null,
															locurl,
															LocalNameFinder
																	.getInstance()
																	.getLocFilePath(),
															null, null);
											if (result != 0) {
												UserData.getInstance()
														.setLocVersion(
																newLocVersion);
												UserData.getInstance()
														.saveUserInfo();
											}
										}
									}
								}).start();
							}
						}

						// 短信推广语
						if (jsonObject.has("sms_info")) {
							mRecommendInfo = jsonObject.getString("sms_info");
							// An empty sms_info falls back to a built-in recommendation text. Any
							// present sms_info key sets mSucceed.
							if ("".equals(mRecommendInfo)
									|| mRecommendInfo == null) {
								StringData.getInstance()
										.setSms_info_content(
												"HI,推荐一款电话软件给你—邦邦掌柜,可以天天赚免费话费哦,快下载吧http://m.download.example");
							} else {
								StringData.getInstance().setSms_info_content(
										mRecommendInfo);
							}
							mSucceed = true;
						}
						// 首页标题 首页说明
						if (jsonObject.has("pay_head")) {
							pay_head = jsonObject.getString("pay_head");
							StringData.getInstance().setPay_head(pay_head);
						}
						if (jsonObject.has("pay_tips")) {
							pay_tips = jsonObject.getString("pay_tips");
							StringData.getInstance().setPay_tips(pay_tips);
						}
						// 首页轮播信息
						if (jsonObject.has("recommend_banner")) {
							recommend_banner = jsonObject
									.getString("recommend_banner");
							// Empty strings are not written, so earlier stored values stay.
							if (!"".equals(recommend_banner)
									&& recommend_banner != null) {
								editor.putString("recommend_banner",
										recommend_banner);
							}
						}
						if (jsonObject.has("cfgid")) {
							mCfgId = jsonObject.getString("cfgid");
							if (!"".equals(mCfgId) && mCfgId != null) {
								editor.putString("cfgId", mCfgId);
							}
						}
						if (jsonObject.has("msgid")) {
							mMsgId = jsonObject.getString("msgid");
							if (!"".equals(mMsgId) && mMsgId != null) {
								editor.putString("msgId", mMsgId);
							}
						}
						String fileName = "";
						if (jsonObject.has("fileName")) {
							fileName = jsonObject.getString("fileName");
							// A fileName shorter than two characters is not stored, but it is
							// still passed on with the update message.
							if (fileName.length() > 1) {
								editor.putString("fileName", fileName);
							}
						}
						if (jsonObject.has("downloadUrl")) {
							mDownloadUrl = jsonObject.getString("downloadUrl");
						} else {
							mDownloadUrl = "";
						}
						if (jsonObject.has("lastVersion")) {
							mLastVersion = jsonObject.getString("lastVersion");
						} else {
							mLastVersion = "";
						}
						if (!"".equals(mDownloadUrl) && mDownloadUrl != null) {
							Resource.RupdateUrl = mDownloadUrl;
						}
						// 升级提示
						// mLastVersion与当前版本号不同时处理
						if (!mLastVersion.equals(version)) {
							if (jsonObject.has("upgradetype")) {
								if (jsonObject.getInt("upgradetype") == 0) {
									// tipdays为距离上次升级提示的间隔天数
									// 网络值为负时使用本地保存的值
									int r = 0;
									// tipdays sets the number of days between prompts. When it is
									// negative the stored lasTime is used instead, which is 0 if
									// none was saved.
									if (jsonObject.has("tipdays")) {
										r = jsonObject.getInt("tipdays");
									}
									int mlasTime = settings.getInt("lasTime", 0);
									int dateTime = 0;
									if (r >= 0) {
										dateTime = r;
									} else if (mlasTime == 0) {
										dateTime = 0;
									} else {
										dateTime = mlasTime;
									}

									// 和服务器不一致更新tips
									if (!"".equals(mLastVersion)
											&& mLastVersion != null
											&& !"".equals(mDownloadUrl)
											&& mDownloadUrl != null) {
										// 发广播通知有新版本
										Intent nIntent = new Intent(
												"com.belnotec.update_apk");
										// With both a version and a URL present, the new-version
										// broadcast is sent on every fetch, before the throttle
										// below. A flag update is also announced with the
										// NEW_SETTING_FALG action, which this screen's receiver
										// turns into a badge refresh on tab 3.
										sendBroadcast(nIntent);
										UserBehaviorReport
												.getInstance()
												.sendNewFlag(
														"new_setting_flag",
														1,
														"com.belnotec.action.NEW_SETTING_FALG");
										Resource.LASTVERSION = mLastVersion;
									}

									// Prompts only when lasUpdateTime plus |dateTime| days has
									// already passed. dateTime is cast to long before multiplying
									// because 30 days is 2,592,000,000 ms, above the int maximum
									// of 2,147,483,647. Example: with tipdays 3, a last prompt 2
									// days ago is skipped and one 4 days ago prompts and records
									// the current time.
									long lastTime = settings.getLong(
											"lasUpdateTime", 0);
									if ((lastTime + Math.abs((long) dateTime
											* 24 * 60 * 60 * 1000)) < System
											.currentTimeMillis()) {
										lastTime = System.currentTimeMillis();
										editor.putLong("lasUpdateTime",
												lastTime);
										editor.putInt("lasTime", r);
										// With a usable version (more than one character) and a
										// URL, both are stored and the prompt is shown through
										// mHandler and ShowUpdateVersionDialogActivity. Otherwise
										// the running version is recorded as lastVersion.
										if (mLastVersion != null
												&& mLastVersion.length() > 1
												&& !mDownloadUrl.equals("")) {
											// 升级版本 以及地址
											editor.putString("lastVersion",
													mLastVersion);
											editor.putString("downloadUrl",
													mDownloadUrl);
											Message msg = new Message();
											Bundle b = new Bundle();
											b.putString("fileName", fileName);
											msg.setData(b);
											msg.what = 1;
											mHandler.sendMessage(msg);
											startActivity(new Intent(this,
													ShowUpdateVersionDialogActivity.class));
										} else {
											editor.putString("lastVersion",
													version);
										}
									}
								}
							}
						}
						if (jsonObject.has("updateMsg")) {
							mUpdateMsg = jsonObject.getString("updateMsg");
							editor.putString("updateMsg", mUpdateMsg);
						}
						// 佣金说明
						if (jsonObject.has("award_info")) {
							mAwardInfo = jsonObject.getString("award_info");
							StringData.getInstance().setAward_info(mAwardInfo);
						}

						// 预充值说明
						if (jsonObject.has("balance_comment")) {
							mBalanceComment = jsonObject
									.getString("balance_comment");
							StringData.getInstance().setBalance_comment(
									mBalanceComment);
						}
						
						// 微博分享内容
						if (jsonObject.has("weibo_share_content")) {
							mBalanceComment = jsonObject
									.getString("weibo_share_content");
							StringData.getInstance().setWeibo_share_content(
									mBalanceComment);
						}
						if (jsonObject.has("weibo_award_text")) {
							mBalanceComment = jsonObject
									.getString("weibo_award_text");
							StringData.getInstance().setWeibo_award_text(
									mBalanceComment);
						}
						if (jsonObject.has("balance_comment_recharge")) {
							mOverSeasCall = jsonObject
									.getString("balance_comment_recharge");
							StringData.getInstance().setBalance_comment_recharge(
									mOverSeasCall);
						}
						CustomLog.v(TAG, "mOverSeasCall:" + mOverSeasCall);

						// 支付宝 充值提示
						if (jsonObject.has("alipay_tips")) {
							mOverSeasCall = jsonObject.getString("alipay_tips");
							// Empty tips are not stored, so any earlier text is kept.
							if (mOverSeasCall.length() > 0) {
								StringData.getInstance().setAlipay_tips(
										mOverSeasCall);
							}
						}
						// 银联卡充值提示
						if (jsonObject.has("bank_tips")) {
							mOverSeasCall = jsonObject.getString("bank_tips");
							if (mOverSeasCall.length() > 0) {
								StringData.getInstance().setBank_tips(
										mOverSeasCall);
							}
						}
						// 通话结束短信信息
						if (jsonObject.has("callend_sms_info")) {
							editor.putString("callend_sms_info",
									jsonObject.getString("callend_sms_info"));
						}
						// 语音传输方式
						if (jsonObject.has("rtptype")) {
							UserData.getInstance().setRtpType(
									jsonObject.getString("rtptype"));
							UserData.getInstance().saveUserInfo();
						}
						
						// 客服回复
						if (jsonObject.has("service_reply")) {
							StringData.getInstance().setServiceReply(jsonObject.getString("service_reply"));
						}
						
						// 黄金说明
						if (jsonObject.has("balance_comment_vip")) {
							StringData.getInstance().setBalanceCommentvip(jsonObject.getString("balance_comment_vip"));
						}
						// vip黄金说明
						if (jsonObject.has("pay_tipvip")) {
							CustomLog.i(TAG,"demo user" + jsonObject.getString("pay_tipvip"));
							StringData.getInstance().setPayTipvip(jsonObject.getString("pay_tipvip"));
						}
						if(jsonObject.has("invite_bluevip_tips")) {
							CustomLog.i(TAG,"demo user" + jsonObject.getString("invite_bluevip_tips"));
							StringData.getInstance().setInvite_bluevip_tips(jsonObject.getString("invite_bluevip_tips"));
						}
						break;
					default:

						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Commit and save run even after an exception, which keeps the fields parsed
					// before it.
					editor.commit();
					StringData.getInstance().saveStringData();
				}

				// Example: sms_info "X" with user id "42" becomes "X/a42". Without an id, or with
				// an empty text, the resource text without an id is used.
				if (mSucceed) {
					String Rid = UserData.getInstance().getId();
					if (Rid != null && !"".equals(Rid) && !"".equals(mRecommendInfo)) {
						mRecommendInfo = mRecommendInfo + "/a" + Rid;
					} else {
						mRecommendInfo = getResources().getString(
								R.string.content_to_be_sent_without_id);
					}

				} else {
					// On failure the default award text also replaces any value fetched earlier.
					mRecommendInfo = getResources().getString(
							R.string.content_to_be_sent_without_id);
					mAwardInfo = getString(R.string.introduce_prepay);	// 获取失败时使用默认的佣金说明
				}
				StringData.getInstance().setRecommend_info(mRecommendInfo);
				StringData.getInstance().setAward_info(mAwardInfo);

				StringData.getInstance().saveStringData();
				editor.commit();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取tabhost的布局
	 * 
	 * @param layout
	 */
	public void getLayout(int layout) {
		// Builds the four TabSpecs in the order dial, contacts, messages, earning. Each gets its
		// own inflated indicator and an intent for its child activity, and this order fixes the
		// indices used everywhere else.
		mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(layout, null);
		dialView = view;
		Intent intent;

		setViewImgTitle(view, R.drawable.ic_tab_visibility_pressed,
				R.drawable.ic_tab_visibility_pressed,
				stringName[0]);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, DialActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec dialSpec = tabHost.newTabSpec(DIAL);
		dialSpec.setIndicator(view);
		dialSpec.setContent(intent);
		// An ACTION_UP on the dial indicator while it is already current goes to the current child
		// activity if that activity implements OnTabReselectListener. Returning true stops TabHost
		// from handling that touch; any other touch returns false so normal selection proceeds.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& view.equals(getTabHost().getCurrentTabView())) {
					final Context context = getCurrentActivity();

					if (context instanceof OnTabReselectListener) {
						OnTabReselectListener listener = (OnTabReselectListener) context;
						listener.onTabReselect(view);
					}
					return true;
				}
				return false;
			}
		});

		view = mInflater.inflate(layout, null);
		setViewImgTitle(view, R.drawable.ic_tab_contacts_normal,
				R.drawable.ic_tab_contacts_pressed,
				stringName[1]);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, ContactsListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec recentContactSpec = tabHost.newTabSpec(CONTACT);
		recentContactSpec.setIndicator(view);
		recentContactSpec.setContent(intent);

		view = mInflater.inflate(layout, null);
		setViewImgTitle(view, R.drawable.ic_tab_im_normal,
				R.drawable.ic_tab_im_pressed,
				stringName[2]);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this,
				MessageConversationListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec msgListSpec = tabHost.newTabSpec(CALLLOG);// 信息部分
		msgListSpec.setIndicator(view);
		msgListSpec.setContent(intent);

		view = mInflater.inflate(layout, null);
		setViewImgTitle(view, R.drawable.ic_tab_money_normal,
				R.drawable.ic_tab_money_pressed,
				stringName[3]);
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, EarnMoneyActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec earnmoneySpec = tabHost.newTabSpec(EARNMONEY);// 赚话费
		earnmoneySpec.setIndicator(view);
		earnmoneySpec.setContent(intent);
		
		
		//系统的tabHost的切换tabwidget的位置是根据position计算出来的，
		//tab改成显示在底部以顶部的时候position一直没有改变，
		//如果手动修改tabhost中的mCurrentTab的值，就可以解决所有问题

		try {
			// TabHost.addTab selects tab 0 automatically only while mCurrentTab is -1. Holding the
			// field at -2 lets all four tabs be added without any of them being selected. If
			// reflection fails, the exception is only printed and TabHost behaves as usual.
			Field idcurrent = tabHost.getClass().getDeclaredField(
					"mCurrentTab");
			idcurrent.setAccessible(true);
			idcurrent.setInt(tabHost, -2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabHost.addTab(dialSpec);
		tabHost.addTab(recentContactSpec);
		tabHost.addTab(msgListSpec);
		tabHost.addTab(earnmoneySpec);
		try {
			// Putting -1 back makes setActionTab's setCurrentTab treat the host as having no
			// current tab, so the change listener fires even for index 0.
			Field idcurrent = tabHost.getClass().getDeclaredField(
					"mCurrentTab");
			idcurrent.setAccessible(true);
			idcurrent.setInt(tabHost, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the image as the "msg" file part to the user/userHead endpoint. A result of 0 clears
	 * the head_upload flag on this user's Contacts row so the image is not sent again. A missing
	 * file returns without a request.
	 */
	public void uploadUserHeader(String photo_localtion) {
		File file = new File(photo_localtion);
		if (!file.exists()) {
			return;
		} else {

			StringBuilder sb = new StringBuilder();
			sb.append(Resource.CONTACT_MODULE_TEST_URL).append(
					"user/userHead");
			String url = sb.toString();
			HashMap<String, ArrayList<File>> hashMap = new HashMap<String, ArrayList<File>>(
					1);
			ArrayList<File> filelist = new ArrayList<File>(1);
			filelist.add(file);
			hashMap.put("msg", filelist);
			String resultString = HttpTools.postFile(url, hashMap, null, true);
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				if (jsonObject != null&& jsonObject.has("result") ) {

					if(jsonObject.getInt("result")==0)
					UpOrHead("head_upload", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the AsyncTask's worker thread and reads this user's row from the Contacts provider.
	 * A head_upload of 1 with a photo path sends the image, and a whether_upload of 1 sends the
	 * profile fields. Nothing happens when offline or without a user id.
	 */
	private void UpHeadOrWhether() {
		if (!NetUtil.checkNet(this)) {
			return;
		}
		String str[] = new String[] { "name", "gender", "signature", "userid",
				"mobileNumber", "email", "birthday", "company", "profession",
				"school", "location", "photo_location", "whether_upload",
				"head_upload" };

		Cursor cursor = null;
		if (UserData.getInstance().getId() != null) {
			cursor = getContentResolver().query(Contacts.CONTENT_URI, str,
					"userid=?", new String[] { UserData.getInstance().getId() },
					null);
			startManagingCursor(cursor);
			cursor.moveToFirst();

			// Only the first matching row is used.
			if (cursor.getCount() > 0) {
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String gender = cursor.getString(cursor
						.getColumnIndex("gender"));
				String signature = cursor.getString(cursor
						.getColumnIndex("signature"));
				String userid = cursor.getString(cursor
						.getColumnIndex("userid"));
				String mobileNumber = cursor.getString(cursor
						.getColumnIndex("mobileNumber"));
				String email = cursor.getString(cursor
						.getColumnIndex("email"));
				String birthday = cursor.getString(cursor
						.getColumnIndex("birthday"));
				String company = cursor.getString(cursor
						.getColumnIndex("company"));
				String profession = cursor.getString(cursor
						.getColumnIndex("profession"));
				String school = cursor.getString(cursor
						.getColumnIndex("school"));
				String location = cursor.getString(cursor
						.getColumnIndex("location"));
				String photo_localtion = cursor.getString(cursor
						.getColumnIndex("photo_location"));
				int whether_upload = cursor.getInt(cursor
						.getColumnIndex("whether_upload"));
				int head_upload = cursor.getInt(cursor
						.getColumnIndex("head_upload"));
				if (head_upload == 1
						&& (!"".equals(photo_localtion) && photo_localtion != null)) {
					uploadUserHeader(photo_localtion);
				}
				if (whether_upload == 1) {

					saveUserDetailNet(userid, name, gender, signature,
							mobileNumber, email, birthday, company,
							profession, school, location);
				}
				cursor.close();
				stopManagingCursor(cursor);
			}
		} else {
			return;
		}
	}

	/**
	 * Sends the profile as a form body of the form act=update&info=<JSON>.
	 */
	protected void saveUserDetailNet(String uid, String uname,
			String contact_gender, String signAboutUser, String mobile,
			String email, String birthday, String company, String profession,
			String school, String location) {

		JSONObject datamsg = new JSONObject();
		// 获取地点
		String province = null, city = null;
		// location has the form "province--city": "A--B" gives province A and city B, while "A"
		// gives province A and no city.
		if (location != null && location.length() > 0) {
			String[] cityAndprovince = location.split("--");
			if (cityAndprovince != null && cityAndprovince.length > 0) {
				province = cityAndprovince[0];
				if (cityAndprovince.length > 1) {
					city = cityAndprovince[1];
				}

			}
		}
		// org.json removes a key when it is put with null, so missing fields are left out of the
		// JSON.
		try {
			datamsg.put("name", uname);
			datamsg.put("sex", contact_gender);
			datamsg.put("signature", signAboutUser);
			datamsg.put("mobileNumber", mobile);
			datamsg.put("email", email);
			datamsg.put("birthday", birthday);
			datamsg.put("company", company);
			datamsg.put("profession", profession);
			datamsg.put("school", school);
			datamsg.put("location", location);
			datamsg.put("province", province);
			datamsg.put("city", city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String info = null;
		try {
			info = new String(datamsg.toString().getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		String act_str = "act=update";
		String info_str = "&info=";
		sb.append(act_str).append(info_str).append(info);
		String params = sb.toString();
		try {
			params = new String(params.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The network check comes after the body is built. When offline nothing is sent, and the
		// flag stays 1 for a later attempt.
		if (!NetUtil.checkNet(this)) {
			return;
		}
		JSONObject jsonObject = HttpTools.doPostMethod(this,
				Resource.CONTACT_MODULE_TEST_URL + "user/userProfile", params,
				NetUtil.isWifi(this));
		if (jsonObject != null) {
			try {
				SharedPreferences settings = getSharedPreferences(
						"PrefsFileAboutBB", 0);
				Editor editor = settings.edit();
				int res_error = jsonObject.getInt("result");
				switch (res_error) {
				// Success clears whether_upload and stores the server's lastupdate in the
				// preferences.
				case 0:
					UpOrHead("whether_upload", 0);
					if (jsonObject.has("lastupdate")) {
						String lastupdateString = jsonObject
								.getString("lastupdate");
						editor.putString("lastupdate", lastupdateString);
					}
					break;
				default:
					break;
				}
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Writes one integer column on every Contacts row whose userid matches the current user.
	 * Callers use it to clear the head_upload and whether_upload flags.
	 */
	public void UpOrHead(String UpHead, int lo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(UpHead, lo);
		this.getContentResolver().update(
				Contacts.CONTENT_URI,
				contentValues,
				"userid=?",
				new String[] { UserData.getInstance().getId() });
	}

	/**
	 * 是否输入号码中
	 * 
	 * @param input
	 */
	public void OnInputNumber(boolean input) {
		try {
			// INVISIBLE keeps tabs 1 to 3 taking up space, so the widget layout does not shift
			// while the call bar is shown. Exceptions such as a missing tab view are caught and
			// printed.
			if (input && localTabWidget != null && tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.INVISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.INVISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.INVISIBLE);

				tab_call_layout.setVisibility(View.VISIBLE);
			} else if (!input && localTabWidget != null
					&& tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
				tab_call_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传用户行为统计
	 */
	public void upUserBehaviorReport() {
		// The saved list is a JSON array of date strings. Today's date is never uploaded here.
		String notReportedDate = UserBehaviorReport.getInstance()
				.getNotReportedDate();
		if (notReportedDate != null && notReportedDate.length() != 0) {
			try {
				String today = UserBehaviorReport.getInstance().getTime();
				JSONArray notReportDate = new JSONArray(notReportedDate);
				ArrayList<String> notReportDateList = new ArrayList<String>();

				// 先把非今天的日期都放到数组中
				for (int i = 0; i < notReportDate.length(); i++) {
					String date = notReportDate.getString(i);
					if (!today.equals(date)) {
						notReportDateList.add(date);
					}
				}

				// 往服务器上传报告
				for (int i = notReportDateList.size() - 1; i >= 0; i--) {
					// Walks backwards so that remove(i) does not shift entries still to be
					// visited. After each success the stored list is rewritten as the remaining
					// dates plus today. Example: ["d1","d2",today] uploads d2 and then d1; if only
					// d2 succeeds, the saved list becomes ["d1",today].
					if (UserBehaviorReport.getInstance()
							.uploadUserBehaviorReport(
									notReportDateList.get(i))) {
						// 删除已经成功上报的日志
						notReportDateList.remove(i);

						// 删除记录后，更新配置文件中的未上报日志记录
						notReportDate = new JSONArray();
						for (int j = 0; j < notReportDateList.size(); j++) {
							notReportDate.put((String) notReportDateList.get(j));
						}
						notReportDate.put(today);

						UserBehaviorReport.getInstance().saveNotReportedDate(
								notReportDate.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更改标签上标志
	 * 
	 * @param index
	 * @param preferenceName
	 * @param textVisibility
	 */
	public void ViewFlag(int index, String preferenceName,
			String textVisibility) {
		// Index 2 (messages) shows or hides the unread count from
		// DfineAction.UNREAD_MESSAGE_COUNT. Any other index shows the icon_set_new mark when the
		// int stored under textVisibility in "PrefsFileAboutBB" is above 0. A tab view without the
		// badge view is left alone.
		if (index != 2) {
			ImageView img_flg = ((ImageView) localTabWidget.getChildTabViewAt(
					index).findViewById(R.id.icon_set_new));
			if (img_flg != null) {
				SharedPreferences settings = getSharedPreferences(
						"PrefsFileAboutBB", 0);
				int new_flag = settings.getInt(textVisibility, 0);
				if (new_flag <= 0) {
					img_flg.setVisibility(View.GONE);
				} else {
					img_flg.setVisibility(View.VISIBLE);
				}
			}
		} else {
			LinearLayout msg_lay = ((LinearLayout) localTabWidget
					.getChildTabViewAt(index).findViewById(
							R.id.tab_message_donw_read_count_lay));
			if (msg_lay != null) {
				if (DfineAction.UNREAD_MESSAGE_COUNT > 0) {
					msg_lay.setVisibility(View.VISIBLE);
					TextView count_tv = (TextView) msg_lay
							.findViewById(R.id.tab_message_donw_read_count_text);
					count_tv.setText(DfineAction.UNREAD_MESSAGE_COUNT + "");
				} else {
					msg_lay.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 在此处创建并添加菜单
		menu.add(Menu.NONE, 0, 0, "退出").setIcon(R.drawable.ic_tc);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 is the exit entry, and logout is announced by broadcast.
		if (item.getItemId() == 0) {
			Util.sendLogoutBroadcast(this);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Selects a tab by index 0 to 3 and whitens its title directly. This is needed because
	 * setCurrentTab does nothing when the index is already current, so changeListener would not
	 * recolour the title. An out-of-range index ends in a caught, logged exception.
	 */
	private void setActionTab(int tag) {
		try {
			CustomLog.i("TAB_COUNT" + tag);
			CustomLog.d(TAG,"TAB_COUNT:" + tabHost.getChildCount());
			tabHost.setCurrentTab(tag);
			// 解决主动设置无法通知内部的问题
			TextView tv1 = (TextView) localTabWidget.getChildTabViewAt(tag).findViewById(R.id.title);
			tv1.setText(Html.fromHtml("<font color=#FFFFFF>"+stringName[tag] +"</font>"));
		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.d(TAG,"SET_ACTIVITY_TAB:" + e.toString());
		}
	}

	/**
	 * Moves the report upload and the pending profile upload onto a background thread because both
	 * do network I/O. The profile step runs only for a logged-in user.
	 */
	class InitAllDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			upUserBehaviorReport();
			if(UserData.getInstance().isLogin()){
				UpHeadOrWhether();
			}
			return null;
		}

	}

	/**
	 * 本类是对tab按钮状态的设置
	 * 
	 */
	private class changeListener implements OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			// Fired by TabHost after each selection change. It updates the dial icon, records the
			// index as UserData.lastAtivity and stores a 1 under a per-tab key through
			// UserBehaviorReport. It then colours the current title #FFFFFF and the others
			// #bcbcbc.
			if (DIAL.equals(tabId)) {
				changeDialIcon(false);
			} else {
				changeDialIcon(true);
			}
			if (DIAL.equals(tabId)) {
				UserData.getInstance().lastAtivity = 0;
				
				UserBehaviorReport.getInstance().saveInt("tab-dial", 1);
				
				TextView tv1 = (TextView) localTabWidget.getChildTabViewAt(0).findViewById(R.id.title);
				tv1.setText(Html.fromHtml("<font color=#FFFFFF>"+stringName[0] + "</font>"));
				TextView tv2 = (TextView) localTabWidget.getChildTabViewAt(1).findViewById(R.id.title);
				tv2.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[1] +"</font>"));
				TextView tv3 = (TextView) localTabWidget.getChildTabViewAt(2).findViewById(R.id.title);
				tv3.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[2] + "</font>"));
				TextView tv4 = (TextView) localTabWidget.getChildTabViewAt(3).findViewById(R.id.title);
				tv4.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[3] + "</font>"));
				// Only the dial tab announces its selection by broadcast.
				sendBroadcast(new Intent("com.belnotec.dail_tab_event"));
			} else if (CONTACT.equals(tabId)) {
				UserData.getInstance().lastAtivity = 1;
				
				UserBehaviorReport.getInstance().saveInt("tab-contact", 1);
				
				TextView tv1 = (TextView) localTabWidget.getChildTabViewAt(0).findViewById(R.id.title);
				tv1.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[0] +"</font>"));
				TextView tv2 = (TextView) localTabWidget.getChildTabViewAt(1).findViewById(R.id.title);
				tv2.setText(Html.fromHtml("<font color=#FFFFFF>"+stringName[1] +"</font>"));
				TextView tv3 = (TextView) localTabWidget.getChildTabViewAt(2).findViewById(R.id.title);
				tv3.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[2] + "</font>"));
				TextView tv4 = (TextView) localTabWidget.getChildTabViewAt(3).findViewById(R.id.title);
				tv4.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[3] + "</font>"));
			} else if (CALLLOG.equals(tabId)) {
				UserData.getInstance().lastAtivity = 2;
				
				
				UserBehaviorReport.getInstance().saveInt("tab-calllog", 1);
				
				TextView tv1 = (TextView) localTabWidget.getChildTabViewAt(0).findViewById(R.id.title);
				tv1.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[0] +"</font>"));
				TextView tv2 = (TextView) localTabWidget.getChildTabViewAt(1).findViewById(R.id.title);
				tv2.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[1] +"</font>"));
				TextView tv3 = (TextView) localTabWidget.getChildTabViewAt(2).findViewById(R.id.title);
				tv3.setText(Html.fromHtml("<font color=#FFFFFF>"+stringName[2] +"</font>"));
				TextView tv4 = (TextView) localTabWidget.getChildTabViewAt(3).findViewById(R.id.title);
				tv4.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[3] +"</font>"));
			} else if (EARNMONEY.equals(tabId)) {
				UserData.getInstance().lastAtivity = 3;
				UserBehaviorReport.getInstance().saveInt("tab-mkfee", 1);
				
				TextView tv1 = (TextView) localTabWidget.getChildTabViewAt(0).findViewById(R.id.title);
				tv1.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[0] +"</font>"));
				TextView tv2 = (TextView) localTabWidget.getChildTabViewAt(1).findViewById(R.id.title);
				tv2.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[1] +"</font>"));
				TextView tv3 = (TextView) localTabWidget.getChildTabViewAt(2).findViewById(R.id.title);
				tv3.setText(Html.fromHtml("<font color=#bcbcbc>"+stringName[2] + "</font>"));
				TextView tv4 = (TextView) localTabWidget.getChildTabViewAt(3).findViewById(R.id.title);
				tv4.setText(Html.fromHtml("<font color=#FFFFFF>"+stringName[3] +"</font>"));
				
			}
		}
		
	}

}
