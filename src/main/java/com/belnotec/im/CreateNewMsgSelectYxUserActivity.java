/*
 * Lets the user pick one contact and opens MessageComposeActivity for them, passing along a text
 * draft or copies of an image pair when the launch intent asks for it. Two lists are built from
 * the shared Resource contact lists. yx_contact_list loads its first ten entries on the UI thread
 * and the rest on a worker thread. all_contact_list is built on another worker thread, keeps
 * mobile numbers only, and flags numbers found in the YxContactHelper map. Both builders post
 * message 2 to mHandler, which hands the list matching the adapter's mode to the adapter, while
 * onSwitched swaps lists directly; the adapter reports a selection as message 1.
 */
package com.belnotec.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.process.ImageProcess;
import com.belnotec.BaseListActivity;
import com.belnotec.R;
import com.belnotec.adapter.CreateNewMsgSelectYxUserAdapter;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.OnTitleSwitchListener;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class CreateNewMsgSelectYxUserActivity extends BaseListActivity implements OnTitleSwitchListener {
	private ListView listview;
	private CreateNewMsgSelectYxUserAdapter adapter;
	private TextView empty;
	private Button select_yex;
	/**
	 * Captured in onCreate and read later by startMessageComposeActivity for the extra_mime, body
	 * and extra_uri extras.
	 */
	private Intent intent = null;
	private WindowManager windowManager;// 用于显示A-Z字母提示
	private TextView mCurrentLetterView;
	/**
	 * Filled by gerAllYxUser from the UI thread and a worker thread, shown by the adapter, and
	 * cleared in onDestroy.
	 */
	private ArrayList<ContactItem> yx_contact_list = new ArrayList<ContactItem>();
	/**
	 * Filled by getAllUser on a worker thread and cleared in onDestroy.
	 */
	private ArrayList<ContactItem> all_contact_list = new ArrayList<ContactItem>();
	/**
	 * Runs on the thread that created the activity. Message 1 is a selection posted by the
	 * adapter, message 2 carries a "ys" flag choosing which list the adapter shows, and message 3
	 * sets the empty-view text.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A missing "yx_current_index" gives -1, which the confirm button answers with a
				// toast instead of opening the compose screen.
				currentItem = msg.getData().getInt("yx_current_index", -1);
				setBtn(true);
				break;
			case 2:
				// 显示所有联系人
				if (listview != null && adapter != null) {
					if (msg.getData().getBoolean("ys"))
						adapter.notifyDataSetChanged(true, yx_contact_list);
					else
						adapter.notifyDataSetChanged(false, all_contact_list);
				}

				break;
			case 3:
				if (empty != null)
					empty.setText("暂无数据");
				break;
			default:
				break;

			}

			super.handleMessage(msg);

		}

	};
	private View mAtoZLayout;
	private View mAtoZView;
	/**
	 * Index into adapter.getContactList(), set only by handler message 1; the confirm button stays
	 * disabled until that message arrives.
	 */
	private int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved first so the launch extras are available when a contact is confirmed.
		intent = getIntent();
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_msg_select_activity);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Needs windowManager from the line above to attach the letter overlay.
		populateFastClick();
		listview = (ListView) getListView();
		listview.setDividerHeight(1);
		// The adapter gets mHandler so it can post the chosen position back as message 1.
		adapter = new CreateNewMsgSelectYxUserAdapter(this, mHandler);
		listview.setAdapter(adapter);
		findViewById(R.id.select_cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		empty = (TextView) findViewById(android.R.id.empty);
		select_yex = (Button) findViewById(R.id.select_yex);
		select_yex.setEnabled(false);
		select_yex.setBackgroundResource(R.drawable.btn_black_bg);
		select_yex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentItem >= 0) {
					startMessageComposeActivity();
				} else {
					Toast.makeText(CreateNewMsgSelectYxUserActivity.this, "请选择邦邦掌柜联系人", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// tip
		findViewById(R.id.all_container_tip_delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.all_container_tip).setVisibility(View.GONE);
				// Persists the dismissal, so setSwitched stops showing the tip for the full list.
				UserData.getInstance().setCreateMsgTip(false);
				UserData.getInstance().saveUserInfo();
			}
		});
		moveLeft();
		((TextView) findViewById(R.id.sys_title_txt)).setText("邦邦掌柜");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isFinishing()) {
					finish();
				}

			}
		});
		yx_contact_list.clear();
		// Loads the first initIndex entries synchronously so the list has content at once; with 25
		// entries, indices 0 to 9 load here and 10 to 24 on the thread below.
		gerAllYxUser(0);
		if (Resource.ACTIVITY_YX_CONTACTLIST.size() > initIndex) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					gerAllYxUser(initIndex);
				}
			}).start();
		}
		// Checks only the synchronous first batch; the background load can still add entries
		// afterwards.
		if (yx_contact_list.size() == 0) {
			mHandler.sendEmptyMessage(3);
		}

		// The full list is built off the UI thread and announced through message 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getAllUser();

			}
		}).start();

	}

	/**
	 * Attaches the letter view straight to the window manager rather than the layout, so onDestroy
	 * has to remove it. The flags keep the overlay from taking focus or touches, so the list
	 * underneath still receives them.
	 */
	private void populateFastClick() {
		try {
			mCurrentLetterView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_popup_char_hint, null);
			mCurrentLetterView.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(mCurrentLetterView, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each contact, fineContactIDByPhoneNumber gives the contact's numbers. A null result
	 * skips the contact, an empty list falls back to the item's own number, and otherwise one
	 * entry is made per number. Only numbers passing checkMobilephone are kept, and each is marked
	 * with mContactIsYxUser "1" when the getYxList map has it as a key. Synchronized with
	 * gerAllYxUser on the activity.
	 */
	public synchronized void getAllUser() {
		HashMap<String, String[]> map = null;
		try {
			map = YxContactHelper.getInstance().getYxList(this);

			ArrayList<String> mobile_number = null;
			for (ContactItem item : Resource.ACTIVITY_CONTACTLIST) {
				mobile_number = ContactHelper.fineContactIDByPhoneNumber(this, item.mContactId);
				if (mobile_number == null) {
					continue;
				}
				if (mobile_number.size() == 0) {
					if (TelephoneNumberUtil.checkMobilephone(item.mContactPhoneNumber)) {
						ContactItem newItem = new ContactItem();
						newItem.mContactPhoneNumber = item.mContactPhoneNumber;
						newItem.mContactName = item.mContactName;
						newItem.mContactId = item.mContactId;
						newItem.mContactFirstLetter = item.mContactFirstLetter;
						if (item.mContactUserHeader != null)
							newItem.mContactUserHeader = item.mContactUserHeader;
						if (map != null && map.containsKey(item.mContactPhoneNumber)) {
							newItem.mContactIsYxUser = "1";
						}
						all_contact_list.add(newItem);
					} else {
						continue;
					}

				} else {
					for (int i = 0; i < mobile_number.size(); i++) {
						if (!TelephoneNumberUtil.checkMobilephone(mobile_number.get(i))) {
							continue;
						}
						ContactItem newItem = new ContactItem();
						newItem.mContactPhoneNumber = mobile_number.get(i);
						newItem.mContactName = item.mContactName;
						newItem.mContactId = item.mContactId;
						newItem.mContactFirstLetter = item.mContactFirstLetter;
						if (item.mContactUserHeader != null)
							newItem.mContactUserHeader = item.mContactUserHeader;
						if (map != null && map.containsKey(newItem.mContactPhoneNumber)) {
							newItem.mContactIsYxUser = "1";
						}
						all_contact_list.add(newItem);
					}

				}
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
		if (map != null) {
			map.clear();
		}
		// Refreshes the adapter only while it shows the full list; otherwise the list reaches the
		// adapter through setSwitched.
		if (adapter != null && !adapter.isYx()) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putBoolean("ys", false);
			msg.what = 2;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Size of the batch gerAllYxUser loads on the UI thread in onCreate.
	 */
	private int initIndex = 10;
	// 客服联系人只添加一次
	private boolean addHelp = true;

	/**
	 * With index 0 the loop stops at initIndex; any other index runs to the end of
	 * Resource.ACTIVITY_YX_CONTACTLIST. A null number lookup skips the entry, and an empty lookup
	 * copies the entry with its own number. Otherwise one copy is added for each looked-up number
	 * that isYxUsr accepts.
	 */
	public synchronized void gerAllYxUser(int index) {
		for (int k = index; k < Resource.ACTIVITY_YX_CONTACTLIST.size(); k++) {
			if (index == 0 && initIndex == k)
				break;
			ContactItem item = null;
			ArrayList<String> mobile_number = null;
			item = Resource.ACTIVITY_YX_CONTACTLIST.get(k);
			// The first entry whose number is 8000 is added itself, without a copy or number
			// lookup; later ones take the normal path.
			if (addHelp && item.mContactPhoneNumber.equals("8000")) {
				addHelp = false;
				yx_contact_list.add(item);
			} else {

				mobile_number = ContactHelper.fineContactIDByPhoneNumber(this, item.mContactId);
				if (mobile_number == null) {
					continue;
				}
				if (mobile_number.size() == 0) {
					ContactItem newItem = new ContactItem();
					newItem.mContactPhoneNumber = item.mContactPhoneNumber;
					newItem.mContactName = item.mContactName;
					newItem.mContactId = item.mContactId;
					newItem.mContactFirstLetter = item.mContactFirstLetter;
					if (item.mContactUserHeader != null)
						newItem.mContactUserHeader = item.mContactUserHeader;
					yx_contact_list.add(newItem);

				} else {
					for (int i = 0; i < mobile_number.size(); i++) {
						if (!YxContactHelper.getInstance().isYxUsr(this, mobile_number.get(i)))
							continue;
						ContactItem newItem = new ContactItem();
						newItem.mContactPhoneNumber = mobile_number.get(i);
						newItem.mContactName = item.mContactName;
						newItem.mContactId = item.mContactId;
						newItem.mContactFirstLetter = item.mContactFirstLetter;
						if (item.mContactUserHeader != null)
							newItem.mContactUserHeader = item.mContactUserHeader;
						yx_contact_list.add(newItem);
					}

				}
			}
		}
		// Posts message 2 only in Yx mode, so the UI thread hands the adapter yx_contact_list.
		if (adapter != null && adapter.isYx()) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putBoolean("ys", true);
			msg.what = 2;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}

	private void startMessageComposeActivity() {
		// currentItem indexes whichever list the adapter holds at this moment.
		ContactItem item = (ContactItem) adapter.getContactList().get(currentItem);
		// For number 8000 with an extra_mime other than 1, only a toast is shown and nothing is
		// launched.
		if (item.mContactPhoneNumber.equals("8000") && intent.hasExtra("extra_mime")
				&& intent.getIntExtra("extra_mime", 2) != 1) {
			Toast.makeText(this, "邦邦掌柜客服仅能接收文字或表情信息", Toast.LENGTH_SHORT).show();
		} else {
			Intent it = new Intent(this, MessageComposeActivity.class);
			it.putExtra("contact_name", item.mContactName);
			// A stored number of 4000000000 is sent as 8000.
			it.putExtra("recipient_number", item.mContactPhoneNumber.equals("4000000000") ? "8000" : item.mContactPhoneNumber);
			it.putExtra("contact_id", item.mContactId);
			if (intent.hasExtra("extra_mime")) {
				// Mime 1 forwards body as draft text, and mime 2 treats body and extra_uri as file
				// paths; any other value adds neither.
				int extra_mine = intent.getIntExtra("extra_mime", 1);
				if (extra_mine == 1) {
					it.putExtra("message_draft", intent.getStringExtra("body"));
				} else if (extra_mine == 2) {
					String body = intent.getStringExtra("body");
					String extra_uri = intent.getStringExtra("extra_uri");
					String suffixName = ImageProcess.getInstance().getSuffixName(body);
					// If getSuffixName returns ".jpg", the thumbnail copy gets ".thumb.jpg" and
					// the full image ".jpg", both named from the recipient number.
					String newSuffixName = ".thumb" + suffixName;
					String targetBodyPath = ImageProcess.getInstance().createImageFileName(item.mContactPhoneNumber,
							newSuffixName);
					String targetPath = ImageProcess.getInstance().createImageFileName(item.mContactPhoneNumber, suffixName);
					// Reset before the two copies. Both copies run even when the first fails, and
					// either failure stops the launch.
					copyFailed = false;
					nioTransferCopy(body, targetBodyPath);
					nioTransferCopy(extra_uri, targetPath);
					if (copyFailed) {
						Toast.makeText(this, "图片复制失败", Toast.LENGTH_SHORT).show();
						return;
					}

					it.putExtra("body", targetBodyPath);
					it.putExtra("extra_uri", targetPath);
				}
			}
			startActivity(it);
			// Takes the picker off the back stack once the compose screen is started.
			finish();

		}

	}

	// Set by nioTransferCopy when a copy does not complete.
	private boolean copyFailed = false;

	/*
	 * 利用NIO存储之间复制文件
	 */
	private void nioTransferCopy(String source, String target) {
		FileChannel in = null;
		FileChannel out = null;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;

		try {
			// Copies the whole source with FileChannel.transferTo from position 0 for in.size()
			// bytes; a missing source or an unwritable target throws and sets copyFailed.
			inStream = new FileInputStream(source);
			outStream = new FileOutputStream(target);
			in = inStream.getChannel();
			out = outStream.getChannel();
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			copyFailed = true;
			e.printStackTrace();
		} finally {
			// Errors while closing also set copyFailed.
			try {
				if (inStream != null)
					inStream.close();
				if (in != null)
					in.close();
				if (outStream != null)
					outStream.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				copyFailed = true;
				e.printStackTrace();
			}
		}
	}

	/**
	 * true enables the confirm button with the green background; false disables it with the plain
	 * one.
	 */
	public void setBtn(boolean b) {
		select_yex.setEnabled(b);
		if (b) {
			select_yex.setBackgroundResource(R.drawable.btn_black_bg_green);
		} else {
			select_yex.setBackgroundResource(R.drawable.btn_black_bg);
		}
	}

	/**
	 * Clears the highlight on every letter of the A-Z bar; called whenever the list is switched.
	 */
	public void setTransparent() {
		int count = ((LinearLayout) mAtoZLayout).getChildCount();
		for (int i = 0; i < count; i++) {
			((ViewGroup) mAtoZLayout).getChildAt(i).setBackgroundResource(R.drawable.transparent);
		}
	}

	/**
	 * Touches on mAtoZView are matched against the hit rectangles of the A-Z bar's children; count
	 * is read once here, so children added later are not checked.
	 */
	public void moveLeft() {
		mAtoZLayout = this.findViewById(R.id.kc_a_z);
		mAtoZView = this.findViewById(R.id.aazz);
		final int count = ((LinearLayout) mAtoZLayout).getChildCount();

		mAtoZView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				View child = (View) v;
				Rect r = new Rect();
				child.getHitRect(r);
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int i = 0; i < count; i++) {

						View va = ((ViewGroup) mAtoZLayout).getChildAt(i);
						va.getHitRect(r);

						if (r.contains(x, y)) {
							showUpLetter(va);
							return true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					for (int i = 0; i < count; i++) {

						View va = ((ViewGroup) mAtoZLayout).getChildAt(i);
						va.getHitRect(r);

						if (r.contains(x, y)) {
							showUpLetter(va);
							return true;
						}
					}
					// Returning false from ACTION_DOWN when no letter was hit means the view
					// receives no further events from that gesture.
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Lifting the finger restores the bar's normal background.
					mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_normal);
				}
				return false;
			}
		});
	}

	/**
	 * Shows the child's tag letter in the overlay for 700 ms, highlights the bar, and scrolls to
	 * the position Util.binSearch finds for that letter in the adapter's current list. A result of
	 * -1 means no match and leaves the list where it is.
	 */
	private void showUpLetter(View va) {

		String mCurrentLetter = (String) va.getTag();

		mCurrentLetterView.setText(mCurrentLetter);
		mCurrentLetterView.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCurrentLetterView.setVisibility(View.INVISIBLE);

			}
		}, 700);

		mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_pressed);

		int localPosition;

		localPosition = Util.binSearch(adapter.getContactList(), mCurrentLetter);

		if (localPosition != -1) {
			listview.setSelection(localPosition);
		}

	}

	@Override
	protected void onDestroy() {
		yx_contact_list.clear();
		all_contact_list.clear();
		if (mCurrentLetterView != null) {
			// The overlay was added to the window manager directly, so it has to be removed here
			// or its window outlives the activity.
			windowManager.removeView(mCurrentLetterView);
		}

		super.onDestroy();
	}

	/**
	 * 组开关回调
	 */
	@Override
	public void onSwitched(boolean isSwitchOn) {
		setSwitched(isSwitchOn);
	}

	/**
	 * Both branches disable the confirm button and clear the A-Z highlight before swapping the
	 * adapter's list. The tip appears for the full list only while UserData still asks for it.
	 */
	public void setSwitched(boolean isSwitchOn) {
		if (isSwitchOn) {
			// 显示邦邦掌柜联系人
			findViewById(R.id.all_container_tip).setVisibility(View.GONE);
			setBtn(false);
			setTransparent();
			adapter.notifyDataSetChanged(true, yx_contact_list);

		} else {
			if (UserData.getInstance().isCreateMsgTip())
				findViewById(R.id.all_container_tip).setVisibility(View.VISIBLE);
			setBtn(false);
			setTransparent();
			adapter.notifyDataSetChanged(false, all_contact_list);

		}
	}

}
