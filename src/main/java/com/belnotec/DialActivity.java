/*
 * Runs a dial-pad screen. Pad buttons feed synthetic key events into a number field, and that
 * field decides what is shown: the call-record list while it is empty, or a filtered
 * contact-search list while it holds text. PhoneNumberTextWatcher reacts to each edit by swapping
 * the lists, filtering the search adapter and broadcasting whether input exists. For some numbers
 * it also looks up a location label on a background thread. Key tones play on short-lived threads
 * that share one ToneGenerator under mToneGeneratorLock, created in onCreate and released in
 * onDestroy. A receiver lets other components trigger dialing, contact insertion, a call-list
 * reset or showing the pad.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.adapter.DialListAdapter;
import com.belnotec.adapter.RecordAdapter;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.settings.CheckBalanceActivityGroup;
import com.belnotec.tools.DBmgt;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.Operate;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;

/**
 * One class serves as click, long-click and tab-reselect listener, so each pad button is routed by
 * a switch on its view id.
 */
public class DialActivity extends BaseListActivity implements
		OnTabReselectListener, View.OnClickListener, View.OnLongClickListener {
	/**
	 * Fetched lazily by the first tone thread that needs it, then reused.
	 */
	private AudioManager audioManager;
	private InputMethodManager imm;
	private ListView mListView;
	private ListView mCallListView;
	private LinearLayout mDialLayout = null;
	private TextView mEmptyView;
	private EditText mEditText = null;
	private ImageButton mDeleteCharacterButton;
	private TextView icon_set_new, hint_textView;
	private RelativeLayout title_layout;

	private DialListAdapter adapter = null;

	/**
	 * Holds "valid" until onDestroy sets "invalid"; the handler reads it so a queued not-logged-in
	 * message shows no dialog after teardown.
	 */
	private String mActivityState = "valid";

	private ToneGenerator mToneGenerator;
	/**
	 * Guards mToneGenerator between the UI thread, which creates and releases it, and the tone
	 * threads that play on it.
	 */
	private Object mToneGeneratorLock = new Object();
	/**
	 * Read once from the system dialing-tone setting; the default of 1 counts as enabled when the
	 * setting is absent.
	 */
	private boolean mDTMFToneEnabled;

	private static final int MSG_TOAST_INVALID_PHONENUMBER = 0;
	private static final int OPERATION_IS_NOT_LOGIN = 2;
	private static final int MSG_TOAST_DELETE_CONTACT_FAILED = 3;
	private static final int MSG_TOAST_DELETE_CONTACT_SUCCEED = 4;
	/**
	 * Code 5 is posted 2500 ms after a location label appears and hides it again.
	 */
	private static final int MSG_TOAST_LOCATION = 5;

	private CustomToast mToast;

	static final int DIALOG_IS_NOT_LOGIN = 0;

	public RecordAdapter recordAdapter = null;

	/**
	 * Created while the activity is constructed, so it handles messages on that thread; the toasts
	 * and dialog shown here touch views only from it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				icon_set_new.setVisibility(View.GONE);
				// Drops any other queued hide messages, so one hide covers several quick lookups.
				mHandler.removeMessages(MSG_TOAST_LOCATION);
				break;
			case MSG_TOAST_INVALID_PHONENUMBER:
				mToast.show("被叫号码格式不对，请核实后再拨.", Toast.LENGTH_SHORT);
				break;
			case OPERATION_IS_NOT_LOGIN:
				// A dialog is shown only while the activity has not been destroyed.
				if ("valid".equals(mActivityState))
					showDialog(DIALOG_IS_NOT_LOGIN);
				break;
			case MSG_TOAST_DELETE_CONTACT_FAILED:
				mToast.show(getString(R.string.failed_delete_a_contact),
						Toast.LENGTH_SHORT);
				break;
			case MSG_TOAST_DELETE_CONTACT_SUCCEED:
				mToast.show(getString(R.string.succed_delete_a_contact),
						Toast.LENGTH_SHORT);
				break;
			default:
			}
		}
	};

	/**
	 * Records are reloaded only when the field is empty, because the search list covers them
	 * otherwise. The input-state broadcast is then re-sent so outside listeners match the current
	 * field.
	 */
	protected void onResume() {
		super.onResume();

		if ((mEditText.getText() != null)
				&& (mEditText.getText().toString().length() > 0)) {
		} else {
			if (recordAdapter != null) {
				recordAdapter.setCallList();
				recordAdapter.notifyDataSetChanged();
			}
		}
		if (mEditText.getText().length() > 0) {
			sendBroadcast(new Intent("com.belnotec.dial_input_number").putExtra(
					"input", true));
		} else {
			sendBroadcast(new Intent("com.belnotec.dial_input_number").putExtra(
					"input", false));
		}
	};

	/**
	 * Request code 1 means a contact screen returned. The name now stored for Resource.TEMPPHONE
	 * is copied into the call records for that number.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			String name = ContactHelper
					.getNameByPhone(MainApplocation.getInstance()
							.getApplicationContext(), Resource.TEMPPHONE);
			DBmgt db = DBmgt.getInstance();
			db.updateCallRecordUserName(name, Resource.TEMPPHONE);
		}
		// Cleared for every request code, so a later result does not reuse a stale number.
		Resource.TEMPPHONE = "";
		// 刷新通话记录
		if ((mEditText.getText() != null)
				&& (mEditText.getText().toString().length() > 0)) {
		} else {
			if (recordAdapter != null) {
				recordAdapter.setCallList();
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * setupControlers must run first: the receiver, hideDigitsIM and EmptyViewVisible all read
	 * views and adapters it assigns.
	 */
	public void onCreate(Bundle icicle) {
		CustomLog.i("DialActivity onCreate()");
		super.onCreate(icicle);
		setContentView(R.layout.layout_dial);
		setupControlers();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belnotec.dial.call");
		intentFilter.addAction("com.belnotec.dial.add");
		intentFilter.addAction("com.belnotec.reset_call_list");
		intentFilter.addAction("com.belnotec.sys_call");
		intentFilter.addAction("com.belnotec.dail_tab_event");
		BroadcastUtil.registerInternal(this, br, intentFilter);

		initTonePlayer();
		hideDigitsIM();
		// Opening the dial screen resets the shared missed-call counter to zero.
		DfineAction.missed_calls_num = 0;
		EmptyViewVisible();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Resource.CONTACTIONFOLIST.clear();
		this.unregisterReceiver(br);
		// Release happens under the lock, so a tone thread inside startTone finishes first;
		// nulling the field makes later threads skip playing.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}

		// Marks the activity dead for any not-logged-in message still in the handler queue.
		mActivityState = "invalid";
	}

	/**
	 * create a new dialog
	 */
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_IS_NOT_LOGIN is built here. Its OK button opens the login screen with
		// CLEAR_TOP, so an existing login instance in the task is reused and the activities above
		// it are finished.
		Dialog dialog;
		switch (id) {
		case DIALOG_IS_NOT_LOGIN:
			dialog = new AlertDialog.Builder(DialActivity.this)
					.setTitle("提示")
					.setMessage("未登录,请登录后再呼叫")
					.setPositiveButton(getString(R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent i = new Intent(DialActivity.this,
											UserLogin.class);
									i
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	};

	/**
	 * Order matters here: recordAdapter is filled before the empty-view check uses its count. The
	 * text watcher is attached only after the hint view, the lists and title_layout are assigned,
	 * since its callbacks use them.
	 */
	private void setupControlers() {
		mToast = new CustomToast(this);

		mDialLayout = (LinearLayout) findViewById(R.id.dialpad);

		mListView = getListView();

		mCallListView = (ListView) findViewById(R.id.call_log_list);
		recordAdapter = new RecordAdapter(this);
		mCallListView.setAdapter(recordAdapter);
		recordAdapter.setCallList();
		recordAdapter.notifyDataSetChanged();

		title_layout = (RelativeLayout) findViewById(R.id.title_layout);

		mEmptyView = (TextView) findViewById(R.id.topEmpty);
		mEmptyView
				.setText(Html
						.fromHtml("<font color=\"#38a7e4\">好友间</font><font color=\"#80aa30\">免费通话</font><font color=\"#38a7e4\">(都在WiFi/3G下)</font><br/><font color=\"#38a7e4\">每日签到</font><font color=\"#80aa30\">赚取</font><font color=\"#38a7e4\">网络电话</font><font color=\"#80aa30\">分钟数</font><font color=\"#38a7e4\"><br/>好友间可发</font><font color=\"#80aa30\">免费信息</font>"));
		// The hint starts visible and is hidden at once when any call record exists.
		if (recordAdapter.getCount() > 0)
		{
			EmptyViewGone();
		}

		mEditText = (EditText) findViewById(R.id.PhoneNumberView);
		mEditText.setOnClickListener(this);

		findViewById(R.id.DigitOneButton).setOnClickListener(this);
		findViewById(R.id.DigitTwoButton).setOnClickListener(this);
		findViewById(R.id.DigitThreeButton).setOnClickListener(this);
		findViewById(R.id.DigitFourButton).setOnClickListener(this);
		findViewById(R.id.DigitFiveButton).setOnClickListener(this);
		findViewById(R.id.DigitSixButton).setOnClickListener(this);
		findViewById(R.id.DigitSevenButton).setOnClickListener(this);
		findViewById(R.id.DigitEightButton).setOnClickListener(this);
		findViewById(R.id.DigitNineButton).setOnClickListener(this);
		findViewById(R.id.DigitJingButton).setOnClickListener(this);
		findViewById(R.id.DigitFlagButton).setOnClickListener(this);
		findViewById(R.id.DigitZeroButton).setOnClickListener(this);
		// Only the zero key has a long press; it enters a plus sign instead of a digit.
		findViewById(R.id.DigitZeroButton).setOnLongClickListener(this);

		// Delete character button
		mDeleteCharacterButton = (ImageButton) findViewById(R.id.DeleteCharacterButton);
		mDeleteCharacterButton.setOnClickListener(this);
		mDeleteCharacterButton.setOnLongClickListener(this);

		findViewById(R.id.lay_Delete).setOnClickListener(this);
		icon_set_new = (TextView) findViewById(R.id.icon_set_new);
		hint_textView = (TextView) findViewById(R.id.hint_phone_number_view);
		hint_textView.setOnClickListener(this);
		mEditText.addTextChangedListener(new PhoneNumberTextWatcher());

		adapter = new DialListAdapter(DialActivity.this);
		mListView.setAdapter(adapter);

		mListView.setDivider(getResources().getDrawable(
				R.drawable.ic_list_dividing_line));
		mListView.setDividerHeight(1);

		// Any scroll-state change on either list, starting or stopping, collapses the pad.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				hidePad();
			}
		});

		mCallListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				hidePad();
			}
		});

		findViewById(R.id.ic_money_layout).setOnClickListener(this);
		findViewById(R.id.ic_set_layout).setOnClickListener(this);
	}

	/**
	 * The number is trimmed and formatted before the login check. When the user is logged out, a
	 * message is queued instead of dialing, and sendMessage keeps at most one such message
	 * pending.
	 */
	public void dial(String number) {
		String PhoneNumber = TelephoneNumberUtil.formatFreeCallNum(number
				.trim());
		if (!UserData.getInstance().isLogin()) {// 未登陆
			sendMessage(OPERATION_IS_NOT_LOGIN);
		} else {
			CallPrepareUtil.callEntrance(DialActivity.this, PhoneNumber,
					Operate.UNKNOW, true);
		}
	}

	/**
	 * Each reselect flips the pad between shown and gone and swaps the tab icon. Both branches
	 * then broadcast whether the field holds text.
	 */
	public void onTabReselect(View view) {
		if (mDialLayout.getVisibility() == View.VISIBLE) {
			mDialLayout.setVisibility(View.GONE);
			setViewImgTitle(view, R.drawable.ic_tab_invisibility_pressed,
					R.drawable.ic_tab_invisibility_pressed, "拨号");
			if ((null != mEditText)
					&& (mEditText.getText().toString().length() > 0)) {
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", true));
			} else {
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", false));
			}
		} else {
			mDialLayout.setVisibility(View.VISIBLE);
			setViewImgTitle(view, R.drawable.ic_tab_invisibility_normal,
					R.drawable.ic_tab_visibility_pressed, "拨号");
			if ((null != mEditText)
					&& (mEditText.getText().toString().length() > 0)) {
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", true));
			} else {
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", false));
			}
		}
	}

	/**
	 * StateListDrawable uses the first matching state set. The selected image is therefore added
	 * before the empty set, which matches any state and acts as the fallback.
	 */
	private void setViewImgTitle(View view, int normalImg, int pressedImg,
			CharSequence title) {
		ImageView img = (ImageView) view.findViewById(R.id.icon);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, getResources()
				.getDrawable(pressedImg));
		bg.addState(new int[] {}, getResources().getDrawable(normalImg));
		img.setBackgroundDrawable(bg);
	}

	/**
	 * A long press on delete wipes the whole field and the shared search list, and resets the
	 * button's pressed look. Unknown ids return false so the long press is not consumed.
	 */
	public boolean onLongClick(View view) {
		boolean handled = true;
		switch (view.getId()) {
		case R.id.DeleteCharacterButton:
			mEditText.getText().clear();// 全部删除

			Resource.CONTACTIONFOLIST.clear();
			adapter.notifyDataSetChanged(Resource.CONTACTIONFOLIST);
			mDeleteCharacterButton.setPressed(false);
			break;
		case R.id.DigitZeroButton:
			keyPressed(KeyEvent.KEYCODE_PLUS);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Each digit button appends its character through keyPressed and then plays the matching DTMF
	 * tone; delete plays the D tone.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ic_set_layout:
			startActivity(new Intent(DialActivity.this, SettingActivity.class));
			break;
		case R.id.ic_money_layout:
			Intent check_balance = new Intent(DialActivity.this,
					CheckBalanceActivityGroup.class);
			check_balance.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(check_balance);
			break;
		case R.id.DeleteCharacterButton: {
			keyPressed(KeyEvent.KEYCODE_DEL);
			playTone(ToneGenerator.TONE_DTMF_D);
			break;
		}
		case R.id.DigitOneButton: {
			keyPressed(KeyEvent.KEYCODE_1);
			playTone(ToneGenerator.TONE_DTMF_1);
			break;
		}
		case R.id.DigitTwoButton: {
			keyPressed(KeyEvent.KEYCODE_2);
			playTone(ToneGenerator.TONE_DTMF_2);
			break;
		}

		case R.id.DigitThreeButton: {
			keyPressed(KeyEvent.KEYCODE_3);
			playTone(ToneGenerator.TONE_DTMF_3);
			break;
		}
		case R.id.DigitFourButton: {
			playTone(ToneGenerator.TONE_DTMF_4);
			keyPressed(KeyEvent.KEYCODE_4);
			break;
		}
		case R.id.DigitFiveButton: {
			keyPressed(KeyEvent.KEYCODE_5);
			playTone(ToneGenerator.TONE_DTMF_5);
			break;
		}
		case R.id.DigitSixButton: {
			keyPressed(KeyEvent.KEYCODE_6);
			playTone(ToneGenerator.TONE_DTMF_6);
			break;
		}
		case R.id.DigitSevenButton: {
			keyPressed(KeyEvent.KEYCODE_7);
			playTone(ToneGenerator.TONE_DTMF_7);
			break;
		}
		case R.id.DigitEightButton: {
			keyPressed(KeyEvent.KEYCODE_8);
			playTone(ToneGenerator.TONE_DTMF_8);
			break;
		}
		case R.id.DigitNineButton: {
			keyPressed(KeyEvent.KEYCODE_9);
			playTone(ToneGenerator.TONE_DTMF_9);
			break;
		}
		case R.id.DigitFlagButton: {
			keyPressed(KeyEvent.KEYCODE_STAR);
			playTone(ToneGenerator.TONE_DTMF_S);
			break;
		}
		case R.id.DigitZeroButton: {
			keyPressed(KeyEvent.KEYCODE_0);
			playTone(ToneGenerator.TONE_DTMF_0);
			break;
		}
		case R.id.DigitJingButton: {
			keyPressed(KeyEvent.KEYCODE_POUND);
			playTone(ToneGenerator.TONE_DTMF_P);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The volume of 60 lies on ToneGenerator's 0–100 scale. If the constructor throws a
	 * RuntimeException, the field stays null and tone threads simply play nothing.
	 * setVolumeControlStream makes the hardware volume keys adjust the music stream while this
	 * screen is in front.
	 */
	private void initTonePlayer() {
		mDTMFToneEnabled = Settings.System.getInt(getContentResolver(),
				Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				try {
					mToneGenerator = new ToneGenerator(
							AudioManager.STREAM_MUSIC, 60);
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					mToneGenerator = null;
				}
			}
		}
	}

	/**
	 * Each tone runs on a new thread, so the click handler does not wait on audio.
	 */
	private void playTone(int toneType) {
		if (!mDTMFToneEnabled)
			return;
		ThreadPlayTone t = new ThreadPlayTone(toneType);
		t.start();
	}

	/**
	 * The synthetic ACTION_DOWN goes through EditText's own key handling, which inserts or deletes
	 * at the cursor. For example, "138" followed by DEL gives "13". The shared search list is
	 * cleared only when a delete leaves the field empty.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEditText.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (mEditText.getText().toString().length() <= 0) {
				Resource.CONTACTIONFOLIST.clear();
				adapter.notifyDataSetChanged(Resource.CONTACTIONFOLIST);
			}

		}
	}

	/**
	 * Keeps the soft keyboard hidden so digits come only from the on-screen pad.
	 */
	private void hideDigitsIM() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * A negative tone is skipped, and nothing plays in silent or vibrate ringer mode. Otherwise
	 * the tone plays for 100 ms, and only when the generator still exists under the lock.
	 */
	class ThreadPlayTone extends Thread {
		int tone = -1;

		public ThreadPlayTone(int tone_type) {
			this.tone = tone_type;
		}

		public void run() {
			if (tone >= 0) {
				if (audioManager == null)
					audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				if (ringerMode != AudioManager.RINGER_MODE_SILENT
						&& ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
					synchronized (mToneGeneratorLock) {
						if (mToneGenerator != null)
							mToneGenerator.startTone(tone, 100);
					}
				}
			}
		}
	}

	/**
	 * Removing earlier copies before sending leaves at most one pending message per code;
	 * obtainMessage does not enqueue anything by itself.
	 */
	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * The work is done only when the pad is visible, so a burst of scroll events sends the
	 * input-off and hide broadcasts once.
	 */
	private void hidePad() {
		if (mDialLayout.getVisibility() == View.VISIBLE) {
			mDialLayout.setVisibility(View.GONE);
			sendBroadcast(new Intent("com.belnotec.dial_input_number")
					.putExtra("input", false));
			sendBroadcast(new Intent("com.belnotec.hide_dial"));
		}
	}

	/**
	 * Replays the digits of number through keyPressed without tones. Any other character is
	 * dropped, so "+86 138" enters "86138".
	 */
	public void kill(String number) {
		char cha[] = number.toCharArray();
		for (char c : cha) {
			switch (c) {
			case '0':
				keyPressed(KeyEvent.KEYCODE_0);
				break;
			case '1':
				keyPressed(KeyEvent.KEYCODE_1);
				break;
			case '2':
				keyPressed(KeyEvent.KEYCODE_2);
				break;
			case '3':
				keyPressed(KeyEvent.KEYCODE_3);
				break;
			case '4':
				keyPressed(KeyEvent.KEYCODE_4);
				break;
			case '5':
				keyPressed(KeyEvent.KEYCODE_5);
				break;
			case '6':
				keyPressed(KeyEvent.KEYCODE_6);
				break;
			case '7':
				keyPressed(KeyEvent.KEYCODE_7);
				break;
			case '8':
				keyPressed(KeyEvent.KEYCODE_8);
				break;
			case '9':
				keyPressed(KeyEvent.KEYCODE_9);
				break;
			}
		}
	}

	/**
	 * The menu is rebuilt each time it opens. Item 7, delete all records, is enabled only while
	 * records exist; item 0 logs out.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (recordAdapter != null && recordAdapter.getCount() > 0) {
			menu
					.add(0, 7, 0, getResources().getString(R.string.alt2_all_delete))
					.setIcon(R.drawable.hi_mycard_del).setEnabled(true);
		} else {
			menu
					.add(0, 7, 0, getResources().getString(R.string.alt2_all_delete))
					.setIcon(R.drawable.hi_mycard_del).setEnabled(false);
		}
		menu.add(0, 0, 0, "退出").setIcon(R.drawable.ic_tc);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Item 7 deletes every call record, and item 0 sends the logout broadcast; true is returned
	 * for any item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case 7:
			if (recordAdapter != null) {
				recordAdapter.deleteAllRecords();
			}
			break;
		case 0:
			Util.sendLogoutBroadcast(this);
			break;
		}
		return true;
	}

	public void EmptyViewGone() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The hint shows only when there are no call records and no search results. A null
	 * recordAdapter keeps it hidden.
	 */
	public void EmptyViewVisible() {
		if (mEmptyView != null) {
			if (recordAdapter != null && recordAdapter.getCount() <= 0
					&& adapter.getSearchSize() <= 0) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	class PhoneNumberTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// The lookup runs only on text longer than 6 characters that starts with "1", "+86" or
			// "86". One known prefix is stripped, and the lookup fires only if exactly 7
			// characters remain. Example: "179091381234" loses "17909" and leaves "1381234", so it
			// is looked up. "+8613812345" leaves "13812345", 8 characters, so nothing happens.
			if (s.toString().length() > 6) {
				if (s.toString().startsWith("1")
						|| s.toString().startsWith("+86")
						|| s.toString().startsWith("86")) {
					String phone = s.toString();

					if (phone.startsWith("+86")) {
						phone = phone.substring(3);
					} else if (phone.startsWith("86")) {
						phone = phone.substring(2);
					} else if (phone.startsWith("17909")
							|| phone.startsWith("17951")
							|| phone.startsWith("17911")
							|| phone.startsWith("12593")) {
						phone = phone.substring(5);
					}
					if (phone.length() == 7) {
						final String phoneNumber = phone;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Numbers with "#" or "*" are not looked up. An empty result shows
								// no label, and post moves the label update onto the UI thread.
								if (!phoneNumber.contains("#")
										&& !phoneNumber.contains("*")) {
									final String locationInfoString = LocalNameFinder
											.getInstance().findLocalNameSearch(
													phoneNumber, DialActivity.this);
									if (!"".equals(locationInfoString)) {
										icon_set_new.post(new Runnable() {
											@Override
											public void run() {
												icon_set_new
														.setVisibility(View.VISIBLE);
												icon_set_new
														.setText(locationInfoString);
												mHandler.sendEmptyMessageDelayed(
														5, 2500);
											}
										});
									}
								}
							}
						}).start();
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Non-empty text hides the records and title and shows the filtered search list. Empty
		 * text restores the records. setSearchSize(0) comes before EmptyViewVisible so the hint
		 * sees zero search results.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String key = s.toString();
			if (key.length() > 0) {
				EmptyViewGone();
				mCallListView.setVisibility(View.GONE);
				title_layout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.VISIBLE);
				hint_textView.setVisibility(View.GONE);
				adapter.getFilter().filter(key);
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", true));
			} else {
				TextView title_txt = (TextView) findViewById(R.id.title_txt);
				title_txt.setText("通话记录");
				adapter.setSearchSize(0);
				EmptyViewVisible();
				mCallListView.setVisibility(View.VISIBLE);
				title_layout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				hint_textView.setVisibility(View.VISIBLE);
				Resource.CONTACTIONFOLIST.clear();
				adapter.notifyDataSetChanged(Resource.CONTACTIONFOLIST);
				sendBroadcast(new Intent("com.belnotec.dial_input_number")
						.putExtra("input", false));
			}
		}

	}

	/**
	 * Registered in onCreate; each action is matched by string, and a null action is ignored.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("com.belnotec.sys_call")) {
				if (mEditText != null) {
					// Setting the text fires the watcher, which switches to the search list when
					// the number is non-empty.
					mEditText.setText(intent.getStringExtra("phone"));
				}
			} else if (action != null && action.equals("com.belnotec.dial.call")) {
				String phoneNumber = mEditText.getText().toString().trim();
				boolean valid_phone = true;
				int len = phoneNumber.length();
				// A number is rejected when it is shorter than 3 characters or holds "*" or "#"; a
				// "+" is accepted only at index 0. For example, "+8613" passes and "13+5" fails. A
				// valid number is dialed and the field cleared. An invalid one toasts only if the
				// field was non-empty.
				if (len < 3 || phoneNumber.contains("*")
						|| phoneNumber.contains("#")) {
					valid_phone = false;
				} else if (phoneNumber.contains("+")) {
					// "+" is only allowed as the first character
					if (phoneNumber.indexOf("+") > 0) {
						valid_phone = false;
					}
				}
				if (valid_phone) {
					dial(phoneNumber);
					mEditText.setText("");
				} else {
					if (phoneNumber.length() > 0) {
						Toast.makeText(
								DialActivity.this,
								DialActivity.this.getResources().getString(
										R.string.invalide_phone),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (action != null && action.equals("com.belnotec.dial.add")) {
				// Inserts a contact using the trimmed field text.
				ContactHelper.insertContact(DialActivity.this, mEditText.getText().toString()
						.trim());
			} else if (action != null && action.equals("com.belnotec.reset_call_list")) {
				// Records are shown and reloaded only while the field is empty; the hint is
				// re-evaluated either way.
				if (recordAdapter != null && mEditText.getText().length() <= 0) {
					mCallListView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					recordAdapter.setCallList();
					recordAdapter.notifyDataSetChanged();
				}
				EmptyViewVisible();

			} else if (action != null && action.equals("com.belnotec.dail_tab_event")) {

				// This action only reveals the pad; it never hides it.
				if (mDialLayout.getVisibility() == View.GONE) {
					mDialLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};

}
