/*
 * Shows contacts in a list grouped under first-letter headers, with one tappable row highlighted
 * at a time. Callers push data through notifyDataSetChanged(boolean, list), which also sets
 * whether every row shows the call icon. A row tap records its index in currentIndex, sends it to
 * the Handler as message 1, and redraws the list so the highlight moves.
 */
package com.belnotec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;

import java.util.ArrayList;

public class CreateNewMsgSelectYxUserAdapter extends BaseAdapter
{
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Index of the highlighted row; -1 means no row is highlighted, since no position equals it.
	 */
	private int currentIndex = -1;
	private Drawable defualtDrawable =null;
	private boolean isYx = true;
	private ArrayList<ContactItem> contact_list = new ArrayList<ContactItem>();

	private Handler mHandler = null;
	
	class HolderView
	{
		public TextView name_text;
		public TextView phone_text;
		public LinearLayout select_yx_user_layout;
		public ImageView head_image_view;
		public LinearLayout head_lauout;
		public TextView head_text;
		public ImageView item_call_yx;//是否显示通话按钮
	}
	
	public CreateNewMsgSelectYxUserAdapter(Context mC,Handler mH)
	{
		this.mContext = mC;
		this.mHandler = mH;
		mLayoutInflater = LayoutInflater.from(mC);	
		defualtDrawable = mContext.getResources().getDrawable(R.drawable.ic_contact_header);

	}
	
	public boolean isYx()
	{
		return isYx;
	}
	
	public ArrayList<ContactItem> getContactList()
	{
		return contact_list;
	}
	
	/**
	 * A null list keeps the current contents and only updates the flag, which is how the click
	 * handler redraws without replacing data.
	 */
	public void notifyDataSetChanged(boolean flag ,ArrayList<ContactItem> cList)
	{
		this.isYx = flag;
		if(cList != null)
		{
			contact_list.clear();
			contact_list.addAll(cList);
		}
		
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
	
		return contact_list.size();
	}


	/**
	 * Returns null instead of throwing when the index is out of range.
	 */
	@Override
	public Object getItem(int index) {
		Object obj=null;
		try {
			obj=contact_list.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	@Override
	public long getItemId(int index) {
		return index;
	}
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent)
	{
		ContactItem contactItem = (ContactItem)getItem(index);
		
		HolderView hv = null;
		
		if (convertView == null) {
			hv = new HolderView();
			
			convertView = mLayoutInflater.inflate(R.layout.create_new_msg_sel_user_item, null);
			hv.name_text = (TextView) convertView.findViewById(R.id.content_yx_user_name);
			hv.phone_text = (TextView) convertView.findViewById(R.id.content_yx_user_phone);
			hv.select_yx_user_layout = (LinearLayout) convertView.findViewById(R.id.select_yx_user_layout);
			hv.head_image_view = (ImageView) convertView.findViewById(R.id.head_image);
			hv.head_lauout = (LinearLayout) convertView.findViewById(R.id.head_lauout);
			hv.head_text = (TextView) convertView.findViewById(R.id.head_text);
			hv.item_call_yx=(ImageView) convertView.findViewById(R.id.item_call_yx);
			convertView.setVerticalScrollBarEnabled(true);
			convertView.setTag(hv);
		}else{
			hv = (HolderView) convertView.getTag();
		}
		// When isYx is true every row shows the call icon; otherwise it shows only for items whose
		// mContactIsYxUser is "1". INVISIBLE keeps the icon's space in the layout.
		if(isYx){
			hv.item_call_yx.setVisibility(View.VISIBLE);
		}else
		{
			if(contactItem.mContactIsYxUser.equals("1")){
				hv.item_call_yx.setVisibility(View.VISIBLE);
			}else{
				hv.item_call_yx.setVisibility(View.INVISIBLE);
			}
		}
		
		// Show the letter header only when the first letter differs from the previous item
		String new_previewChar = "";
		String new_currentChar = "";
		// Row 0 compares against an empty string, so it gets a header unless its letter is empty.
		// For letters A, A, B, rows 0 and 2 show headers and row 1 hides it.
		if(index < getCount() && index > 0){
			new_currentChar = contactItem.mContactFirstLetter;
			new_previewChar = ((ContactItem)getItem(index -1)).mContactFirstLetter;
		}else if(index == 0){
			new_currentChar = contactItem.mContactFirstLetter;
		}
		
		if(!new_currentChar.equals(new_previewChar)){
			
			hv.head_text.setText(new_currentChar);
			hv.head_lauout.setVisibility(View.VISIBLE);
		}else{
			hv.head_lauout.setVisibility(View.GONE);
		}
		
		hv.name_text.setText(contactItem.mContactName);
		hv.name_text.setTag(contactItem.mContactId);
		hv.phone_text.setText(contactItem.mContactPhoneNumber);
		// Items without their own picture fall back to the shared default drawable loaded in the
		// constructor.
		hv.head_image_view.setImageDrawable(contactItem.mContactUserHeader == null ? defualtDrawable : contactItem.mContactUserHeader);
		
		if(currentIndex == index)
		{
			hv.select_yx_user_layout.setBackgroundResource(R.color.all_list_item_bg);
		}else
		{
			hv.select_yx_user_layout.setBackgroundResource(R.drawable.transparent);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The handler receives the clicked index, not the item, so it must look the item
				// up in getContactList while the list is still unchanged.
				currentIndex = index;			
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("yx_current_index",currentIndex);
				msg.what = 1;
				msg.setData(data);
				mHandler.sendMessage(msg);
				notifyDataSetChanged(isYx, null);
			}
		});
		
		return convertView;
	}

}
