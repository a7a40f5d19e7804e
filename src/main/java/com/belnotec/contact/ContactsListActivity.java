/*
 * Shows the device's contacts in two switchable lists, an all-contacts list and a second list read
 * from Resource.YX_CONTACTLIST, with a shared search header, an A-to-Z side strip and a floating
 * letter popup. onCreate builds the views, registers a broadcast receiver and posts UpdateUi to
 * wire the strip, scroll listeners and popup. mHandler is the hub: broadcasts, sendMessage and
 * both adapters, which are built with it, all route work through handleMessage, which refreshes
 * lists, shows toasts and starts detail, call, edit, delete or dial actions. mCurrentTab and the
 * static searchInput flag decide which list the filtering, letter jumps and refreshes act on.
 */
package com.belnotec.contact;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.adapter.ContactListAdapter;
import com.belnotec.adapter.YxContactListAdapter;
import com.belnotec.modles.Resource;
import com.belnotec.tools.CursorHelper;
import com.belnotec.ui.CallLogInfoActivity;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.Config;
import com.belnotec.util.CustomLog;
import com.belnotec.util.MoveTitle;
import com.belnotec.util.OnTitleSwitchListener;
import com.belnotec.util.Operate;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.List;

@SuppressWarnings("deprecation")
public class ContactsListActivity extends BaseActivity implements OnTitleSwitchListener {

	/**
	 * Last A-to-Z strip child whose tag matched the middle visible row's letter during a
	 * contact-list scroll.
	 */
	private View goneView;
	private WindowManager windowManager;
	/**
	 * mAtoZLayout holds the strip's letter children, each tagged with its letter string; mAtoZView
	 * is the view that receives the touches hit-tested against those children.
	 */
	private View mAtoZLayout;
	private View mAtoZView;
	// 显示现在的位置
	private TextView mCurrentLetterView;
	/**
	 * Last state reported by the contact list's scroll listener; DisapearThread reads it to decide
	 * whether the popup may be hidden.
	 */
	private int scrollState;

	/**
	 * Codes for mHandler messages; they must stay distinct from each other and from the literal
	 * 111 and 222 codes, since handleMessage switches on what.
	 */
	private final static int MSG_TOAST_DELETE_CONTACT_SUCCEED = 1;
	private final static int MSG_TOAST_DELETE_CONTACT_FAILED = 2;

	private static final int OPERATION_AFTER_LOADING = 4;
	private static final int OPERATION_NOTIFY_DATASET = 5;
	private static final int OPERATION_ADD_A_CONTACT = 6;

	/**
	 * These two codes only choose the text of the empty-list view; handleMessage checks them
	 * before its switch.
	 */
	private static final int CURRENT_LOAD_CONTENT = 7;
	private static final int CURRENT_NOT_CONTENT = 8;
	/**
	 * ContactHeaderLayout is the search bar inside the list header; ContactHeaderLayout_activity
	 * is a second bar in the activity layout, shown while search text is present.
	 */
	private FrameLayout ContactHeaderLayout;
	private LinearLayout ContactHeaderLayout_activity;
	private TextView mCurrentLoad_TextView;
	private ImageView delete_input_activity;
	private LinearLayout delete_linearLayout_activity;

	/**
	 * Posted once from onCreate, so it runs after onCreate returns; the strip is looked up first
	 * because the scroll listeners set up next read mAtoZLayout, and the popup it creates last is
	 * used only by later events.
	 */
	private class UpdateUi implements Runnable {

		@Override
		public void run() {
			SetUPLetterNavio();
			populateContactList();
			// Turn on fast scroll
			populateFastClick();
		}
	}

	private CustomToast mToast;
	private UpdateUi mUpdateUi = new UpdateUi();
	/**
	 * Posted with a delay and always removed before being reposted, so at most one hide is pending
	 * and each new event restarts the countdown.
	 */
	private class DisapearThread implements Runnable {

