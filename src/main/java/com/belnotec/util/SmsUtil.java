package com.belnotec.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belnotec.contact_net_sync.ContactHelper;

import java.util.ArrayList;

public class SmsUtil {
	public static final String SMS_URI = "content://sms";

	/**
	 * One row snapshot; ids are kept as strings, and type is 1 for inbox or 2 for sent.
	 */
	public static class SmsItem{
		public String thread_id = "";
		public String _id = "";
		public String address = "";
		public String person = "";
		public String body = "";
		public String date = "";
		public int status;
		public int   type;  
	}

	public static ArrayList<SmsItem> getAllMms(Context mContext,String address) {
		Uri uri = Uri.parse(SMS_URI); 
		String[] projection = new String[] {"thread_id", "_id","address","person","body","date","type","status"};
		// The address is matched with LIKE, so '%' or '_' in it act as wildcards; rows come newest
		// first.
		Cursor cusor = mContext.getContentResolver().query(uri, projection, "address like ?", new String[] {address}, "date desc"); // 按日期降序
		
		ArrayList<SmsItem> CurrentMsgList = new ArrayList<SmsItem>();
		int thread_idColumn = cusor.getColumnIndex("thread_id");
		int idColumn = cusor.getColumnIndex("_id");
		int nameColumn = cusor.getColumnIndex("person");
		int phoneNumberColumn = cusor.getColumnIndex("address");
		int smsbodyColumn = cusor.getColumnIndex("body");
		int dateColumn = cusor.getColumnIndex("date");
		int typeColumn = cusor.getColumnIndex("type");
		int stateColume = cusor.getColumnIndex("status"); 
		// i counts rows read, not items kept, so at most 10 rows are looked at and rows of other
		// types use up slots; e.g. 3 drafts among the latest 10 leave 7 items.
		for(int i =1;cusor.moveToNext()&&i<=10;i++) {     // 最多读取最近的10条短信
			int type = cusor.getInt(typeColumn);
			if(type==1 || type==2){ // 1: 收件箱, 2: 已发送
				SmsItem item = new SmsItem();
				item.thread_id = cusor.getInt(thread_idColumn)+"";
				item._id = cusor.getInt(idColumn)+"";
				item.address  = cusor.getString(phoneNumberColumn);
				// One contact lookup for each message kept.
				item.person   = ContactHelper.getNameByPhone(mContext, item.address);
				item.body  = cusor.getString(smsbodyColumn);
				item.type = type;
				item.status = cusor.getInt(stateColume);
				item.date = cusor.getString(dateColumn);
				CurrentMsgList.add(item);
			} 
		}
		
		cusor.close();  // close cursor
		return CurrentMsgList;
	}
}
