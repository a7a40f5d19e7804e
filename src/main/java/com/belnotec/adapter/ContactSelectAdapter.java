/*
 * Builds a checkable list of phone contacts and reports each check or uncheck to a Handler. The
 * constructor fills AllContacts in one of three ways chosen by sign, then sizes the itemStatus
 * flag array to match. getView binds each row and wires taps to toggle, which flips the flag and
 * refreshes the list, followed by select_bg, which sends a Message describing the change. The flag
 * array and the contact list are read together by index, so both must keep the same length.
 */
package com.belnotec.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.modles.Resource;
import com.belnotec.tools.CursorHelper;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSelectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * Public and, in the default branch of the constructor, the very same list object as
	 * Resource.CONTACTLIST, so edits through either name affect both.
	 */
	public List<ContactItem> AllContacts = new ArrayList<ContactItem>();

	private Context mContext;
	private Handler mHandler;
	/**
	 * One checked flag per row, indexed like AllContacts; its length is fixed when the constructor
	 * ends.
	 */
	private boolean[] itemStatus;

	public ContactSelectAdapter(Context context, Handler tHandler,int sign) {
		mContext = context;
		// Signs 1 and 2 read from the contacts cursor, sign 3 copies the shared list, and any
		// other value uses the shared list directly.
		if(sign==1 || sign==2){
			AllContacts.clear();
			Cursor cursor = CursorHelper.getallContacts(mContext);
			// With no cursor the adapter is still usable, just empty: it sets up the inflater,
			// handler and a zero-length flag array and returns early.
			if(cursor==null){
				mLayoutInflater = LayoutInflater.from(context);
				mHandler = tHandler;
				itemStatus = new boolean[AllContacts.size()];
				return;
			}
			// Despite its name this holds phone numbers already added, so each number is kept
			// once; for example two cursor rows both with the same mobile number yield one item.
			ArrayList<String> name_lsit = new ArrayList<String>();
			HashMap<String, String[]> yxcontacts_list=YxContactHelper.getInstance().getYxList(mContext);//获取银信联系人列表
			for (int i = 0; i < cursor.getCount(); i++) {
				ContactItem correntItem = new ContactItem();
				cursor.moveToPosition(i);
				correntItem.mContactId = cursor.getString(cursor
						.getColumnIndex("contact_id"));
				correntItem.mContactName = Util.replaceString(cursor.getString(cursor
						.getColumnIndex("display_name")));
				correntItem.mContactPhoneNumber = Util.replaceString(cursor
						.getString(cursor.getColumnIndex("data1")).trim());
				// A row is kept only when its number passes the mobile-number check and has not
				// been seen; when the lookup map exists, numbers that are keys in it are also
				// skipped.
				if (TelephoneNumberUtil.checkMobilephone(correntItem.mContactPhoneNumber)&&!name_lsit.contains(correntItem.mContactPhoneNumber)) {
					if(yxcontacts_list==null)
					{
						AllContacts.add(correntItem);
						name_lsit.add(correntItem.mContactPhoneNumber);
					}
					else
					{
						if(!yxcontacts_list.containsKey(correntItem.mContactPhoneNumber))
						{
							AllContacts.add(correntItem);
							name_lsit.add(correntItem.mContactPhoneNumber);
						}
					}
				}

			}
			if(yxcontacts_list!=null){
				yxcontacts_list.clear();
			}
			name_lsit.clear();
			cursor.close();
		}else if(sign==3)
		{
			// Copies the shared list and then removes its first entry, so the shared list itself
			// is left unchanged.
			AllContacts.addAll(Resource.CONTACTLIST);
			AllContacts.remove(0);
		}
		else {
			AllContacts = Resource.CONTACTLIST;
		}
		mLayoutInflater = LayoutInflater.from(context);
		mHandler = tHandler;
		itemStatus = new boolean[AllContacts.size()];
	}

	public void toggle(int positon) {
		if (itemStatus[positon])
			itemStatus[positon] = false;
		else
			itemStatus[positon] = true;

		this.notifyDataSetChanged();
	}

	public void allSelect(boolean bo) {
		int len = itemStatus.length;
		for (int i = 0; i < len; i++) {
			itemStatus[i] = bo;
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		if (AllContacts != null) {
			return AllContacts.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return AllContacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Positions outside 0 to size-1 return convertView unchanged rather than throwing.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder1;
		int getCount = AllContacts.size();
		if (position < 0 || position + 1 > getCount) {
			return convertView;
		} else {

			if (convertView == null) {

				convertView = mLayoutInflater.inflate(
						R.layout.list_items_contact_batch, parent, false);
				holder1 = new ViewHolder();
				holder1.title = (TextView) convertView
						.findViewById(R.id.content);
				holder1.icon = (ImageView) convertView
						.findViewById(R.id.more_info_icon);
				holder1.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.this_check);
				holder1.phoneText = (TextView) convertView
						.findViewById(R.id.content_phone);
				convertView.setTag(holder1);

			} else {
				holder1 = (ViewHolder) convertView.getTag();
			}

			ContactItem item = AllContacts.get(position);
			// The icon image is driven by itemStatus, so a recycled row shows the state of its new
			// position.
			if (itemStatus[position]) {

				holder1.icon.setImageResource(R.drawable.select_yes);
			} else {
				holder1.icon.setImageResource(R.drawable.select_no);
			}

			final String username = item.mContactName;
			final String userid = item.mContactId;
			final String userphone = item.mContactPhoneNumber;

			CustomLog.i("dd", "username1=" + username);
			holder1.phoneText.setText(item.mContactPhoneNumber);
			holder1.title.setText(username);

			holder1.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggle must run before select_bg, because select_bg reads the flag that
					// toggle just flipped to pick which message to send.
					toggle(position);
					select_bg(holder1, userid, position, username, userphone);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position);
					select_bg(holder1, userid, position, username, userphone);
				}
			});

			convertView.setVerticalScrollBarEnabled(true);
		}
		return convertView;
	}

	/**
	 * Sends what 333 with name, _id and phone when the row is now checked, or what 222 with only
	 * _id when unchecked; the handler must tell the two apart by what.
	 */
	private void select_bg(ViewHolder holder1, String userid, int position,
			String name, String phone) {

		if (itemStatus[position]) {

			CustomLog.i("按下状态" + "position" + position);
			holder1.icon.setImageResource(R.drawable.select_yes);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("name", name);
			data.putString("_id", userid);
			data.putString("phone", phone);
			msg.setData(data);
			msg.what = 333;
			mHandler.sendMessage(msg);

		} else {

			CustomLog.i("未按下状态" + "position" + position);
			holder1.icon.setImageResource(R.drawable.select_no);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("_id", userid);
			msg.setData(data);
			msg.what = 222;
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Only icon, title, phoneText and mCheckBox are assigned by getView; the other fields stay
	 * null.
	 */
	public class ViewHolder {
		public ImageView icon = null;
		public TextView title = null;
		public TextView content = null;
		public TextView infotext = null;
		public ImageView infoicon = null;
		public ImageView button = null;
		public TextView buttomtext = null;
		public LinearLayout layt = null;
		public LinearLayout layt2 = null;
		public TextView HintTextView = null;
		public TextView phoneText = null;
		public CheckBox mCheckBox = null;// 选择

		public LinearLayout laytH = null;// 底部喇叭布局
		public ViewFlipper vfHorn = null;
		public TextView duration = null;// 计时
	}
}