		public void run() {
			// scrollState is updated by the contact list's scroll listener, so the popup is hidden
			// only once scrolling has stopped.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				mCurrentLetterView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private DisapearThread disapearThread = new DisapearThread();
	
	private ImageView deleteInputImageView;
	private EditText inputText;

	/**
	 * Activity-level search field; it mirrors the header field's text once typing starts.
	 */
	private EditText input_search_edittext_activity;
	private LinearLayout deleteLinearLayout;
	/**
	 * Overwritten by every message mHandler handles, so code that needs them later must copy them
	 * first.
	 */
	private String number = "";
	private String name = "";
	private String ids = "";

	private int oldid = -100;

	private ListView mContactListView = null;
	private ListView mYXUserListView = null;
	private ContactListAdapter mContactListAdapter = null;
	private YxContactListAdapter mYXContactListAdapter = null;
	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	
	/** 当前是哪个标签（全部/优信） */
	private String mCurrentTab = "AboutContact";

	/**
	 * Shown only on the "AboutYx" tab.
	 */
	private Button mInviteFriButton;// 邀请好友
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.e("ContactsListActivity onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacts);
		// The flag is static and outlives any one activity, so each new instance starts with
		// search off.
		searchInput = false;
		
		// Must run before the handler work below, which touches the views and adapters it assigns.
		setupControlers();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belnotec.yx.contact");
		filter.addAction("com.belnotec.refreshlistaction");
		filter.addAction("com.belnotec.new_register_user");
		filter.addAction("com.belnotec.currentloadcontentlistaction");
		filter.addAction("com.belnotec.update_contact_list_view");
		// Unregistered in onDestroy.
		registerReceiver(mReceiver, filter);

		// UpdateUi runs on a later looper turn, while notifyAdapterChange runs now to show the
		// list for the current tab.
		mHandler.post(mUpdateUi);
		notifyAdapterChange();
		// Util.title_info picks which empty-list text is shown.
		if(Util.title_info){
			sendMessage(CURRENT_LOAD_CONTENT);
		}else{
			sendMessage(CURRENT_NOT_CONTENT);
		}
	}

	/**
	 * Turns broadcasts into handler messages; since sendMessage drops a pending message of the
	 * same code, a burst of broadcasts leads to one refresh. The update action refreshes the
	 * contact adapter directly, without changing which list is visible.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.belnotec.yx.contact".equals(action)) {
				sendMessage(OPERATION_AFTER_LOADING);
			} else if ("com.belnotec.refreshlistaction".equals(action)
					|| "com.belnotec.new_register_user".equals(action)) {
				sendMessage(OPERATION_NOTIFY_DATASET);
			} else if ("com.belnotec.currentloadcontentlistaction".equals(action)){
				sendMessage(CURRENT_LOAD_CONTENT);
			}else if ("com.belnotec.update_contact_list_view".equals(action)) {
				if (mContactListAdapter != null) {
					mContactListAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * The same header view is added to both lists, which works because only one list is visible at
	 * a time. The header takes list position 0, so adapter index i sits at list position i + 1, an
	 * offset used by showUpLetter and the scroll listener.
	 */
	private void setupControlers() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeaderLayout = (LinearLayout) inflater.inflate(R.layout.search_contact_header, null);
		ContactHeaderLayout = (FrameLayout) mHeaderLayout.findViewById(R.id.ContactHeaderLayout);
		mFooterLayout = (LinearLayout) inflater.inflate(R.layout.yxclient_footer, null);
		mCurrentLoad_TextView = (TextView) findViewById(android.R.id.empty);
		mCurrentLoad_TextView.setText(getResources().getString(R.string.current_load_content));
		mContactListView = (ListView) findViewById(R.id.all_contact_list);
		// The header is added before setAdapter, which older ListView versions require.
		mContactListView.addHeaderView(mHeaderLayout);
		mContactListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		mContactListView.setDividerHeight(1);
		mContactListAdapter = new ContactListAdapter(ContactsListActivity.this, mHandler);
		mContactListView.setAdapter(mContactListAdapter);

		mYXUserListView = (ListView) findViewById(R.id.attention_list);
		mYXUserListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		mYXUserListView.setDividerHeight(1);
		mYXUserListView.addHeaderView(mHeaderLayout);
		mYXUserListView.addFooterView(mFooterLayout);
		mYXContactListAdapter = new YxContactListAdapter(ContactsListActivity.this, mHandler);
		mYXUserListView.setAdapter(mYXContactListAdapter);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mToast = new CustomToast(ContactsListActivity.this);

		mInviteFriButton = (Button)findViewById(R.id.InviteFriButton);
		// Opens the contact picker in INVITE_FRIEND mode.
		mInviteFriButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsListActivity.this, ContactsSelectActivity.class);
				intent.putExtra("status", Resource.INVITE_FRIEND);
				startActivity(intent);
			}
		});
		/************************ 初始化标题 ***********************/
		input_search_edittext_activity = (EditText) findViewById(R.id.input_search_edittext_activity);
		input_search_edittext_activity.setHintTextColor(Color.parseColor("#DCDCDC"));
		inputText = (EditText) mHeaderLayout.findViewById(R.id.input_search_edittext);
		inputText.setHintTextColor(Color.parseColor("#DCDCDC"));
		deleteLinearLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.delete_linearLayout);
		deleteInputImageView = (ImageView) mHeaderLayout.findViewById(R.id.delete_input);
		// Clearing each field fires its watcher, which reruns DataSetChangedNotify with empty text
		// and restores the unfiltered list.
		deleteInputImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				inputText.setText(null);
				input_search_edittext_activity.setText(null);
			}
		});
		/** 初始化切换标签 */
		new MoveTitle().initMove(this, this.findViewById(R.id.top_title));
		
		// On the first typed character the header bar is hidden and the activity bar takes over,
		// with the text copied into its field and the caret moved to the end. That copy fires the
		// second watcher, so DataSetChangedNotify runs for both watchers with the same text.
		inputText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					ContactHeaderLayout.setVisibility(View.INVISIBLE);
					ContactHeaderLayout_activity.setVisibility(View.VISIBLE);
					
					input_search_edittext_activity.setText(s);
					input_search_edittext_activity.requestFocus();
					input_search_edittext_activity.setSelection(s.length());

				} else {
					ContactHeaderLayout.setVisibility(View.VISIBLE);
				}
				DataSetChangedNotify(s);
			}
		});
		input_search_edittext_activity.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// When the activity field empties, the header field is cleared too; its watcher then
			// shows the header bar again, and focus returns to it.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				DataSetChangedNotify(s);
				if (s.length() > 0) {
					delete_linearLayout_activity.setVisibility(View.VISIBLE);
				} else {
					inputText.setText(null);	
					ContactHeaderLayout_activity.setVisibility(View.GONE);
						
					delete_linearLayout_activity.setVisibility(View.GONE);
					inputText.requestFocus();
				}
			}
		});
		// Assigned after the watchers that use these views; this works because the watchers only
		// run on text changes that come after setupControlers returns.
		ContactHeaderLayout_activity = (LinearLayout) findViewById(R.id.ContactHeaderLayout_activity);
		delete_linearLayout_activity = (LinearLayout) findViewById(R.id.delete_linearLayout_activity);
		delete_input_activity = (ImageView) findViewById(R.id.delete_input_activity);
		delete_input_activity.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				inputText.setText(null);
				input_search_edittext_activity.setText(null);
				inputText.setFocusable(true);
			}
		});
		
		findViewById(R.id.add_contact_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addContact();
			}
		});
		
	}
	/**
	 * True while the last text passed to DataSetChangedNotify was non-empty; the scroll listener
	 * skips popup work while it is set, and setSwitched uses it to pick which field's text to
	 * reapply.
	 */
	public static boolean searchInput = false;
	/**
	 * Non-empty text is filtered through the current tab's adapter only. Empty text re-attaches
	 * that tab's adapter and notifies it instead of filtering with an empty string. The header's
	 * delete button follows the same empty or non-empty split.
	 */
	public void DataSetChangedNotify(CharSequence s) {
		if (s.length() > 0) {

			searchInput = true;
			if (ContactsListActivity.this.mCurrentTab.equals("AboutContact")) {
				mContactListAdapter.getFilter().filter(s);
			} else {
				mYXContactListAdapter.getFilter().filter(s);
			}
			deleteLinearLayout.setVisibility(View.VISIBLE);
		} else {
			searchInput = false;
			if (ContactsListActivity.this.mCurrentTab.equals("AboutContact")) {
				mContactListView.setAdapter(mContactListAdapter);
				mContactListAdapter.notifyDataSetChanged();
			} else {
				mYXUserListView.setAdapter(mYXContactListAdapter);
				mYXContactListAdapter.notifyDataSetChanged();
			}

			deleteLinearLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onDestroy() {
		// The popup was added straight to the WindowManager, so it has to be removed explicitly
		// here; searchInput is reset because it is static.
		super.onDestroy();
		// removing our top view
		if (mCurrentLetterView != null)
			windowManager.removeView(mCurrentLetterView);
		searchInput = false;
		unregisterReceiver(mReceiver);
	}

	protected void onPause() {
		super.onPause();
		// Queues a hide 100 ms later; it only takes effect if the list is idle when it runs.
		if (mHandler != null) {
			mHandler.removeCallbacks(disapearThread);
			mHandler.postDelayed(disapearThread, 100);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After an edit returns, the contact in Resource.TEMPCONTACTID is reloaded, its name is
		// updated in the adapter, and the call-log entry for Resource.TEMPPHONE is renamed.
		if (requestCode == Resource.UPDATECONTACT) {
			if (Resource.TEMPCONTACTID != null && !"".equals(Resource.TEMPCONTACTID)) {
				// Both the check and the lookup use Resource.TEMPCONTACTID.
				List<ContactItem> listContactItem = CursorHelper.allDetailData(MainApplocation.getInstance().getApplicationContext(), Resource.TEMPCONTACTID, null, null);
				ContactItem item = null;
				if (listContactItem != null && listContactItem.size() > 0) {
					item = listContactItem.get(0);
				}
				if (item != null) {
					ContactManager.updateContactNameBycId(mContactListAdapter, MainApplocation.getInstance().getApplicationContext(), item);
					// 修改历史和未接的名称
					String callId = CursorHelper.getCallLogIdByPhone(MainApplocation.getInstance().getApplicationContext(), Resource.TEMPPHONE);
					if (callId != null && !"".equals(callId)) {
						String name1 = "";
						// If the edited contact no longer has TEMPPHONE as its number, the
						// call-log entry is named with the raw number; for example TEMPPHONE "123"
						// and a new number "456" give the name "123".
						if (!Resource.TEMPPHONE.equals(item.mContactPhoneNumber)) {
							name1 = Resource.TEMPPHONE;
						} else {
							name1 = item.mContactName;
						}
						CursorHelper.updateCallLogNameByCphone(MainApplocation.getInstance().getApplicationContext(), callId, item.mContactPhoneNumber, name1);
					}
				}
			}
		}
	}

	/**
	 * The popup gets its own application window that is neither focusable nor touchable, so
	 * touches pass through to the list; it starts invisible. A failure is only printed.
	 */
	private void populateFastClick() {
		try {
			mCurrentLetterView = (TextView) LayoutInflater.from(ContactsListActivity.this).inflate(R.layout.list_popup_char_hint, null);
			mCurrentLetterView.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
			windowManager.addView(mCurrentLetterView, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each touch is hit-tested against the strip's children by their hit rects, which assumes the
	 * touch view and mAtoZLayout share a coordinate origin. The child count is read once here.
	 * DOWN and MOVE jump on a hit and consume the event; UP restores the normal strip background.
	 */
	public void SetUPLetterNavio() {
		mAtoZLayout = findViewById(R.id.kc_a_z);
		mAtoZView = findViewById(R.id.aazz);
		final int count = ((LinearLayout) mAtoZLayout).getChildCount();
		mAtoZView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int x1 = (int) event.getX();
				int y1 = (int) event.getY();
				// let us grab the rect
				Rect frame = new Rect();
				v.getHitRect(frame);
				CustomLog.i("gethitRect=" + frame.toString());
				CustomLog.i("action=" + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					int index;
					for (index = 0; index < count; index++) {
						View view = ((ViewGroup) mAtoZLayout).getChildAt(index);
						view.getHitRect(frame);
						if (frame.contains(x1, y1)) {
							showUpLetter(view);
							return true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int index;
					for (index = 0; index < count; index++) {
						View view = ((ViewGroup) mAtoZLayout).getChildAt(index);
						view.getHitRect(frame);
						if (frame.contains(x1, y1)) {
							showUpLetter(view);
							return true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_normal);
				}
				return false;
			}
		});
	}

	/**
	 * The "*" tag scrolls the contact list to the top without showing the popup; any other letter
	 * is shown in the popup. The strip turns pressed and a hide is queued 700 ms later.
	 */
	private void showUpLetter(View view) {
		String mCurrentLetter = (String) view.getTag();
		if ("*".equals(mCurrentLetter)) {
			mContactListView.setSelection(0);
		} else {
			mCurrentLetterView.setText(mCurrentLetter);
			mCurrentLetterView.setVisibility(View.VISIBLE);
		}
		mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_pressed);
		mHandler.removeCallbacks(disapearThread);
		mHandler.postDelayed(disapearThread, 700);

		if (mCurrentTab.equals("AboutContact")) {
			// The adapter index found is shifted by one for the header, so letter "C" at index 5
			// selects list position 6; -1 means no match and leaves the list where it is.
			final int localPosition = Util.binSearch(Resource.CONTACTLIST, mCurrentLetter);
			if (localPosition != -1) {
				mContactListView.setSelection(localPosition + 1);
			}
		} else {
			final int localPosition = Util.binSearch(Resource.YX_CONTACTLIST, mCurrentLetter);
			if (localPosition != -1) {
				mYXUserListView.setSelection(localPosition + 1);
			}
		}
	}

	private void populateContactList() {
		// Any scroll of the second list resets every strip child's background.
		mYXUserListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				final int count = ((LinearLayout) mAtoZLayout).getChildCount();
				for (int index2 = 0; index2 < count; index2++) {
					View curentView = ((ViewGroup) mAtoZLayout).getChildAt(index2);
					curentView.setBackgroundResource(R.drawable.transparent);
				}
			}
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}
		});
		mContactListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int action = arg1.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

				} else {
					action = arg1.getAction();
				}
				return false;
			}
		});
		mContactListView.setOnScrollListener(new OnScrollListener() {

			// Apart from recording the state, nothing here runs while a search filter is active.
			public void onScrollStateChanged(AbsListView view, int _scrollState) {
				// Stored before the searchInput check, so DisapearThread sees the real state even
				// during a search.
				scrollState = _scrollState;
				if (!searchInput) {
					// Idle queues the hide; any other state shows the popup.
					if (_scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						mHandler.removeCallbacks(disapearThread);
						mHandler.postDelayed(disapearThread, 700);
					} else {
						mCurrentLetterView.setVisibility(View.VISIBLE);
					}
					
					/********** 监听是否滚动到顶部 *******/
					if(view.getFirstVisiblePosition() <= 1){
						// At the top (first position 0 or 1, the header or first row) or at the
						// bottom, the hide is queued again; it still only hides if scrolling is
						// idle when it runs.
						mHandler.removeCallbacks(disapearThread);
						mHandler.postDelayed(disapearThread, 700);						
					} 
					if (view.getLastVisiblePosition() == view.getCount() - 1){
						mHandler.removeCallbacks(disapearThread);
						mHandler.postDelayed(disapearThread, 700);						
					}
					
					// Shows the activity search bar when there is header text and the header row
					// has scrolled off the top, and hides it when there is no header text.
					if(inputText.getText().length() > 0 && view.getFirstVisiblePosition() > 0){
						ContactHeaderLayout_activity.setVisibility(View.VISIBLE);
					}else if(inputText.getText().length() <= 0 && ContactHeaderLayout_activity.getVisibility() == View.VISIBLE){
						ContactHeaderLayout_activity.setVisibility(View.GONE);
					}
				
				}
			}

			public void onScroll(AbsListView view, int firstVisbleItem, int visibleItemArg, int totalItemCountArg) {
				if (Resource.CONTACTLIST != null) {
					final int count = Resource.CONTACTLIST.size();
					if (Resource.CONTACTLIST != null 
							&& mCurrentLetterView != null 
							&& count > 0 
							&& count > (visibleItemArg >> 1) + firstVisbleItem) {
						try {
							// The letter comes from the middle visible row: first row 10 with 8
							// rows visible reads CONTACTLIST[13], one less for the header row. An
							// empty first-letter string throws here and is caught below.
							String mCurrentLetter = Resource.CONTACTLIST.get((visibleItemArg >> 1) + firstVisbleItem - 1).mContactFirstLetter.substring(0, 1);
							mCurrentLetterView.setText(mCurrentLetter);
							final int countImageView = ((LinearLayout) mAtoZLayout).getChildCount();
							if (!searchInput){
								// A strip child without a tag throws here and ends up in the catch
								// below.
								for (int index2 = 0; index2 < countImageView; index2++) {
									View curentView = ((ViewGroup) mAtoZLayout).getChildAt(index2);
									if (curentView.getTag().toString().equals(mCurrentLetter)) {
										goneView = curentView;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.module_contact_menu, menu);
		return true;
	}

	/**
	 * Opens the system's insert-contact screen for the Contacts URI; no result is awaited.
	 */
	public void addContact() {
		Intent addContactIntent = new Intent();
		addContactIntent.setAction("android.intent.action.INSERT");
		addContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
		startActivity(addContactIntent);
	}

	/**
	 * Deleting opens the contact picker in DELETE_CONTACT mode, and logout goes out as a broadcast
	 * through Util; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn = true;
		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.add_a_contact:
			addContact();
			break;
		case R.id.delete_contact:
			// 点击删除联系人
			intent = new Intent(ContactsListActivity.this, ContactsSelectActivity.class);
			intent.putExtra("status", Resource.DELETE_CONTACT);
			startActivity(intent);
			break;
		case R.id.delete_logout:
			// 注销
			Util.sendLogoutBroadcast(ContactsListActivity.this);
			break;
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}
		return bReturn;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages from sendMessage carry no data, so getData returns an empty Bundle and
			// these fields become null; only messages that come with "which", "phone", "name" and
			// "id" fill them.
			final int getWhich = msg.getData().getInt("which");
			number = msg.getData().getString("phone");
			name = msg.getData().getString("name");
			ids = msg.getData().getString("id");
			final List<ContactItem> tempList = CursorHelper.allDetailData(MainApplocation.getInstance().getApplicationContext(), ids, null, null);
			// When the id yields detail rows, the first row's number replaces the phone from the
			// bundle.
			if (tempList != null && tempList.size() > 0) {
				number = tempList.get(0).mContactPhoneNumber;
			}
			if(msg.what == CURRENT_LOAD_CONTENT)
			 {
				if(mCurrentLoad_TextView != null)
				{
					mCurrentLoad_TextView.setText(ContactsListActivity.this.getResources().getString(R.string.current_load_content));
				}
			}
			if(msg.what == CURRENT_NOT_CONTENT)
			 {
				if(mCurrentLoad_TextView != null)
				{
					mCurrentLoad_TextView.setText(ContactsListActivity.this.getResources().getString(R.string.current_load_not_content));
				}
			}
			switch (msg.what) {
			case MSG_TOAST_DELETE_CONTACT_SUCCEED:
				mToast.show(getString(R.string.succed_delete_a_contact), Toast.LENGTH_SHORT);
				break;
			case MSG_TOAST_DELETE_CONTACT_FAILED:
				mToast.show(getString(R.string.failed_delete_a_contact), Toast.LENGTH_SHORT);
				break;
			case OPERATION_AFTER_LOADING:
				notifyAdapterChange();
				break;
			case OPERATION_NOTIFY_DATASET:
				notifyAdapterChange();
				break;
				
			case OPERATION_ADD_A_CONTACT:
				addContact();
				break;
			// Code 111 is never sent from this class; "which" selects the action: 0 details, 1
			// call, 2 edit, 3 delete.
			case 111:
				
				if (getWhich == 0) {

					Intent getInfoIntent = new Intent(ContactsListActivity.this, CallLogInfoActivity.class);
					getInfoIntent.putExtra("onResult", 2);
					getInfoIntent.putExtra("phone", number);
					// The id must be numeric, otherwise parseInt throws out of handleMessage.
					getInfoIntent.putExtra("_id", Integer.parseInt(ids));
					startActivity(getInfoIntent);
				} else if (getWhich == 1) {
					// 进入呼叫页面
					if(number.equals("4001234567"))
					{
					
						// When the number equals that literal, the call goes to "8000" with
						// Operate.UNKNOW instead of the number with Operate.ALL.
						CallPrepareUtil.callEntrance(ContactsListActivity.this, "8000", Operate.UNKNOW, true);
					}else{
					CallPrepareUtil.callEntrance(ContactsListActivity.this, number, Operate.ALL, true);
					}
				} else if (getWhich == 2) {
					// The same literal number is refused for editing with a toast.
					if(number.equals("4001234567"))
					{
						mToast.show("客服号码不允许编辑",Toast.LENGTH_SHORT);
					}else{
					
						// 跳转到手机的编辑联系人界面
	                                    String uriString = "content://com.android.contacts/contacts/" + (ids != null ? ids: "");
	                                    // Edits the contact at contacts/<ids>; a null id leaves
	                                    // the path ending in a slash.
	                                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(uriString));
	                                    startActivity(intent);
					}
				} else if (getWhich == 3) {
					// Copied because any later message overwrites number and ids before the user
					// answers the dialog.
					final String delNumber = number;
					final String delIds = ids;
					// Deleting is wired to the negative button, which carries the btn_ok label;
					// the positive button, labelled btn_no, just dismisses.
					new AlertDialog.Builder(ContactsListActivity.this).setTitle(getResources().getString(R.string.is_delete) + name)
							.setPositiveButton(getResources().getString(R.string.btn_no), null)
							.setNegativeButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The number "8000" is removed through
									// Util.removeYXHelpPhoneNumber instead of ContactManager; a
									// positive result counts as success.
									if ("8000".equals(delNumber)) {
										int res = Util.removeYXHelpPhoneNumber(MainApplocation.getInstance().getApplicationContext());
										if (res > 0) {
											ContactsListActivity.this.sendMessage(MSG_TOAST_DELETE_CONTACT_SUCCEED);
											Config.setAddHelpNumberToContacts(MainApplocation.getInstance().getApplicationContext());
											
											notifyAdapterChange();
										} else {
											ContactsListActivity.this.sendMessage(MSG_TOAST_DELETE_CONTACT_FAILED);
										}
									} else {
										
										if (delIds != null){
										int res = ContactManager.delete(
												MainApplocation.getInstance().getApplicationContext(), delIds);
										// Only 0 and 1 are handled; any other result shows no
										// toast and leaves the lists as they are.
										if (res == 0){
											ContactsListActivity.this.sendMessage(MSG_TOAST_DELETE_CONTACT_FAILED);
										}else if (res == 1){
											ContactsListActivity.this.sendMessage(MSG_TOAST_DELETE_CONTACT_SUCCEED);
											removeListContactById(delIds);
										}
									}
								}
							}
						}).create().show();
				}
				break;
			// Code 222 dials: with several detail rows a picker lists "type\t\tnumber" with dashes
			// removed, for example "12-34" becoming "1234"; with one row it dials directly; with
			// none it dials the bundle's number.
			case 222:
				// 点击号码弹框
				if (tempList.size() > 1) {
					int len = tempList.size();
					final String[] str = new String[len];
					for (int i = 0; i < len; i++) {
						str[i] = (tempList.get(i).mContactType + "\t\t" + tempList.get(i).mContactPhoneNumber).replace("-", "");
					}
					new AlertDialog.Builder(ContactsListActivity.this).setTitle(name).setItems(str, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whick) {
							CallPrepareUtil.toCallAndroidPhone(MainApplocation.getInstance().getApplicationContext(), tempList.get(whick).mContactPhoneNumber.replace("-", ""));
						}
					}).setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				} else if (tempList.size() > 0) {
					String temPhone = tempList.get(0).mContactPhoneNumber;
					CallPrepareUtil.toCallAndroidPhone(MainApplocation.getInstance().getApplicationContext(), temPhone);
				} else {
					CallPrepareUtil.toCallAndroidPhone(MainApplocation.getInstance().getApplicationContext(), number);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Send message
	 */
	private void sendMessage(int what) {

		// The message is obtained before removeMessages, which only clears queued messages, so at
		// most one message per code is pending and the new one survives.
		Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * Looks the id up in Resource.CONTACTLIST, removes that item from the two ACTIVITY lists, and
	 * stops at the first match. A null or empty id returns without a refresh.
	 */
	private void removeListContactById(String id) {
		if (id == null || "".equals(id))
			return;
		for (ContactItem contItem : Resource.CONTACTLIST) {
			if (id.equals(contItem.mContactId)){
				Resource.ACTIVITY_CONTACTLIST.remove(contItem);
				Resource.ACTIVITY_YX_CONTACTLIST.remove(contItem);
				break;
			}
		}
		notifyAdapterChange();
	}

	/**
	 * According to current tag to notify data change(全部 OR 优信)
	 * 
	 */
	public synchronized void notifyAdapterChange() {
		// Only "AboutContact" and "AboutYx" are handled; the second list gets its adapter
		// re-attached before it is notified. Exceptions are only printed.
		try {

			if ("AboutContact".equals(mCurrentTab)) {
				mContactListView.setVisibility(View.VISIBLE);
				mYXUserListView.setVisibility(View.GONE);
				mInviteFriButton.setVisibility(View.GONE);
				if (mContactListAdapter != null) {
					mContactListAdapter.notifyDataSetChanged();
				}
			} else if ("AboutYx".equals(mCurrentTab)) {
				mYXUserListView.setVisibility(View.VISIBLE);
				mContactListView.setVisibility(View.GONE);
				mInviteFriButton.setVisibility(View.VISIBLE);
				if (mYXContactListAdapter != null) {
					mYXUserListView.setAdapter(mYXContactListAdapter);
					mYXContactListAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************************************************************
	 * 监听的联系人标题
	 */
	public void onSwitched(boolean isSwitchOn) {
		// Callback from the title switch; true selects the second tab.
		setSwitched(isSwitchOn);
	}

	/**
	 * Besides switching visibility, the current search text is reapplied to the new tab: the
	 * activity field's text while searching, otherwise the header field's. Strip backgrounds are
	 * reset and the switch is reported under two keys. Only the second branch catches exceptions.
	 */
	public void setSwitched(boolean isSeclected) {
		if (isSeclected) {
			mCurrentTab = "AboutYx";
			mYXUserListView.setVisibility(View.VISIBLE);
			mContactListView.setVisibility(View.GONE);
			mInviteFriButton.setVisibility(View.VISIBLE);
			UserBehaviorReport.getInstance().saveInt("contact_tab_uxinuser", 1);
			DataSetChangedNotify(searchInput ? input_search_edittext_activity.getText() : inputText.getText());
			final int count = ((LinearLayout) mAtoZLayout).getChildCount();
			for (int index2 = 0; index2 < count; index2++) {
				View curentView = ((ViewGroup) mAtoZLayout).getChildAt(index2);
				curentView.setBackgroundResource(R.drawable.transparent);
			}
			UserBehaviorReport.getInstance().saveInt("contact-tab-uxinuser", 1);
		} else {
			try {
				mCurrentTab = "AboutContact";
				mContactListView.setVisibility(View.VISIBLE);
				mYXUserListView.setVisibility(View.GONE);
				mInviteFriButton.setVisibility(View.GONE);
				UserBehaviorReport.getInstance().saveInt("contact_tab_alluser", 1);
				DataSetChangedNotify(searchInput ? input_search_edittext_activity.getText() : inputText.getText());
				final int count = ((LinearLayout) mAtoZLayout).getChildCount();
				for (int index2 = 0; index2 < count; index2++) {
					View curentView = ((ViewGroup) mAtoZLayout).getChildAt(index2);
					curentView.setBackgroundResource(R.drawable.transparent);
				}
				UserBehaviorReport.getInstance().saveInt("contact-tab-alluser", 1);
			} catch (Exception e) {
				CustomLog.e("ContactsListActivity", e.toString());
			}
		}
	}
}
