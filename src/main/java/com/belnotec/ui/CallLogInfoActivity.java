/*
 * Shows the detail screen for one phone number, either a saved contact or an unknown caller,
 * opened from the call log (extra "onResult" 0) or from search (1 to 3). onCreate registers a
 * broadcast receiver, binds the views, reads the number, contact id and isYx extras, and then runs
 * initDate. initDate builds the header, the number list, the invite or free-call area and, for
 * call-log launches, the call history tab. The handlers share the fields phoneNumber, contactId,
 * item, numberlist_data and isYxContacts. When a contact insert or edit screen returns, reSet is
 * raised, and the next refresh broadcast runs initDate again. The delete actions update the system
 * data and the shared Resource lists, then close the screen.
 */
package com.belnotec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.R;
import com.belnotec.adapter.ContactInfoCalllogAdapter;
import com.belnotec.adapter.LinkManDetailAdapter;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactManager;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.im.ImUtil;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.tools.CursorHelper;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.CpuUtil;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.RecordUtil;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.ArrayList;

public class CallLogInfoActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Launch mode from the "onResult" extra. 0 sets blRecord and 1 to 3 set blSearch; any other
	 * value leaves both false. It also picks the menu items and decides whether the call history
	 * tab is built.
	 */
	private int Result = -1;
	/**
	 * Saved contact row id. -1 means the number has no contact, which puts initDate and
	 * initInfoList into unknown-caller mode.
	 */
	private int contactId = -1;
	public LinearLayout add_contacts, info_layout, calllog_layout,
			image_free_layout;
	public Button contact_button, calllog_button, button_invite;
	public TextView contact_line, callog_line;
	public ListView phone_list, call_log_list;
	public ImageView user_detail_image;
	public TextView user_detail_name;
	public LinearLayout nameLinearLayout_sign, set_back_fh;
	public TextView signEditText;
	private LinearLayout button_layout;
	private String phoneNumber;
	public ImageButton image_free_voice, image_free_im;
	/**
	 * Chooses between the invite button and the free call/IM layout. It comes from the isYx extra,
	 * is forced true for the two special numbers, or is looked up with YxContactHelper.isYxUsr.
	 */
	public boolean isYxContacts = false;
	/**
	 * blRecord and blSearch only choose which behavior counter call() increments.
	 */
	public boolean blRecord = false;
	public boolean blSearch = false;
	/**
	 * Raised by onActivityResult after the insert or edit contact screen returns. The refresh
	 * broadcast reloads the screen only while this is true, then clears it.
	 */
	public boolean reSet = false;
	/**
	 * Rows shown in phone_list. For saved contacts this list is replaced by the CursorHelper
	 * result. With more than one row, the invite button offers a choice of numbers.
	 */
	private ArrayList<ContactItem> numberlist_data = new ArrayList<ContactItem>();
	private ContactInfoCalllogAdapter logAdapter;
	private ArrayList<String> phoneList;
	/**
	 * Numbers from YxContactHelper for a saved contact, used for the signature lookup and
	 * multi-number IM. It stays null for unknown callers.
	 */
	private ArrayList<String> yxPhoneList;
	/**
	 * Contact matched in Resource.ACTIVITY_CONTACTLIST by findContactHead. It can be null, and
	 * every reader falls back to a default name.
	 */
	private ContactItem item;
	private ImageView linkMan_add_img, linkMan_edit_img;
	private CustomToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_activity);
		mToast = new CustomToast(this);
		// Registered here and unregistered in onDestroy. reset_call_info only redraws the call log
		// adapter, while refreshlistaction may rebuild the whole screen.
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.belnotec.reset_call_info");
		ift.addAction("com.belnotec.refreshlistaction");
		registerReceiver(br, ift);
		// Views must be bound before initDate runs, because initDate reads them all.
		initContentView();
		Result = getIntent().getIntExtra("onResult", -1);
		switch (Result) {
		case 0:
			blRecord = true;
			phoneNumber = getIntent().getStringExtra("phone");
			contactId = getIntent().getIntExtra("_id", -1);
			if (getIntent().hasExtra("isYx"))
				isYxContacts = getIntent().getBooleanExtra("isYx", false);
			break;

		case 1:
		case 2:
		case 3:
			blSearch = true;
			phoneNumber = getIntent().getStringExtra("phone");
			contactId = getIntent().getIntExtra("_id", -1);
			if (getIntent().hasExtra("isYx"))
				isYxContacts = getIntent().getBooleanExtra("isYx", false);
			break;
		}

		// phoneNumber comes only from the switch above, so initDate expects onResult to be between
		// 0 and 3.
		initDate();
	}

	/**
	 * Rebuilds the whole screen and is called again from the receiver, so listeners are set anew
	 * each time. Example: with phone "8000", the special branch hides both contact icons, matches
	 * the header by phone 8000 and uses fixed defaults when no entry exists. Any other number with
	 * contactId 12 takes the saved-contact branch, which shows the edit icon and loads contact
	 * 12's numbers.
	 */
	public void initDate() {

		if (phoneNumber.equals("4001234567") || phoneNumber.equals("8000")) {
			linkMan_add_img.setVisibility(View.GONE);
			linkMan_edit_img.setVisibility(View.GONE);
			// contactId is passed as null, so findContactHead matches by phone only.
			item = findContactHead(null, "8000");
			if (item != null) {
				if (item.mContactUserHeader != null) {
					user_detail_image.setBackgroundDrawable(null);
					user_detail_image.setImageDrawable(item.mContactUserHeader);
				}
			}
			user_detail_name.setText(item != null ? item.mContactName : "邦邦掌柜客服");
			// 0 is the value of View.VISIBLE.
			nameLinearLayout_sign.setVisibility(0);
			signEditText.setText(item != null ? item.mSign : "若您在使用中需要帮助,请联系我!");
			add_contacts.setTag(phoneNumber);
			// Marking these numbers as Yx shows the free call/IM layout instead of the invite
			// button.
			isYxContacts = true;
		} else {
			if (contactId > -1) {
				linkMan_add_img.setVisibility(View.GONE);
				// With the edit icon visible, a tap on add_contacts opens the update screen
				// instead of insert.
				linkMan_edit_img.setVisibility(View.VISIBLE);
				if (!isYxContacts)
					isYxContacts = YxContactHelper.getInstance().isYxUsr(
							CallLogInfoActivity.this, phoneNumber);
				
				phoneList = ContactHelper.fineContactIDByPhoneNumber(this,
						String.valueOf(contactId));
				// The list always holds at least the dialed number when the contact lookup returns
				// null or nothing.
				if (phoneList == null)
					phoneList = new ArrayList<String>();
				if (phoneList.size() <= 0)
					phoneList.add(phoneNumber);
				
				yxPhoneList = YxContactHelper.getInstance().getPhoneNumberByContactID(this, contactId+"", phoneNumber);
			} else {
				if (phoneList == null)
					phoneList = new ArrayList<String>();
				// For an unknown caller, the list holds the dialed number.
				phoneList.add(phoneNumber);
				
				linkMan_add_img.setVisibility(View.VISIBLE);
				linkMan_edit_img.setVisibility(View.GONE);
			}
			
			// The saved-contact branch already checked this, so here the lookup only runs when it
			// is still false.
			if(!isYxContacts)
				isYxContacts = YxContactHelper.getInstance().isYxUsr(CallLogInfoActivity.this, phoneNumber);

			// The order matters: StrangerFunction writes the unknown label as the name, and
			// ContactFunction then overwrites it with the contact's name when one is found.
			StrangerFunction();
			ContactFunction(yxPhoneList);
		}
		// In both tab handlers, the chosen tab gets black text and line color 1, the other tab
		// gets grey text and line color 2, and only the matching layout stays visible.
		contact_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact_button.setText(Html
						.fromHtml("<font color=#000000>联系人详情</font>"));
				contact_line.setBackgroundColor(getResources().getColor(
						R.color.button_line_1));
				calllog_button.setText(Html
						.fromHtml("<font color=#515050>通话记录</font>"));
				callog_line.setBackgroundColor(getResources().getColor(
						R.color.button_line_2));
				info_layout.setVisibility(View.VISIBLE);
				calllog_layout.setVisibility(View.GONE);
			}
		});

		calllog_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calllog_button.setText(Html
						.fromHtml("<font color=#000000>通话记录</font>"));
				callog_line.setBackgroundColor(getResources().getColor(
						R.color.button_line_1));
				contact_button.setText(Html
						.fromHtml("<font color=#515050>联系人详情</font>"));
				contact_line.setBackgroundColor(getResources().getColor(
						R.color.button_line_2));
				info_layout.setVisibility(View.GONE);
				calllog_layout.setVisibility(View.VISIBLE);
			}
		});
		initInfoList();
		InviteButton(isYxContacts);

		// Only call-log launches show the tab row and load the history. Other launches see just
		// the contact details.
		if (Result == 0) {
			button_layout.setVisibility(View.VISIBLE);
			initInfoCalllogList();
			getInfoCalllog();
		} else {
			button_layout.setVisibility(View.GONE);
		}
		// Runs last, so the icons match the final isYxContacts value after every lookup above.
		initFreeButton(isYxContacts);

	}

	/**
	 * Loads the number's call history off the UI thread. The adapter is redrawn by the receiver's
	 * reset_call_info branch.
	 */
	public void getInfoCalllog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RecordUtil.getCallLog(CallLogInfoActivity.this, phoneNumber);
			}
		}).start();
	}

	/**
	 * The add_contacts tag holds the number, or the unknown label when the number is empty. The
	 * click handler, menu item 4 and the delete-records action all read this tag. The click
	 * handler chooses insert or update by checking which contact icon is visible.
	 */
	private void StrangerFunction() {
		if (phoneNumber != null && phoneNumber.length() > 0)
			add_contacts.setTag(phoneNumber);
		else
			add_contacts.setTag(getResources()
					.getString(R.string.phone_type_wz));
		user_detail_name.setText(getResources()
				.getString(R.string.phone_type_wz));
		add_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMan_add_img.getVisibility() == View.VISIBLE) {
					ContactHelper.insertContact(CallLogInfoActivity.this,
							add_contacts.getTag().toString());
				} else if (linkMan_edit_img.getVisibility() == View.VISIBLE) {
					ContactHelper.updateContact(CallLogInfoActivity.this,
							contactId + "");
				}
			}
		});
	}

	public void initInfoCalllogList() {
		logAdapter = new ContactInfoCalllogAdapter(this);
		call_log_list.setAdapter(logAdapter);
		call_log_list
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.transparent));
		// A transparent cache color hint keeps the list background from turning dark while it
		// scrolls.
		call_log_list.setCacheColorHint(Color.TRANSPARENT);
		call_log_list.setSelected(false);
		call_log_list.setFocusable(false);
		call_log_list.setPressed(false);
		call_log_list.setSelected(false);
	}

	/**
	 * A saved contact gets all its detail rows from CursorHelper, with the name looked up by
	 * phone. Otherwise one row is built by hand. For an ordinary unknown number, the type is the
	 * unknown label and the region comes from LocalNameFinder, falling back to the unknown label
	 * when that returns an empty string.
	 */
	public void initInfoList() {
		numberlist_data.clear();
		if (contactId > -1) {
			// This replaces the cleared list with the helper's own list, so the cast expects an
			// ArrayList.
			numberlist_data = (ArrayList<ContactItem>) CursorHelper
					.allDetailData(this, contactId + "",
							ContactHelper.getNameByPhone(this, phoneNumber),
							phoneNumber);
		} else {
			ContactItem conItem = new ContactItem();
			if (phoneNumber.equals("4001234567") || phoneNumber.equals("8000")) {
				conItem.mContactName = "邦邦掌柜客服";
				conItem.mContactPhoneNumber = "4001234567";
				conItem.mContactType = "固话";
				conItem.mContactBelongTo = "上海";
			} else {
				conItem.mContactType = getResources().getString(
						R.string.phone_type_wz);
				conItem.mContactPhoneNumber = phoneNumber;
				conItem.mContactBelongTo = LocalNameFinder.getInstance()
						.findLocalName(phoneNumber, false);
				if (conItem.mContactBelongTo.length() <= 0)
					conItem.mContactBelongTo = getResources().getString(
							R.string.phone_type_wz);
			}
			numberlist_data.add(conItem);
		}
		LinkManDetailAdapter phoneAdapter = new LinkManDetailAdapter(this,
				numberlist_data);
		phone_list.setAdapter(phoneAdapter);
		phone_list
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.transparent));
		phone_list.setCacheColorHint(Color.TRANSPARENT);
		phone_list.setSelected(false);
		phone_list.setFocusable(false);
		phone_list.setPressed(false);
		phone_list.setSelected(false);
		phoneAdapter.notifyDataSetChanged();

	}

	/**
	 * Yx users get the free call/IM layout. Other users get the invite button, whose click handler
	 * works in steps. With several rows, it collects the mobile numbers: two or more open a
	 * picker, exactly one is sent at once. Zero numbers, or a single row, fall through to the
	 * tagged number, which must also pass checkMobilephone.
	 */
	public void InviteButton(boolean isYx) {
		if (isYx) {
			button_invite.setVisibility(View.GONE);
			image_free_layout.setVisibility(View.VISIBLE);
		} else {
			image_free_layout.setVisibility(View.GONE);
			button_invite.setVisibility(View.VISIBLE);
			button_invite.setTag(phoneNumber);
			button_invite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(numberlist_data.size() > 1) {//是否是联系人 选择发送
						ArrayList<String> ps = new ArrayList<String>();
						for(ContactItem itemx : numberlist_data) {
							if(TelephoneNumberUtil.checkMobilephone(itemx.mContactPhoneNumber))
								ps.add(itemx.mContactPhoneNumber);
						}
						if(ps.size() > 1) {
							// setItems needs an array, and the array must be final so the item
							// listener can index it with which.
							final String[] invitePhone = new String[ps.size()];
							for(int i = 0 ; i < ps.size() ; i++) {
								invitePhone[i] = ps.get(i);
							}
							new AlertDialog.Builder(CallLogInfoActivity.this).setTitle(item != null ? item.mContactName : getResources()
									.getString(R.string.phone_type_wz)).setItems(invitePhone, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											InviteUtil.sendInviteSms(CallLogInfoActivity.this, invitePhone[which]);
										}
									}).setPositiveButton(
									getResources().getString(R.string.btn_no),
									null).create().show();
							return;
						} else if (ps.size() == 1) {
							InviteUtil.sendInviteSms(CallLogInfoActivity.this, ps.get(0));
							return;
						}
					}
					// Reached when numberlist_data has one row or has no mobile number.
					if (v.getTag() != null) {
						String p = v.getTag().toString();
						if (TelephoneNumberUtil.checkMobilephone(p))
							InviteUtil.sendInviteSms(CallLogInfoActivity.this, p);
						else
							mToast.show("非手机号码不能邀请", Toast.LENGTH_SHORT);
					} else {
						mToast.show("邀请号码错误", Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * The parameter shadows the phoneList field; initDate passes yxPhoneList. The header comes
	 * from the list entry with this contactId. The signature comes from the first mobile number
	 * whose signature is non-empty, and the return stops the search there.
	 */
	private void ContactFunction(ArrayList<String> phoneList) {
		item = findContactHead(contactId + "", null);
		if (item != null && item.mContactUserHeader != null) {
			user_detail_image.setBackgroundDrawable(null);
			user_detail_image.setImageDrawable(item.mContactUserHeader);
		}
		user_detail_name.setText(item != null ? item.mContactName
				: getResources().getString(R.string.phone_type_wz));
		if(phoneList != null && phoneList.size() > 0) {
			for(String phone : phoneList) {
				if(TelephoneNumberUtil.checkMobilephone(phone)) {
					String sign = YxContactHelper.getInstance().getSignByNumber(CallLogInfoActivity.this, phone);
					if(sign != null && sign.length() > 0) {
						nameLinearLayout_sign.setVisibility(0);
						signEditText.setText(sign);
						return;
					}
				}
			}
		}
	}

	private void initContentView() {
		set_back_fh = (LinearLayout) findViewById(R.id.set_back_fh);
		set_back_fh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard keeps a second tap from calling finish twice while the screen is
				// closing.
				if (!CallLogInfoActivity.this.isFinishing())
					finish();
			}
		});
		add_contacts = (LinearLayout) findViewById(R.id.add_contacts);
		user_detail_image = (ImageView) findViewById(R.id.user_detail_image);
		user_detail_name = (TextView) findViewById(R.id.user_detail_name);
		nameLinearLayout_sign = (LinearLayout) findViewById(R.id.nameLinearLayout_sign);
		signEditText = (TextView) findViewById(R.id.signEditText);
		button_invite = (Button) findViewById(R.id.button_invite);
		image_free_layout = (LinearLayout) findViewById(R.id.image_free_layout);
		image_free_voice = (ImageButton) findViewById(R.id.image_free_voice);
		image_free_voice.setOnClickListener(this);
		image_free_im = (ImageButton) findViewById(R.id.image_free_im);
		image_free_im.setOnClickListener(this);
		info_layout = (LinearLayout) findViewById(R.id.info_layout);
		calllog_layout = (LinearLayout) findViewById(R.id.calllog_layout);
		contact_button = (Button) findViewById(R.id.contact_button);
		calllog_button = (Button) findViewById(R.id.calllog_button);
		contact_line = (TextView) findViewById(R.id.contact_line);
		callog_line = (TextView) findViewById(R.id.callog_line);
		phone_list = (ListView) findViewById(R.id.phone_list);
		call_log_list = (ListView) findViewById(R.id.call_log_list);
		button_layout = (LinearLayout) findViewById(R.id.button_layout);
		linkMan_add_img = (ImageView) findViewById(R.id.linkMan_add_img);
		linkMan_edit_img = (ImageView) findViewById(R.id.linkMan_edit_img);
	}

	/**
	 * Scans Resource.ACTIVITY_CONTACTLIST and returns the first match, or null. A non-empty id
	 * takes priority and the phone is ignored. The phone is used only when the id is null or
	 * empty. Both empty means no match. For unknown callers, ContactFunction passes "-1", which
	 * only matches an entry whose id is "-1".
	 */
	public synchronized ContactItem findContactHead(String contactId,
			String phone) {
		ContactItem newItem = null;
		for (ContactItem item : Resource.ACTIVITY_CONTACTLIST) {
			if (contactId != null && contactId.length() > 0) {
				if (item.mContactId.equals(contactId)) {
					newItem = item;
					break;
				}
			} else if (phone != null && phone.length() > 0) {
				if (item.mContactPhoneNumber.equals(phone)) {
					newItem = item;
					break;
				}
			}
		}
		return newItem;
	}

	/**
	 * Reloads nothing by itself. It only raises reSet, so the next refreshlistaction broadcast
	 * rebuilds the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Resource.INSERTCONTACT == requestCode) {
			this.reSet = true;
		} else if (Resource.UPDATECONTACT == requestCode) {
			this.reSet = true;
		}
	}

	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.belnotec.reset_call_info")) {
				if (logAdapter != null)
					logAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("com.belnotec.refreshlistaction")) {
				// With this guard, refresh broadcasts sent for other reasons, such as
				// removeContactById, do not reload the screen unless a contact was inserted or
				// edited here.
				if (reSet) {
					initDate();
					reSet = false;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate. Without it, the receiver would leak after
		// the activity ends.
		unregisterReceiver(br);
		blRecord = false;
		blSearch = false;
		reSet = false;
		numberlist_data.clear();
	}

	/**
	 * The special numbers always dial 4001234567 with Operate.UNKNOW. Other numbers increment one
	 * behavior counter, chosen by launch mode (call log, then search, else contact), and then
	 * place a straight call.
	 */
	private void call(boolean isCpuFreq) {
		if (phoneNumber.equals("8000") || phoneNumber.equals("4001234567")) {
			CallPrepareUtil.callEntrance(this, "4001234567", Operate.UNKNOW,
					isCpuFreq);
		} else {
			if (blRecord)
				UserBehaviorReport.getInstance().saveInt("calllog_free", 1);
			else if (blSearch)
				UserBehaviorReport.getInstance().saveInt("tsearch_detail_call_f", 1);
			else
				UserBehaviorReport.getInstance().saveInt("contact_free", 1);
			CallPrepareUtil.callEntrance(this, phoneNumber,
					Operate.STRAIGHE_CALL, isCpuFreq);
		}
	}

	@Override
	public void onClick(View v) {
		// The network type chooses the call mode: types 1 and 3 place a straight call, type 2
		// places a back call, and any other type does nothing.
		if (v.getId() == R.id.image_free_voice) {
			switch (NetUtil.getSelfNetworkType(this)) {
			case 1:
			case 3:
				CallPrepareUtil.callEntrance(this, phoneNumber,
						Operate.STRAIGHE_CALL, true);
				break;
			case 2:
				CallPrepareUtil.callEntrance(this, phoneNumber,
						Operate.BACK_CALL, true);
				break;
			default:
				break;
			}
		} else if (v.getId() == R.id.image_free_im) {
			// IM needs a network connection. The special numbers open chat with "8000". A saved
			// contact with Yx numbers opens the multi-number chat. A Yx unknown caller opens chat
			// with the number as the name, since the header shows only the unknown label. Anyone
			// else gets a toast.
			if(NetUtil.checkNet(this)) {
				if (phoneNumber.equals("4001234567") || phoneNumber.equals("8000")) {
					ImUtil.toSendMessageActivity(this, item != null ? item.mContactName
							: user_detail_name.getText().toString(), contactId+"","8000");
				} else if(item != null && yxPhoneList != null && yxPhoneList.size() > 0) {
					ImUtil.listToSendMessageActivity(this, yxPhoneList, item.mContactName, contactId+"");
				} else if(isYxContacts){
					String namex = user_detail_name.getText().toString();
					if(namex.equals(getResources().getString(R.string.phone_type_wz)))
						namex = phoneNumber;
					ImUtil.toSendMessageActivity(this, namex, contactId+"",phoneNumber);
				} else
					mToast.show("对方非邦邦用户不能使用此功能", Toast.LENGTH_SHORT);
					
			}else {
				mToast.show("暂无网络,请先设置网络!",Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * With network types 1 and 3, the voice icon depends on CpuUtil.isCpuFreq. Type 2 and any
	 * other type show the disabled voice icon and make it unclickable. For types 1 to 3, the IM
	 * icon follows isYxUser; for any other type, it is always disabled.
	 */
	private void initFreeButton(boolean isYxUser) {
		int netType = NetUtil.getSelfNetworkType(this);
		switch (netType) {
		case 1:
		case 3:
			if (CpuUtil.isCpuFreq())
				image_free_voice.setImageDrawable(getResources().getDrawable(
						R.drawable.call_free_dis));
			else
				image_free_voice.setImageDrawable(getResources().getDrawable(
						R.drawable.call_free_nor));
			if (isYxUser)
				image_free_im.setImageDrawable(getResources().getDrawable(
						R.drawable.im_free));
			else
				image_free_im.setImageDrawable(getResources().getDrawable(
						R.drawable.im_free_disb));
			break;
		case 2:
			image_free_voice.setImageDrawable(getResources().getDrawable(
					R.drawable.call_free_dis));
			image_free_voice.setClickable(false);
			if (isYxUser)
				image_free_im.setImageDrawable(getResources().getDrawable(
						R.drawable.im_free));
			else
				image_free_im.setImageDrawable(getResources().getDrawable(
						R.drawable.im_free_disb));
			break;
		default:
			image_free_voice.setImageDrawable(getResources().getDrawable(
					R.drawable.call_free_dis));
			image_free_voice.setClickable(false);
			image_free_im.setImageDrawable(getResources().getDrawable(
					R.drawable.im_free_disb));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on every open, so it follows the current icon
		// visibility. Item ids 4, 7 and 3 are the ones onOptionsItemSelected checks.
		menu.clear();
		if (linkMan_add_img.getVisibility() == View.VISIBLE) {
			menu.add(0, 4, 1,
					getResources().getString(R.string.sms_inster_linkman))
					.setIcon(R.drawable.ic_launcher_service);
		}
		if (Result == 0) {
			menu.add(0, 7, 1, getResources().getString(R.string.is_record))
					.setIcon(R.drawable.hi_mycard_del);
		} else {
			menu.add(0, 3, 1, getResources().getString(R.string.alt_delete))
					.setIcon(R.drawable.hi_mycard_del);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * In this dialog, the positive button carries the "no" label and does nothing, while the
	 * negative "ok" button deletes. Deleting removes the number's system call log and local DB
	 * records, reloads the per-number and full logs, and closes the screen.
	 */
	private void deleteAllRecordOfOnePerson(String name, final String number) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.is_record))
				.setMessage(
						getResources().getString(R.string.is_delete) + name
								+ "的所有通话记录?")
				.setPositiveButton(
						getResources().getString(R.string.btn_no),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_ok),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								RecordUtil.deleteSysCallLog(
										CallLogInfoActivity.this, null, number);
								DBmgt.getInstance().deleteManCallRecord(number);
								RecordUtil.getCallLog(
										CallLogInfoActivity.this, number);
								RecordUtil
										.getCallLog(CallLogInfoActivity.this);
								finish();
							}
						}).create().show();
	}

	/**
	 * Item 4 inserts the tagged number as a contact. Item 7 uses the shown name unless it is the
	 * unknown label; for an unknown caller, the name becomes the tagged number. Item 3 deletes the
	 * contact, and only when at least one row is deleted does it purge the caches and finish.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem items) {
		super.onContextItemSelected(items);
		if (items.getItemId() == 4) {
			ContactHelper.insertContact(this, add_contacts.getTag().toString());
		} else if (items.getItemId() == 7) {
			String name = "";
			if (user_detail_name.getText() != null && !user_detail_name.getText().toString().equals(getResources().getString(R.string.phone_type_wz))) {
				name = user_detail_name.getText().toString();
			} else
				name = add_contacts.getTag().toString();

			deleteAllRecordOfOnePerson(name, add_contacts.getTag().toString());
		} else if (items.getItemId() == 3) {
			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.is_delete)
									+ user_detail_name.getText())
					.setPositiveButton(
							getResources().getString(R.string.btn_no), null)
					.setNegativeButton(
							getResources().getString(R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									int row = ContactManager.delete(
											CallLogInfoActivity.this,
											String.valueOf(contactId));
									if (row > 0) {
										removeContactById(String
												.valueOf(contactId));
										CallLogInfoActivity.this.finish();
									}
								}
							}).create().show();
		}
		return true;
	}
	
	/**
	 * Matches are found first and removed afterwards, because removing inside a for-each would
	 * throw ConcurrentModificationException. Each loop keeps its last match, so only one entry per
	 * list is removed. The two broadcasts then make other screens reload their lists.
	 */
	public void removeContactById(String Id) {
		ContactItem i0, i1, i2, i3, i4;
		i0 = i1 = i2 = i3 = i4 = null;
		for (ContactItem item : Resource.CONTACTLIST) {
			if (item.mContactId.equals(Id))
				i0 = item;
		}
		for (ContactItem item : Resource.YX_CONTACTLIST) {
			if (item.mContactId.equals(Id))
				i1 = item;
		}
		
		for (ContactItem item : Resource.ACTIVITY_CONTACTLIST) {
			if (item.mContactId.equals(Id))
				i2 = item;
		}
		for (ContactItem item : Resource.ACTIVITY_YX_CONTACTLIST) {
			if (item.mContactId.equals(Id))
				i3 = item;
		}
		for (ContactItem item : Resource.ACTIVITY_FILTER_CONTACTLIST) {
			if (item.mContactId.equals(Id))
				i4 = item;
		}
		if (i0 != null)
			Resource.CONTACTLIST.remove(i0);
		if (i1 != null)
			Resource.YX_CONTACTLIST.remove(i1);
		if (i2 != null)
			Resource.ACTIVITY_CONTACTLIST.remove(i2);
		if (i3 != null)
			Resource.ACTIVITY_YX_CONTACTLIST.remove(i3);
		if (i4 != null)
			Resource.ACTIVITY_FILTER_CONTACTLIST.remove(i4);
		
		Util.sendSpecialBroadcast(this, "com.belnotec.refreshlistaction");
		Util.sendSpecialBroadcast(this, "com.belnotec.update_conversation_list");
	}

	/**
	 * Runs only when exactly one row was deleted. It removes the first cached entry with that id,
	 * then returns at once so the for-each never continues after the list has changed.
	 */
	private void deleteContactsById(String id) {
		int delNumber = ContactManager.delete(this, id);
		if (delNumber == 1) {
			for (ContactItem item : Resource.CONTACTLIST) {
				if (id.equals(item.mContactId)) {
					Resource.CONTACTLIST.remove(item);
					return;
				}
			}
		}
	}
}
