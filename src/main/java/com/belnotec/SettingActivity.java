/*
 * Settings screen: each row opens another screen or action when tapped, and three red marks
 * (contact backup, dial mode, new version) are kept in step with ContactSync and the Resource
 * update fields. Update checks go through mHandler. A tap shows a spinner, then a background
 * thread calls Resource.getBoCast and posts the result back, which shows either an up-to-date
 * alert or ShowUpdateVersionDialogActivity. A receiver registered in onCreate and unregistered in
 * onDestroy refreshes the marks. When no mark applies, getNewFlag(0) reports a cleared flag off
 * the main thread.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.audio.AudioTestSetting;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.modles.Resource;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.InformationRemindSetActivity;
import com.belnotec.settings.ManageDialModeActivity;
import com.belnotec.settings.SetDefaultAreaCodeActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.ui.About;
import com.belnotec.ui.BakContact;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	TextView mCurrentTabView;
	LinearLayout mBackFinish;
	private LinearLayout behaviorcheckBalanceLinearLayout;
	private LinearLayout mCheckBalanceLayout, mLogoutLayout,
			mSyncContactLayout, mSetDefaultAreaCodeLayout,
			mHelpCenterLayout, mAboutSoftwareLayout,
			mCheckForUpdatesLayout, mCallerIdentificationLayout,
			mSetInformationRemindLayout, account_setting_layout,mManageDialModeLayout;
	private ProgressDialog mProgressDialog;
	/**
	 * Message codes handled by mHandler; 11 also equals newCall_reqCode, but one is a message code
	 * and the other a request code, so they never meet.
	 */
	public static final int HANDLER_CHECKING_UPDATE = 8;
	public static final int MSG_CHECKING_UPDATE_RESULT = 9;
	public static final int MSG_PROGRESS_CHECKING_UPDATE = 7;
	public static final int HANDLER_JUMP_TO_BAKCONTACTS = 11;
	/**
	 * Set to "invalid" in onDestroy so a late update-check result does not open a dialog on a dead
	 * screen.
	 */
	private String mActivityState = "valid";
	private TextView version;
	private TextView new_call_flag; // 备份标记
	private TextView new_call_flag_sz;
	private TextView mCheckForUpdatesTextView1;
	/**
	 * Request codes matched in onActivityResult to pick which red mark to refresh.
	 */
	private static final int syncContact_reqCode = 10;
	private static final int newCall_reqCode = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.i(TAG + " onCreate()");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);

		// Must stay paired with unregisterReceiver in onDestroy, or the receiver leaks past the
		// activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belnotec.update_apk");
		filter.addAction("com.belnotec.action.ACTION_NEW_BACKUP_FALG");
		registerReceiver(mReceiver, filter);

		setContentView(R.layout.layout_setting);

		setupControlers();

		// Initial mark state; the receiver and onActivityResult update it later.
		if (ContactSync.getInstance().getBackupRed(
				MainApplocation.getInstance().getApplicationContext())) {
			new_call_flag.setVisibility(View.VISIBLE);
		} else {
			new_call_flag.setVisibility(View.GONE);
		}
		if (ContactSync.getInstance().getNewCall(
				MainApplocation.getInstance().getApplicationContext())) {
			new_call_flag_sz.setVisibility(View.VISIBLE);
		} else {
			new_call_flag_sz.setVisibility(View.GONE);
		}
		// Needs mCheckForUpdatesTextView1, so it must run after setupControlers.
		isNewUpdate();
	}

	// 监听更新状态和备份标记
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belnotec.update_apk")) {
				isNewUpdate();
			} else if (intent.getAction() != null
					&& intent.getAction().equals(
							"com.belnotec.action.ACTION_NEW_BACKUP_FALG")) {
				if (ContactSync.getInstance().getBackupRed(
						MainApplocation.getInstance().getApplicationContext())) {
					new_call_flag.setVisibility(View.VISIBLE);
				} else {
					new_call_flag.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * 判断是否是有更新
	 */
	private void isNewUpdate() {
		// The cleared flag is reported only when there is no update URL and neither the backup
		// mark nor the dial-mode mark is set.
		if (("".equals(Resource.RupdateUrl) || Resource.RupdateUrl == null)
				&& !ContactSync.getInstance().getBackupRed(SettingActivity.this)
				&& !ContactSync.getInstance().getNewCall(SettingActivity.this)) {
			getNewFlag(0);
		}
		// The new-version mark shows only if both the update URL and the last version are
		// non-empty, e.g. a URL with LASTVERSION "" keeps it invisible.
		if (Resource.RupdateUrl == null || "".equals(Resource.RupdateUrl)
				|| Resource.LASTVERSION == null
				|| "".equals(Resource.LASTVERSION)) {
			mCheckForUpdatesTextView1.setVisibility(View.INVISIBLE);
		} else {
			mCheckForUpdatesTextView1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomLog.v(TAG, "Entering Setting.onDestroy()...");
		unregisterReceiver(mReceiver);

		// Read by dismissProgressDialog, which skips its alert once this is "invalid".
		mActivityState = "invalid";
		// Dismissing here keeps an open spinner from outliving the window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void setupControlers() { 
		mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);// 当前标签页标题
		mCurrentTabView.setText("设置");
		mBackFinish = (LinearLayout) findViewById(R.id.set_back_fh);
		mBackFinish.setOnClickListener(this);

		account_setting_layout = (LinearLayout) findViewById(R.id.account_setting);// 帐号设置
		account_setting_layout.setOnClickListener(this);

		mSyncContactLayout = (LinearLayout) findViewById(R.id.syncContactsLinearLayout);// 同步通讯录
		new_call_flag = (TextView) findViewById(R.id.new_call_flag);
		mSyncContactLayout.setOnClickListener(this);
		behaviorcheckBalanceLinearLayout = (LinearLayout) findViewById(R.id.behaviorcheckBalanceLinearLayout);// 余额充值
		behaviorcheckBalanceLinearLayout.setOnClickListener(this);
		mHelpCenterLayout = (LinearLayout) findViewById(R.id.helpCenterLinearLayout);// 帮助中心
		mHelpCenterLayout.setOnClickListener(this);
		mAboutSoftwareLayout = (LinearLayout) findViewById(R.id.aboutSoftwareLinearLayout);// 关于软件

		mAboutSoftwareLayout.setOnClickListener(this);
		mCheckForUpdatesLayout = (LinearLayout) findViewById(R.id.checkForUpdatesLinearLayout);// 检查更新
		mCheckForUpdatesTextView1 = (TextView) findViewById(R.id.new_version_flag);
		version = (TextView) findViewById(R.id.version);
		version.setText(ConfigPorperties.getInstance().getVersionName());
		mCheckForUpdatesLayout.setOnClickListener(this);
		mLogoutLayout = (LinearLayout) findViewById(R.id.logoutLinearLayout);// 注销
		mLogoutLayout.setOnClickListener(this);
		mManageDialModeLayout = (LinearLayout) findViewById(R.id.ManageDialModeLayout);// 拨号方式管理
		new_call_flag_sz = (TextView)findViewById(R.id.new_call_flag_sz);//拨号方式管理的小红点
		mManageDialModeLayout.setOnClickListener(this);
		// Spaces are stripped before comparing, so a model string written with spaces still
		// matches and the audio row is hidden on that model.
		if(Build.MODEL.replaceAll(" ", "").equals("MI2")){
			findViewById(R.id.audio_layout).setVisibility(View.GONE);
		}
		findViewById(R.id.audio_layout).setOnClickListener(this);
		mSetDefaultAreaCodeLayout = (LinearLayout) findViewById(R.id.SetDefaultAreaCodeLayout);
		mSetDefaultAreaCodeLayout.setOnClickListener(this);
		findViewById(R.id.SetDefaultCallLayout).setOnClickListener(this);
		mCallerIdentificationLayout = (LinearLayout) findViewById(R.id.CallerIdentificationLayout);
		mCallerIdentificationLayout.setOnClickListener(this);
		mSetInformationRemindLayout = (LinearLayout) findViewById(R.id.SetInformationRemindLayout);
		mSetInformationRemindLayout.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from BakContact, which mHandler starts with this code, rereads the backup
		// mark.
		if (requestCode == syncContact_reqCode) {
			if (ContactSync.getInstance().getBackupRed(
					MainApplocation.getInstance().getApplicationContext())) {
				new_call_flag.setVisibility(View.VISIBLE);
			} else {
				new_call_flag.setVisibility(View.GONE);
			}
		}
		// Returning from ManageDialModeActivity rereads the dial-mode mark.
		if (requestCode == newCall_reqCode) {
			if (ContactSync.getInstance().getNewCall(
					MainApplocation.getInstance().getApplicationContext())) {
				new_call_flag_sz.setVisibility(View.VISIBLE);
			} else {
				new_call_flag_sz.setVisibility(View.GONE);
			}
		}
		if(requestCode == Resource.INSERTCONTACT){
			mHandler.sendEmptyMessageDelayed(42798, 500);//random number
		}
		
		// Same cleared-flag report as isNewUpdate, but keyed on the last version being empty
		// rather than the update URL.
		if (("".equals(Resource.LASTVERSION) || Resource.LASTVERSION == null)
				&& !ContactSync.getInstance().getBackupRed(
						MainApplocation.getInstance().getApplicationContext())
				&& !ContactSync.getInstance().getNewCall(
						MainApplocation.getInstance().getApplicationContext())) {
			getNewFlag(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.account_setting:
			// 帐户设置
			intent = new Intent(this, AccountSettingActivity.class);
			// CLEAR_TOP reuses an existing instance of the target above this one instead of
			// stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.set_back_fh:
			// 返回
			if (!isFinishing()) {
				this.finish();
			}
			break;
		case R.id.syncContactsLinearLayout:
			// 同步联系人
			mHandler.sendEmptyMessage(HANDLER_JUMP_TO_BAKCONTACTS);
			break;
		case R.id.behaviorcheckBalanceLinearLayout:
			// 余额充值

			intent = new Intent(this, VipRechargeActivityGroup.class);
			intent.putExtra("type", "recharge");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		case R.id.ManageDialModeLayout:
			// Records a behaviour count under "config-ops" before opening the screen.
			UserBehaviorReport.getInstance().saveInt("config-ops", 1);
			intent = new Intent(this, ManageDialModeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started for a result so onActivityResult can refresh the dial-mode mark.
			startActivityForResult(intent, newCall_reqCode);
			break;
		case R.id.audio_layout:
			startActivity(new Intent(this,AudioTestSetting.class));
			break;
		case R.id.SetDefaultCallLayout:
			startActivity(new Intent(this,SetDefaultCallActivity.class));
			break;
		case R.id.CallerIdentificationLayout:
			// 来电显示
			UserBehaviorReport.getInstance().startVip(
					this,
					"api",
					getString(
							R.string.new_ldxs_title));
			break;
		case R.id.SetDefaultAreaCodeLayout:
			// 设置默认区号
			intent = new Intent(this, SetDefaultAreaCodeActivity.class);
			intent.putExtra("is_not_from_module_setting", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.SetInformationRemindLayout:
			// 短信息提醒
			Intent InformationRemindSet = new Intent(this,
					InformationRemindSetActivity.class);
			InformationRemindSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(InformationRemindSet);
			break;

		case R.id.checkForUpdatesLinearLayout:
			// 检查新版本
			if (NetUtil.checkNet(MainApplocation.getInstance()
					.getApplicationContext())) {
				sendMessage(MSG_PROGRESS_CHECKING_UPDATE); // 显示检查更新对话框
				// The 1500 ms delay lets the spinner appear before the check thread starts.
				mHandler.sendEmptyMessageDelayed(HANDLER_CHECKING_UPDATE, 1500);
			} else {
				Toast.makeText(this, "您的手机暂时不能访问网络！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.helpCenterLinearLayout:
			// 帮助中心
			intent = new Intent(this, DynamicBusinessActivity.class);
			intent.putExtra("title_text", getString(R.string.help_center));
			intent.putExtra("web_url", "http://m.helpcenter.example/index.php?help/index/product/yx");
			startActivity(intent);
			break;
		case R.id.aboutSoftwareLinearLayout:
			intent = new Intent(this, About.class);
			startActivity(intent);
			break;
		case R.id.logoutLinearLayout:
			// 注销
			Util.sendLogoutBroadcast(this);
			break;

		}
	}

	/**
	 * Pending messages with the same code are dropped first, so quick repeat taps leave only one
	 * in the queue.
	 */
	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		// UI线程里面使用只需要传递what就可以。不用创建一个Message对象来传递了。这些工作，系统都帮我们做完了
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	private void showProgressDialog(int what) {
		CustomLog.v("Entering Setting.showProgressDialog(int what)...");
		// Each call makes a new dialog and replaces the reference. Cancelling hides the spinner,
		// but the check thread keeps running and its result still arrives.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);

		switch (what) {
		case MSG_PROGRESS_CHECKING_UPDATE:
			mProgressDialog.setMessage("正在检查版本,请稍候...");
			break;
		default:
			break;
		}

		mProgressDialog.show();
	}

	private void dismissProgressDialog(int what) {
		CustomLog.v("Entering Setting.dismissProgressDialog(int what)...");
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		switch (what) {

		case MSG_CHECKING_UPDATE_RESULT:
			// The do/while(false) lets the break below jump past the dialogs without leaving the
			// switch.
			do {
				// 界面已销毁时不再弹出结果对话框
				if (mActivityState.equals("invalid")) {
					break;
				}

				// Same test as isNewUpdate. With no URL or no version it shows the up-to-date
				// alert; otherwise it hands over to the update dialog activity.
				if (Resource.RupdateUrl == null || "".equals(Resource.RupdateUrl)
						|| Resource.LASTVERSION == null
						|| "".equals(Resource.LASTVERSION)) {
					ConfigPorperties.getInstance().getVersionName();
					new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.yx_alter))
							.setMessage("当前版本为最新版本")
							.setPositiveButton(
									getResources().getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.create().show();
				} else {
					startActivity(new Intent(this,
							ShowUpdateVersionDialogActivity.class));
				}
			} while (false);

			break;
		default:
			break;
		}

	}

	/**
	 * Each call starts a new thread that passes the key, the flag value and the action string to
	 * sendNewFlag.
	 */
	public void getNewFlag(final int flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserBehaviorReport
				.getInstance()
				.sendNewFlag(
						"new_setting_flag",
						flag,
						"com.belnotec.action.NEW_SETTING_FALG");
			}
		}).start();
	}
	/**
	 * The handler is built on the main thread with the activity, so handleMessage runs there; the
	 * check thread posts back to it so dialogs are touched only on the main thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CHECKING_UPDATE:// 检查更新
				new Thread(new Runnable() {
					public void run() {
						// Runs off the main thread. The result branch then reads
						// Resource.RupdateUrl and LASTVERSION as they stand after this call.
						Resource.getBoCast(MainApplocation.getInstance()
								.getApplicationContext());
						mHandler.sendEmptyMessage(MSG_CHECKING_UPDATE_RESULT);
					}
				}).start();
				break;
			case MSG_PROGRESS_CHECKING_UPDATE:// 提示正在检查版本的对话框
				showProgressDialog(msg.what);
				break;
			case MSG_CHECKING_UPDATE_RESULT:// 显示检查结果
				dismissProgressDialog(msg.what);
				break;
			case HANDLER_JUMP_TO_BAKCONTACTS:// 跳转到联系人备份界面
				startActivityForResult(new Intent(SettingActivity.this,
						BakContact.class),syncContact_reqCode);
				break;
			}
		}
	};
}
