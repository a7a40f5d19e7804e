/*
 * Shows the contacts held in Resource.CONTACTLIST as a checkable list in one of three modes,
 * chosen from the "status" extra: SMS invite (type 1), invite code (type 2) or delete (type 3).
 * Check changes arrive as mHandler messages and select-all presses, and they fill map with contact
 * id keys. The values are phone numbers for the invite modes and names for delete mode, and
 * titleAlt refreshes the confirm label and the checked count after each change. A letter strip
 * beside the list and an overlay TextView added straight to the WindowManager let the user jump to
 * the first contact under a letter. Confirm either joins the selected numbers and hands them to
 * InviteUtil, or deletes the selected ids on a worker thread and then finishes.
 */
package com.belnotec.contact;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.BaseListActivity;
import com.belnotec.R;
import com.belnotec.adapter.ContactSelectAdapter;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.service.ConnectionService;
import com.belnotec.util.CustomLog;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsSelectActivity extends BaseListActivity {
	private TextView txtOverlay;

	/**
	 * Posts UpdateUi and the delayed overlay hiding. It is kept apart from mHandler, which
	 * receives the selection messages.
	 */
	private Handler handler = new Handler();
	/**
	 * One shared runnable, so removeCallbacks can cancel an already pending hide before a new one
	 * is scheduled.
	 */
	private DisapearThread disapearThread = new DisapearThread();
	private WindowManager windowManager;
	/**
	 * Last state reported by the list's scroll listener. DisapearThread hides the overlay only
	 * while this is idle.
	 */
	private int scrollState;
	private UpdateUi mUpdateUi = new UpdateUi();
	private TextView mAllContactsView;
	private TextView mCheckedContactsView;
	private Button mSelectAllButton;
	private Button mConfirmButton;
	private View mAtoZView;
	private View mAtoZLayout;
	private List<Map<String, String>> AllContactsOld = null;
	private ProgressDialog mProgressDialog;
	/**
	 * Progress codes handled by mHandler next to the numeric codes 111, 222 and 333.
	 */
	private static final int MSG_PROGRESS_DELETING = 0;
	private static final int MSG_PROGRESS_DELETING_COMPLETION = 1;
	/**
	 * Tag of the strip child touched last. The value "*" means jump to the top of the list.
	 */
	private String mCurrentLetter = "#";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		setContentView(R.layout.layout_contact_batch);
		getWindow().setBackgroundDrawable(null);
		// The intent must carry "status", because equals is called on it directly. If no branch
		// matches, type stays 0.
		String statusflg=getIntent().getStringExtra("status");
		// Must run before titleAlt, which writes into the buttons found here.
		setupControlers();
		if (statusflg.equals(Resource.INVITE_FRIEND)) {
			type = 1;
			titleAlt(0, type);
		}else if(statusflg.equals(Resource.FXCODE_FRIEND)){
			type = 2;
			titleAlt(0, type);
		}else if(statusflg.equals(Resource.DELETE_CONTACT)){
			// Delete mode sets no label here. Message 111, sent from populateContactList, later
			// sets it with a count of zero.
			type = 3;
		}
		initData(type);
	}

	@Override
	protected void onDestroy() {
		if (adapter != null)
			adapter.AllContacts.clear();
		if (map != null)
			map.clear();
		if (mapName != null)
			mapName.clear();
		if (AllContactsOld != null)
			AllContactsOld.clear();
		if (AllContactsOld != null)
			AllContactsOld.clear();
		super.onDestroy();
		// The overlay was added to the WindowManager by hand, so it has to be removed by hand as
		// well. It stays null when the contact list was empty and UpdateUi never ran.
		if (null != txtOverlay)
			windowManager.removeView(txtOverlay);
	}

	private void setupControlers() {
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ContactsSelectActivity.this.isFinishing()) {
						finish();
				}

			}
		});
		mAllContactsView = (TextView) findViewById(R.id.allContactsView);
		mCheckedContactsView = (TextView) findViewById(R.id.checkedContactsView);
		mSelectAllButton = (Button) findViewById(R.id.selectAllButton);
		mSelectAllButton.setText("全选");
		mSelectAllButton.setOnClickListener(mSelectAllOnclickListener);
		mConfirmButton = (Button) findViewById(R.id.confirmButton);
		// Confirm starts disabled. setBtn enables it once titleAlt sees a non-zero count.
		mConfirmButton.setEnabled(false);
		mConfirmButton.setBackgroundResource(R.drawable.btn_black_bg);
		mConfirmButton.setOnClickListener(mConfirmOnClickListener);
	}
	private void initData(int type){
		// The list is built in a posted runnable, so onCreate returns first. With a null or empty
		// list, only the empty view is shown and adapter, the strip and the overlay are never set
		// up.
		if(Resource.CONTACTLIST!=null&&Resource.CONTACTLIST.size()>=1){
			handler.post(mUpdateUi);
		}else{
			TextView emptyTV=(TextView) findViewById(R.id.select_empty);
			emptyTV.setVisibility(View.VISIBLE);
		}
	}
	private void setupListView() {
	   populateContactList();
		// The total shown is the number of rows the adapter loaded.
		mAllContactsView.setText(String.valueOf((adapter.AllContacts.size())));
		registerClickHandlerForListview();
	}
	private void populateFastClick() {
		try {
			txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_popup_char_hint, null);
			txtOverlay.setVisibility(View.INVISIBLE);
			// The overlay window is neither focusable nor touchable, so touches pass through to
			// the list underneath. Any failure while adding it is only printed.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
			windowManager.addView(txtOverlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUPLetterNavio() {
		mAtoZView = findViewById(R.id.aazz);
		mAtoZLayout = findViewById(R.id.kc_a_z);
		// Child count is read once, so the strip's letters are fixed from this point on.
		final int count = ((LinearLayout) mAtoZLayout).getChildCount();

		mAtoZView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x1 = (int) event.getX();
				int y1 = (int) event.getY();

				Rect frame = new Rect();
				v.getHitRect(frame);
				// DOWN and MOVE both hit-test each strip child against the touch point and hand
				// the first hit to showUpLetter, which consumes the event.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int index = 0; index < count; ++index) {
						View view = ((ViewGroup) mAtoZLayout).getChildAt(index);
						view.getHitRect(frame);
						if (frame.contains(x1, y1)) {
							showUpLetter(view);
							return true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					for (int index = 0; index < count; ++index) {
						View view = ((ViewGroup) mAtoZLayout).getChildAt(index);
						view.getHitRect(frame);
						if (frame.contains(x1, y1)) {
							showUpLetter(view);
							return true;
						}
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lifting the finger only restores the strip background. The overlay is hidden
					// later by DisapearThread.
					mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_normal);
				}
				// Reached on UP, on other actions, and when no child contains the point.
				return false;
			}

		});
	}

	private void showUpLetter(View view) {

		// Each strip child carries its letter as its view tag.
		mCurrentLetter = (String) view.getTag();
		// "*" scrolls to the first row without showing the overlay.
		if ("*".equals(mCurrentLetter)) {
			getListView().setSelection(0);
		} else {
			txtOverlay.setText(mCurrentLetter);
			txtOverlay.setVisibility(View.VISIBLE);
		}
		mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_pressed);
		// Resets the 700 ms hide timer on every touch, so the overlay stays up while the finger
		// keeps moving.
		mHandler.removeCallbacks(disapearThread);
		mHandler.postDelayed(disapearThread, 700);
		// Example: tag "C", and the first item whose first letter starts with 'c' or 'C' sits at
		// index 12, so row 12 is selected. An index at or past the adapter count is clamped to the
		// last row, and -1 leaves the list where it is.
		int localPosition = binSearch(Resource.CONTACTLIST, mCurrentLetter);
		if (localPosition != -1) {
			if (localPosition < adapter.getCount())
				getListView().setSelection(localPosition);
			else
				getListView().setSelection(adapter.getCount() - 1);
		}
	}

	private String tagLetter = "A";
	private String[] py = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Maps a vertical offset within a strip of height hight onto the 26 letters. Offsets above the
	 * strip give A and offsets below it give Z.
	 */
	public void SetSelcetLetter(float y, int hight) {
		String wantTO = " ";
		if (y < 0) {
			wantTO = "A";
		} else if (y > hight) {
			wantTO = "Z";
		} else {
			// hight / 26 is integer division done before the float conversion. Example: hight 520
			// gives item_h 20, so y 65 gives po 3, which is "D".
			float item_h = hight / 26;
			int po = (int) (y / item_h);
			try {
				// y equal to hight gives po 26, which is past the array. The catch absorbs that,
				// and wantTO stays a single space.
				wantTO = py[po];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Acts only when the letter changes, so repeated moves inside one band do not rescroll the
		// list.
		if (!tagLetter.equals(wantTO)) {
			tagLetter = wantTO;
			txtOverlay.setText(tagLetter);
			txtOverlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1500);
			int localPosition = binSearch(Resource.CONTACTLIST, tagLetter);
			if (localPosition != -1) {
				if (localPosition < adapter.getCount())
					getListView().setSelection(localPosition);
				else
					getListView().setSelection(adapter.getCount() - 1);
			}

		}

	}

	private class DisapearThread implements Runnable {
		public void run() {
			// While the list is still scrolling, the overlay is left visible and the next idle
			// state schedules the hide again.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				txtOverlay.setVisibility(View.INVISIBLE);
		}
	}

	private class UpdateUi implements Runnable {
		/**
		 * The adapter must exist before the strip can scroll to a row, so the list is set up first
		 * and the overlay is created last.
		 */
		public void run() {
			setupListView();// list setting
			setUPLetterNavio();// letter index navigation
			// letter overlay for fast locating
			populateFastClick();
		}
	}

	private ContactSelectAdapter adapter = null;

	private void populateContactList() {
		// The adapter gets mHandler and the mode, so it can report check changes back to this
		// activity.
		adapter = new ContactSelectAdapter(this, mHandler, type);
		CustomLog.v("adapter.getCount():" + adapter.getCount());
		Message msg = new Message();
		// Message 111 makes titleAlt show a zero count with the label for the current mode.
		msg.what = 111;
		mHandler.sendMessage(msg);
		TextView textView = (TextView) findViewById(android.R.id.empty);
		// With rows present the empty view is hidden. Otherwise it shows the no-contacts text.
		if (adapter.AllContacts.size() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(getString(R.string.con_sel_inv));
		}

		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		getListView().setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		getListView().setDividerHeight(1);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Saved for DisapearThread. Idle schedules a hide after 1000 ms, and any other
				// state shows the overlay.
				ContactsSelectActivity.this.scrollState = scrollState;
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					handler.removeCallbacks(disapearThread);
					handler.postDelayed(disapearThread, 1000);
				} else {
					txtOverlay.setVisibility(View.VISIBLE);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int countSize = Resource.CONTACTLIST.size();
				if (null == Resource.CONTACTLIST || null == txtOverlay)
					return;
				String get = "";
				if (countSize > 0) {
					// Takes the middle visible row: first 10 with 7 visible gives 10 + 3 = 13. The
					// first character of that item's first letter becomes the overlay text.
					if ((visibleItemCount >> 1) + firstVisibleItem < countSize) {
						get = Resource.CONTACTLIST.get(((visibleItemCount >> 1) + firstVisibleItem)).mContactFirstLetter;
					}
					if (get.length() >= 1) {
						tagLetter = get.substring(0, 1);
						txtOverlay.setText(tagLetter);
					}
				}
			}
		});
	}

	/**
	 * Scans from the start and returns the index of the first item whose non-empty
	 * mContactFirstLetter begins with s, ignoring case. It returns -1 when nothing matches or the
	 * list is empty. s is compared with one character, so an s longer than one character never
	 * matches.
	 */
	public int binSearch(List<ContactItem> list, String s) {
		int size = list.size();
		int position = 0;
		for (position = 0; position < size; position++) {
		   if((list.get(position).mContactFirstLetter != null)&&(list.get(position).mContactFirstLetter.length()>0)){
				if (s.equalsIgnoreCase("" + list.get(position).mContactFirstLetter.charAt(0))) {
					return position;
				}
			}
		}
		return position=-1;
	}

	private void registerClickHandlerForListview() {
		// Enables the list's text filter. No item click handler is set here.
		getListView().setTextFilterEnabled(true);
	}

	public String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * Returns the index of the first AllContactsOld entry whose "name" equals name exactly. It
	 * returns -1 for a null name or no match.
	 */
	public int getIndexFromName(String name) {
		int index = -1;
		if (name != null) {
			int count = AllContactsOld.size();
			for (int i = 0; i < count; i++) {
				String n = AllContactsOld.get(i).get("name");
				if (name.equals(n)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * A zero count disables confirm and leaves the select-all tag untouched. A positive count
	 * enables confirm and tags select-all with "yes", so its next press selects everything. The
	 * label text depends on type: 1 for invite, 2 for invite code, 3 for delete, anything else for
	 * complete.
	 */
	private void titleAlt(int count, int type) {
		if (count == 0) {
			setBtn(false);
			if (type == 1) {
				String str = getString(R.string.invite_friend_temp);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
			} else if (type == 2) {
				String str = getString(R.string.invite_code_temp);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");

			} else if (type == 3) {
				String str = getResources().getString(R.string.sms_delete);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");

			} else {
				String str = getString(R.string.complete);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
			}
		} else {
			setBtn(true);
			if (type == 1) {
				String str = getString(R.string.invite_friend_temp);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
				mSelectAllButton.setTag("yes");
			} else if (type == 2) {
				String str = getString(R.string.invite_code_temp);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
				mSelectAllButton.setTag("yes");

			} else if (type == 3) {
				String str = getResources().getString(R.string.sms_delete);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
				mSelectAllButton.setTag("yes");

			} else {
				String str = getString(R.string.complete);
				mConfirmButton.setText(str + "(" + count + ")");
				mSelectAllButton.setText("全选");
				mSelectAllButton.setTag("yes");
			}
		}
		// The checked counter always mirrors the count passed in, which callers take from
		// map.size().
		mCheckedContactsView.setText(String.valueOf(count));

	}

	Handler mHandler = new Handler() {
		// The bundle fields are read before the switch. Codes 111 and the progress codes carry no
		// payload, so those fields are simply null there.
		public void handleMessage(Message web) {
			int count;
			int wh = web.what;
			String namei = web.getData().getString("name");
			String ids = web.getData().getString("_id");
			String phone = web.getData().getString("phone");
			switch (wh) {
			case MSG_PROGRESS_DELETING:
				showProgressDialog(MSG_PROGRESS_DELETING);
				break;
			case MSG_PROGRESS_DELETING_COMPLETION:
				dismissProgressDialog(MSG_PROGRESS_DELETING_COMPLETION);
				break;
			case 111:
				titleAlt(0, type);
				break;
			// 222 unchecks: the contact id is removed from map. Because map is keyed by id, a
			// repeated id is counted only once.
			case 222:
				if (type == 1 || type == 2) {
					map.remove(ids);
					count = map.size();
				} else {
					map.remove(ids);
					count = map.size();
				}
				titleAlt(count, type);
				break;
			// 333 checks: invite modes store the phone number, and delete mode stores the name in
			// both map and mapName.
			case 333:
				if (type == 1 || type == 2) {
					map.put(ids, phone);
				} else {
					map.put(ids, namei);
					mapName.put(ids, namei);
				}
				count = map.size();
				titleAlt(count, type);
				break;
			}
		}
	};

	private OnClickListener mConfirmOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Delete mode asks for confirmation with the number of selected contacts. The negative
			// button, labelled ok, carries the delete, and the positive button does nothing.
			if (type == 3) {
				if (map.size() != 0) {
					AlertDialog.Builder builder = new Builder(ContactsSelectActivity.this);
					String title = getResources().getString(R.string.buttom_delete);
					builder.setTitle(title);
					String erweima = "将要删除" + map.size() + "位联系人?";
					builder.setMessage(erweima);
					builder.setNegativeButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Goes through mHandler, so the progress dialog is shown on the UI
							// thread.
							sendMessage(MSG_PROGRESS_DELETING);
							// The ConnectionService contacts observer is detached while deleting,
							// so it is not notified of each removal. It is re-attached once the
							// worker thread has finished.
							if (ConnectionService.contactObserver != null)
								getContentResolver().unregisterContentObserver(ConnectionService.contactObserver);
							// The worker thread iterates a copy of the selection, so later
							// UI-thread changes to map cannot reach it.
							final Map<String, Object> toDelete = new HashMap<String, Object>(map);
							new Thread(new Runnable() {
								@Override
								public void run() {
									deleteContactsById(toDelete);
									if (ConnectionService.contactObserver != null)
										getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, ConnectionService.contactObserver);
									// The completion message dismisses the dialog and finishes the
									// activity. Util.initContactsData then runs on the worker
									// thread.
									sendMessage(MSG_PROGRESS_DELETING_COMPLETION);
									Util.initContactsData(ContactsSelectActivity.this, 0);
								}
							}).start();
						}
					});

					builder.setPositiveButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.create().show();
				}
			} else if (type == 1 || type == 2) {
				if (map.size() != 0) {
					// Message text comes from the "invite_content" extra, and
					// InviteUtil.getInviteBody is the fallback when that extra is null or empty.
					String mRecommendInfo = getIntent().getStringExtra("invite_content");
					if (mRecommendInfo == null || mRecommendInfo.length() == 0) {
						mRecommendInfo = InviteUtil.getInviteBody();
					}
					// In SMS invite mode, the text after the first "/a" is compared with the
					// current user id and replaced when it differs. Example: "Join /a123" with id
					// 456 becomes "Join /a456".
					if(type==1&&mRecommendInfo!=null&&(mRecommendInfo.indexOf("/a"))>0){
						String yxId = UserData.getInstance().getId();
						String str = mRecommendInfo.substring((mRecommendInfo.indexOf("/a")+2), mRecommendInfo.length());
						if(!str.equals(yxId)){
							mRecommendInfo = mRecommendInfo.substring(0, mRecommendInfo.indexOf("/a"));
							StringBuilder bu=new StringBuilder();
							bu.append(mRecommendInfo).append("/a").append(yxId);
							mRecommendInfo = bu.toString();
						}
				}
					// Records how many recipients this send covers.
					UserBehaviorReport.getInstance().saveInt(
							"mkfee-sms-send"
							, map.size());
					StringBuilder sbphone = new StringBuilder();
					String deliminiterTag = ";";
					// samsung GT-I9 系列 和 小米2 的平台 联系人的分割符为 ","
					String manufacturer = android.os.Build.BRAND;
					String phone = android.os.Build.MODEL;
					if (manufacturer != null)
						manufacturer = manufacturer.replaceAll(" ", "");
					if (phone != null)
						phone = phone.replaceAll(" ", "");
					if (("samsung".equals(manufacturer) && phone != null && phone.contains("GT-I9")) || (phone.equalsIgnoreCase("MI2"))) {
						deliminiterTag = ",";
					}
					// Joins the stored phone numbers with the chosen separator, in map's iteration
					// order.
					for (String key : map.keySet()) {
						sbphone.append(map.get(key) + deliminiterTag);
					}
					String sendPhonesString = sbphone.toString();
					try {
						// Drops the trailing separator: "111;222;" becomes "111;222".
						if (sendPhonesString.endsWith(deliminiterTag)) {
							int len = sendPhonesString.lastIndexOf(deliminiterTag);
							sendPhonesString = sendPhonesString.substring(0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					InviteUtil.inviteFriend(ContactsSelectActivity.this, sendPhonesString, mRecommendInfo);
				}
			}
		}
	};

	private OnClickListener mSelectAllOnclickListener = new OnClickListener() {

		public void onClick(View v) {
			// map is cleared first, so select-all always rebuilds the selection from scratch.
			map.clear();
			String tag = mSelectAllButton.getTag().toString();
			String str = "";
			if (type == 3) {
				str = getResources().getString(R.string.sms_delete);
			} else if (type == 2) {
				str = getString(R.string.invite_code_temp);
			} else {
				str = getResources().getString(R.string.invite_friend_temp);
			}

			int count = adapter.AllContacts.size();
			// "yes" stores every adapter row, with the phone number for invite modes and the name
			// for delete mode, and flips the tag to "no". Any other tag clears everything and
			// flips it back to "yes".
			if (tag.equals("yes")) {
				if (type == 1 || type == 2) {
					for (int i = 0; i < count; i++) {
						ContactItem cItem = adapter.AllContacts.get(i);
						String id2 = cItem.mContactId;
						String phone = cItem.mContactPhoneNumber;
						map.put(id2, phone);
					}
				} else {
					for (int i = 0; i < count; i++) {
						ContactItem cItem = adapter.AllContacts.get(i);
						String id2 = cItem.mContactId;
						String phone = cItem.mContactName;
						map.put(id2, phone);
					}
				}
				mCheckedContactsView.setText((count + ""));
				mConfirmButton.setText(str + "(" + map.size() + ")");
				mSelectAllButton.setTag("no");
				mSelectAllButton.setText("全不选");
				adapter.allSelect(true);
				setBtn(true);
			} else {
				mCheckedContactsView.setText("0");
				map.clear();
				mapName.clear();
				mConfirmButton.setText(str + "(" + 0 + ")");
				mSelectAllButton.setTag("yes");
				mSelectAllButton.setText("全选");
				adapter.allSelect(false);
				setBtn(false);
			}
		}
	};

	/**
	 * Current selection, keyed by contact id. The delete worker and the confirm dialog count read
	 * this map.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Filled only through message 333 in delete mode.
	 */
	private Map<String, Object> mapName = new HashMap<String, Object>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				CustomLog.i("====:" + data.getData());
			}
		}
		// Finishes on any returned result. Only request 3 with RESULT_OK logs the returned data
		// URI.
		this.finish();
	}

	/**
	 * 0 until onCreate picks 1, 2 or 3 from the "status" extra.
	 */
	private int type = 0;

	public void setBtn(boolean flg) {
		mConfirmButton.setEnabled(flg);
		if (flg) {
			mConfirmButton.setBackgroundResource(R.drawable.btn_black_bg_green);
		} else {
			mConfirmButton.setBackgroundResource(R.drawable.btn_black_bg);
		}
	}

	/**
	 * Removes queued messages with the same code before sending, so at most one is pending. The
	 * freshly obtained message is not queued yet, so the removal cannot drop it.
	 */
	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	private void showProgressDialog(int what) {
		// Dismisses any previous dialog first, so only one progress dialog is on screen.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		switch (what) {
		case MSG_PROGRESS_DELETING:
			mProgressDialog.setMessage(getString(R.string.is_deleting_contacts));
			break;
		}

		mProgressDialog.show();
	}

	protected void dismissProgressDialog(int what) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// Completion also closes the activity.
		switch (what) {
		case MSG_PROGRESS_DELETING_COMPLETION:
			finish();
			break;
		}
	}

	/**
	 * delete contacts by its id
	 * 
	 * @param maps selected contacts keyed by contact id
	 */
	private void deleteContactsById(Map<String, Object> maps) {
		Set<String> keys = maps.keySet();
		for (String key : keys) {
			// Runs on the worker thread. Null or empty ids are skipped, and each id is passed to
			// ContactManager.delete on its own.
			if (key == null || "".equals(key))
				continue;
			int ret = ContactManager.delete(this, key);
			// Only a return value of 1 removes the matching item from the shared CONTACTLIST. The
			// break right after the removal stops iterating a list that has just changed.
			if (ret == 1) {
				for (ContactItem contactItem : Resource.CONTACTLIST) {
					if (key.equals(contactItem.mContactId)) {
						Resource.CONTACTLIST.remove(contactItem);
						break;
					}
				}
			}
		}
	}
}
