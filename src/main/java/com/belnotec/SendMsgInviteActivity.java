/*
 * Shows the SMS conversation with the number or numbers passed in the "phones" extra and lets the
 * user send the text prefilled from the "sms" extra. onCreate resolves display names, the contact
 * id and both avatars, then getSms queries messages on a worker thread and hands the list to
 * mHandler, which swaps msgList and refreshes MsgAdapter. Sending goes through sendSms, which
 * first writes a sent-box row and stores its id in shared preferences, then sends with the
 * "SMS_SENT" action. sendMessageReceiver listens for that action and sets the status of the stored
 * row. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.belnotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.Resource;
import com.belnotec.util.BouncyListView;
import com.belnotec.util.CustomLog;
import com.belnotec.util.DateUtil;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.ReportUtil;
import com.belnotec.util.SmsUtil;
import com.belnotec.util.SmsUtil.SmsItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendMsgInviteActivity extends Activity {

	/**
	 * Set only when the extra holds a single number; used to find the contact's avatar.
	 */
	public String contact_id;
	public TextView name_text;
	private TextView message_edit_text;
	public BouncyListView msgListView;
	public MsgAdapter msgAdapter;
	/**
	 * Raw extra, possibly a list joined by ';' or ','; it is the query key for loading messages
	 * and, through the name tag, the send destination.
	 */
	public String phones;
	/**
	 * Avatar for incoming rows, taken from the cached contact list when a match has one.
	 */
	private Drawable userBitmap = null;
	/**
	 * Rounded copy of the user's own picture, used for outgoing rows.
	 */
	private Drawable meBitmap = null;
	/**
	 * Replaced as a whole by mHandler on the main thread; MsgAdapter reads it directly.
	 */
	private ArrayList<SmsItem> msgList = null;
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_invite_activity);
		// Registered before any send can happen, and the action matches the one passed to
		// InviteUtil.outSms.
		registerReceiver(sendMessageReceiver, new IntentFilter(
				"SMS_SENT"));
	
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SendMsgInviteActivity.this.isFinishing()){
					SendMsgInviteActivity.this.finish();
				}
			}
		});
		phones = getIntent().getStringExtra("phones");
		name_text = (TextView) findViewById(R.id.msg_name_text);
		// No separator means a single number, which is the only case where a contact id is looked
		// up.
		if(phones != null && phones.indexOf(";")==-1 && phones.indexOf(",")==-1){
			name_text.setText(ContactHelper.getNameByPhone(this, phones));
			contact_id = ContactHelper.getContactIdByPhoneNumber(this, null, phones);
		}else if(phones != null){
			 String[] val = null;
		       // indexOf must be above 0, so a list starting with its separator is not split and
		       // the name text stays unset.
		       if(phones.indexOf(";")>0){
		    	   val = phones.split(";");
		       }else if(phones.indexOf(",")>0){
		    	   val = phones.split(",");
		       }
		       if(val!=null){
		    	   StringBuffer names = new StringBuffer();
			       for(int i=0; i<val.length; i++){
			    	   names.append(ContactHelper.getNameByPhone(this, val[i])+",");
			       }
			       // Drops the trailing comma, e.g. "Ann,Bob," becomes "Ann,Bob".
			       name_text.setText(names.toString().substring(0,names.toString().length()-1));
		       }
		}
		// The tag carries the raw phones string to sendSms and to the report in the receiver.
		name_text.setTag(phones);
		if(contact_id!=null && contact_id.length()>0){
			for(ContactItem vc : Resource.ACTIVITY_YX_CONTACTLIST){
				// A contact matches by id, or by a number equal to the whole phones string.
				if(vc.mContactUserHeader!=null && (vc.mContactId.equals(contact_id)||vc.mContactPhoneNumber.equals(phones))){
					userBitmap = vc.mContactUserHeader;
					break;
				}
			}
		}
		// The source bitmap is recycled only after the rounded drawable (radius 6) has been built
		// from it.
		Bitmap b =  ImageUtil.drawableToBitmap(this, ImageUtil.getSd(this));
		if(b!=null){
			meBitmap = ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(b, 6));
			b.recycle();
		}
		msgListView = (BouncyListView) findViewById(R.id.message_compose_list);
		msgListView.setDividerHeight(0);
		msgAdapter = new MsgAdapter();
		msgListView.setAdapter(msgAdapter);
		// Runs asynchronously; the list arrives later through mHandler.
		getSms();
		message_edit_text = (TextView) findViewById(R.id.message_edit_text);
		
		message_edit_text.setText(getIntent().getStringExtra("sms"));
		
		findViewById(R.id.messge_send_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});

	}

	/**
	 * Text must be non-empty and the tag must hold numbers. The row is inserted, and its id
	 * stored, before the message goes out, so the send-result broadcast has an id to update.
	 */
	public  void sendSms(){
  		CharSequence sms = message_edit_text.getText();
  		if(sms.length() >0 ){
			if(name_text.getTag()!=null && name_text.getTag().toString().length()>0 ){
				insertSms(name_text.getTag().toString(),sms.toString());
				InviteUtil.outSms(this,name_text.getTag().toString(), sms.toString(), "SMS_SENT");
				message_edit_text.setText("");
			}else{
				showToast("邀请号码错误");
			}
		} else{
			showToast("邀请内容不合法");
		}
  	}
  	
  	/**
  	 * Sets the status column of the row whose _id insertSms stored: 0 after a successful send, 128
  	 * after a failed one. The number of updated rows is only logged.
  	 */
  	public void updateSms(int statu){
  		 SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB",0);
         ContentValues cv = new ContentValues();   		 
         cv.put("status", statu);
         int result = getContentResolver().update(Uri.parse("content://sms"), cv, "_id=?", new String[]{settings.getString("invite_sms_id", "")});
         CustomLog.i("SEND_SMS_UPDATE:"+result);
  	}
  	 
  	public void insertSms(String phone,String contact){
  		Uri rui  = null;
  		//对小米2的特殊处理
  		if(Build.MODEL.replaceAll(" ", "").equalsIgnoreCase("MI2")&&phone.contains(",")){
  			String[] phones = phone.split(",");
  			for(int i=0;i<phones.length;i++){
  				ContentValues values = new ContentValues();
  		        values.put("date", System.currentTimeMillis());
  		        values.put("read", 0);
  		        values.put("type",  "2"); // 1为收，2为发
  		        values.put("address", phones[i]);
  		        values.put("body", contact);
  		        // Only the first row's URI is kept, so only that row's status is updated later.
  		        if(i==0){ rui = getContentResolver().insert(Uri.parse("content://sms/sent"), values);}
  		        else getContentResolver().insert(Uri.parse("content://sms/sent"), values);
  		        
  			}
  		}else{
  			ContentValues values = new ContentValues();
	        values.put("date", System.currentTimeMillis());
	        values.put("read", 0);
	        values.put("type",  "2"); // 1为收，2为发
	        values.put("address", phone);
	        values.put("body", contact);
	        rui = getContentResolver().insert(Uri.parse("content://sms/sent"), values);
  		}
  		String invite_sms_id = "";
  		if(rui != null){
		  		 Pattern p = Pattern.compile("\\d+");
	        	 Matcher m = p.matcher(rui.toString());
	        	 while(m.find()) {
	        		 invite_sms_id +=m.group();
	        	 }
  		}
  		SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB",0);
  		// commit writes synchronously; updateSms reads this key.
  		settings.edit().putString("invite_sms_id", invite_sms_id).commit();
  		
  		CustomLog.i("INSERT_SMS_RESULT:"+rui+"      "+invite_sms_id);
  		
  		// Reloads the thread so the new row is shown.
  		getSms();

  	}
  	 
	/**
	 * Created with the activity on the main thread, so list swaps happen there; what 0 carries the
	 * loaded list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				msgList = (ArrayList<SmsItem>) msg.obj;
				notifyAdapter();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The result code comes from the pending send started in sendSms.
	 */
	private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(SendMsgInviteActivity.this, "短信发送成功", 0).show();
						updateSms(0);
						ReportUtil.reportInvitePhones(SendMsgInviteActivity.this, name_text.getTag().toString());
						break;
					default:
						Toast.makeText(SendMsgInviteActivity.this, "短信发送失败", 0).show();
						updateSms(128);
					break;
			}
		}
	};
	/**
	 * Reuses one Toast, so a quick second call replaces the text instead of queueing another
	 * toast.
	 */
	public  void showToast(CharSequence text){
		if(toast==null)toast = Toast.makeText(this, text,0);
		toast.setText(text);
		toast.show();
	}
	  
	public void notifyAdapter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msgAdapter.notifyDataSetChanged();
				// Scrolls to the newest message, the last in the list.
				if (msgList != null)
					msgListView.setSelection(msgList.size() - 1);
			}
		});
	}

	/**
	 * The message query runs off the main thread so it cannot block the UI.
	 */
	public void getSms() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadMessage();
			}
		}).start();
	}

	public void loadMessage(){
		// With no number nothing is posted, so msgList stays as it was.
		if (phones == null || phones.length() == 0)return;
		ArrayList<SmsItem> list = SmsUtil.getAllMms(this, phones);
		mHandler.obtainMessage(0, list).sendToTarget();
	}

	class MsgAdapter extends BaseAdapter {
		private LayoutInflater flater = LayoutInflater
				.from(SendMsgInviteActivity.this);

		@Override
		public int getCount() {
			return msgList != null ? msgList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return msgList != null ? msgList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Incoming and outgoing rows use different layouts, so recycled views must not be mixed
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			SmsItem item = (SmsItem) getItem(position);
			// Outgoing messages (type 2) get view type 1 and all others 0, so recycled rows keep
			// the layout chosen in getView.
			return item != null && item.type == 2 ? 1 : 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SmsItem msgItem = (SmsItem) getItem(position);
			MsgItemView msgItemView;
			// Inflates sms_in for type 1 and sms_out for type 2.
			if (view == null) {
				if (msgItem.type == 1) {
					view = flater
							.inflate(R.layout.sms_in, parent, false);
				} else if (msgItem.type == 2) {
					view = flater.inflate(R.layout.sms_out, parent, false);
				}
				msgItemView = new MsgItemView();

				msgItemView.message_date = (TextView) view
						.findViewById(R.id.message_date);
				msgItemView.message_head_image = (ImageView) view
						.findViewById(R.id.message_head_image);
				msgItemView.message_body_text = (TextView) view
						.findViewById(R.id.message_body_text);
				view.setTag(msgItemView);
			} else {
				msgItemView = (MsgItemView) view.getTag();
			}
			// Incoming rows fall back to the default contact header when no avatar was found.
			if(msgItem.type == 1) {
				if(userBitmap != null)	msgItemView.message_head_image.setImageDrawable(userBitmap);
				else msgItemView.message_head_image.setBackgroundResource(R.drawable.ic_contact_header);
			} else if(msgItem.type == 2) {
				if(meBitmap != null)	msgItemView.message_head_image.setImageDrawable(meBitmap);
			}
			msgItemView.message_body_text.setText(msgItem.body);
			// The date is held as a millisecond string and parsed before formatting.
			msgItemView.message_date.setText(DateUtil.getDate(Long.parseLong(msgItem.date)));
			return view;
		}
	}
	/**
	 * Row holder stored in the view tag so recycled rows skip the findViewById lookups.
	 */
	class MsgItemView {
		public TextView message_date;
		public ImageView message_head_image;
		public TextView message_body_text;
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		if (msgList != null)msgList.clear();
		unregisterReceiver(sendMessageReceiver);
		super.onDestroy();
	}
}
