package com.belnotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.im.MessageComposeActivity;
import com.belnotec.im.MessageConversationListActivity;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.modles.Resource;
import com.belnotec.util.ChannelUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.DateUtil;
import com.belnotec.util.ExpressionUtil;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.SystemInfoConfig;
import com.belnotec.util.Util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the static MessageObject.threadList. Count and items are read from it on every
 * call, so the list and this adapter must change together. An item's id is its position, so ids do
 * not stay stable when rows are inserted or removed.
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private Handler mHandler = null;
	private int faceSize = 0;
	private static final String TAG = "MessageListAdapter";

	/**
	 * The Context must be an Activity because of the cast below. notifyDataSetChanged also needs
	 * it to be a MessageConversationListActivity.
	 */
	public MessageListAdapter(Context mC, Handler handler) {
		mContext = mC;
		mLayoutInflater = LayoutInflater.from(mC);
		mHandler = handler;
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mC).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// The emoticon size comes from the screen width in pixels. For example, 480 px gives 30,
		// 700 px gives 35, and 1080 px gives 38.
		int mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		//表情大小
		if (mScreenWidth <= 240) faceSize = 18;
		else if (mScreenWidth <= 320) faceSize = 25;
		else if (mScreenWidth <= 480) faceSize = 30;
		else if (mScreenWidth <= 640) faceSize = 33;
		else if (mScreenWidth <= 720) faceSize = 35;
		else faceSize = 38;

	}

	@Override
	public int getCount() {
		return MessageObject.threadList.size();
	}

	@Override
	public Object getItem(int index) {
		return MessageObject.threadList.get(index);
	}

	public Boolean saveitem(int index,Object object){
		return true;
	}
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public void notifyDataSetChanged() {
		((MessageConversationListActivity) mContext).hintVisiable(MessageObject.threadList.size()>0?View.GONE:View.VISIBLE);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int index, View view, ViewGroup viewgroup) {
		CustomLog.e(TAG, "MessageListAdapter getView index=" +index+" view="+view);
		HolderView holder = null;
		if (view == null) {
			holder = new HolderView();
			view = mLayoutInflater.inflate(
					R.layout.message_conversation_list_item, viewgroup, false);
			holder.image_head = (ImageView) view
					.findViewById(R.id.message_head_image);
			holder.message_name = (TextView) view
					.findViewById(R.id.message_name_text);
			holder.body_content = (LinearLayout)view.findViewById(R.id.body_content);
			holder.message_body = (TextView) view
					.findViewById(R.id.message_body_text);
			holder.message_time = (TextView) view
					.findViewById(R.id.message_time_text);
			holder.message_donw_read_count = (TextView) view
					.findViewById(R.id.message_donw_read_count_text);
			holder.image_count = (ImageView) view
					.findViewById(R.id.message_dont_read_count_img);
            holder.failed = (ImageView)view.findViewById(R.id.image_fail);
			view.setTag(holder);
			
		} else {
			holder = (HolderView) view.getTag();
			// A recycled row is reset to the default head. The code below sets a head only when it
			// finds a match, so an old row's picture would otherwise stay.
			holder.image_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_contact_header));
		}
		// Cleared on every bind because rows are reused. It is shown again only for status 2 in
		// the default branch.
		holder.failed.setVisibility(View.GONE);
		final MessageObject.ThreadItem item = (MessageObject.ThreadItem) getItem(index);
		// The looked-up name is written back into the shared item, so the phone lookup runs only
		// while the name is empty.
		if(item.contact_name==null || item.contact_name.equals("")){
			item.contact_name = ContactHelper.getNameByPhone(mContext, item.recipient_number);
		}
		
		if(SystemInfoConfig.getInstance().getFromType(item.recipient_number)==17){
			holder.message_time.setVisibility(View.GONE);
			holder.body_content.setVisibility(View.GONE);
		}else if(SystemInfoConfig.getInstance().getFromType(item.recipient_number)==20){
			// The stored time is in seconds. Multiplying by the long 1000L keeps the millisecond
			// value out of int range; 1,500,000,000 s times 1000 would overflow an int.
			holder.message_time.setText(DateUtil.getDate(item.time * 1000L));
			holder.message_time.setVisibility(View.VISIBLE);

			if(item.message_snnipet!=null && item.message_snnipet.length()>0){
				try {
					JSONObject obj = new JSONObject(item.message_snnipet);

					// The snippet is JSON. Types 1 and 2 show the TITLE of the first MSG_LIST
					// entry. Type 3 shows a fixed label. Type 4 shows the first entry's TEXT only
					// if it has one. Any other type sets no text.
					switch (obj.getInt(ChannelUtil.TYPE)) {
					case 1:
					case 2:
						JSONArray array = obj.getJSONArray(ChannelUtil.MSG_LIST);
						if(array!=null && array.length()>0){
							holder.message_body.setText(new JSONObject(array.get(0).toString()).getString(ChannelUtil.TITLE));
						}
						break;
					case 3:
						holder.message_body.setText("[图片]");
						break;
					case 4:
						 array =  obj.getJSONArray(ChannelUtil.MSG_LIST);
						if(array!=null && array.length()>0){
							JSONObject jsonItem =  new JSONObject(array.get(0).toString());
							if(jsonItem.has(ChannelUtil.TEXT)){
								holder.message_body.setText(jsonItem.getString(ChannelUtil.TEXT));
							}
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}else{
			holder.message_time.setText(DateUtil.getDate(item.time * 1000L));
			holder.message_time.setVisibility(View.VISIBLE);
			holder.body_content.setVisibility(View.VISIBLE);
			// A non-empty draft takes precedence over the last message and is shown with the draft
			// prefix.
			if (item != null && item.draft_message != null && item.draft_message.length() > 0) {
				String newBody = "[草稿]" + item.draft_message;
				SpannableString expressionString = ExpressionUtil.getInstance().getExpressionString(
						newBody, faceSize);
				holder.message_body.setText(expressionString);
			} else{
				// The colour is set on every bind. A type-0 voice snippet whose read_status is not
				// 2 is green; everything else is grey.
				if(item.type==0 && item.message_snnipet.equals("[语音]") && item.read_status!=2) holder.message_body.setTextColor(Color.parseColor("#259100"));
				else holder.message_body.setTextColor(Color.parseColor("#AEAEAE"));
				
				String showText = item.message_snnipet;
				if(Util.isSystemNum(item.recipient_number) && showText.contains("<") && showText.contains(">")){//显示系统短信内容过滤<>内容
					int pos_begin = 0;
					int pos_end = 0;
					// Each pass removes one '<'..'>' span; for example "a<b>c<d>" becomes "ac".
					// The loop stops when no pair remains, when '>' comes before '<', or when '<'
					// is at index 0. replace drops every copy of that span, not only the first.
					while (true) {
						pos_begin=showText.indexOf("<");
						pos_end=showText.indexOf(">");
						if(pos_begin>0 && pos_end>0 && pos_end>pos_begin){
							showText = showText.replace(showText.substring(pos_begin,pos_end+1), "");
						}else{
							break;
						}
					}
				}
				
				SpannableString expressionString = ExpressionUtil.getInstance()
				.getExpressionString(showText, faceSize);
				holder.message_body.setText(expressionString);
				
				//状态2代表发送失败
				if(item.status ==2){
					holder.failed.setVisibility(View.VISIBLE);
				}
			}
		}
		// Captured as a final local because the click listeners below read it later.
		final String message_name = item.contact_name;
		holder.message_name.setText(item.contact_name);
		holder.message_name.setTag(item.recipient_number);
		if (item.unread_message_count > 0) {
			holder.image_count.setVisibility(View.VISIBLE);
			holder.message_donw_read_count.setText(String
					.valueOf(item.unread_message_count));
		} else {
			holder.message_donw_read_count.setText("");
			holder.image_count.setVisibility(View.INVISIBLE);
		}
		// The head is chosen in this order. First comes the system head path, with rounded corners
		// of radius 6. Next, for type 17, the notice icon. Last, the first contact whose phone or
		// name matches. If none of these applies, the default set earlier stays.
		boolean canFillHead = false;
		if (Util.isSystemNum(item.recipient_number)) {
			String mSystemInfoHead  = SystemInfoConfig.getInstance().getFromHeadPath(item.recipient_number);
			if(mSystemInfoHead!=null && mSystemInfoHead.length()>0){
				Bitmap bitmap = ImageUtil.drawableToBitmap(mContext,mSystemInfoHead);
				if(bitmap!=null){
					 Drawable drawable = ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(bitmap, 6));
					 holder.image_head.setImageDrawable(drawable);
					 canFillHead = true;
					 bitmap.recycle();
				}
			}
			if(!canFillHead && SystemInfoConfig.getInstance().getFromType(item.recipient_number)==17){//如果没有更改头像,那么使用音信通知图标
				holder.image_head.setImageResource(R.drawable.im_icon_hytz);
				canFillHead = true;
			}
		}
		if (!canFillHead) {
			Iterator<ContactItem> c = Resource.ACTIVITY_YX_CONTACTLIST.iterator();
			while (c.hasNext()) {
				ContactItem contactitem = c.next();
				// Contacts without a header are skipped. A contact's phone number and name must be
				// non-null here.
				if (contactitem.mContactUserHeader != null
						&& (contactitem.mContactPhoneNumber
								.equals(item.recipient_number)||contactitem.mContactName.equals(item.contact_name))) {
					holder.image_head.setImageDrawable(contactitem.mContactUserHeader);
					break;
				}
			}
		}
		LinearLayout itemLoyout = (LinearLayout) view.findViewById(R.id.layout_enter);
		// Listeners are set again on every bind, so a reused row opens its current item.
		itemLoyout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MessageComposeActivity.class);
				intent.putExtra("recipient_number",
						item.recipient_number);
				intent.putExtra("contact_name", message_name);
				intent.putExtra("_id", item.id);
				intent.putExtra("input_status",item.input_status);
				if (item.draft_message != null
						&& item.draft_message.length() > 0) {
					intent.putExtra("message_draft", item.draft_message);
				}
				mContext.startActivity(intent);
			}
		});
		
		itemLoyout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Message msg = new Message();
				Bundle data = new Bundle();
				msg.what = 1;
				data.putString("recipient_number", item.recipient_number);
				data.putInt("_id", item.id);
				data.putString("contact_name", message_name);
				data.putInt("input_status",item.input_status);
				if (item.draft_message != null
						&& item.draft_message.length() > 0) {
					data.putString("message_draft", item.draft_message);
				}
				msg.setData(data);
				// dispatchMessage runs the handler immediately on this thread instead of queueing
				// the message. Returning false leaves the long press unconsumed.
				mHandler.dispatchMessage(msg);
				return false;
			}
		});
		return view;
	}

	class HolderView {
		public ImageView image_head;
		public TextView message_name;
		public TextView message_body;
		public LinearLayout body_content;
		public TextView message_time;
		public ImageView image_count;
		public TextView message_donw_read_count;
         public ImageView failed;
	}
}
