/*
 * Keeps one lazily created DBmgt over a DBHelper at schema version 100, and each public method
 * opens the database, performs one operation and closes it. Adding a record flows
 * addOneCallRecord, then insertCallRecord, then DBHelper.insertSysCallRecord, so new records reach
 * the system call log, while reads, renames and deletes act on the local call_record table. Rows
 * become CallRecordItem by column index 0 to 8, tied to the table's column order.
 */
package com.belnotec.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.util.CustomLog;
import com.belnotec.util.DateUtil;
import com.belnotec.util.TelephoneNumberUtil;

import java.util.ArrayList;
import java.util.List;

public class DBmgt {

	private static final String TAG = "DBmgt";
	private DBHelper db = null;
	public static DBmgt dbmgt;

	public DBmgt() {
		// Version 100 is passed on; an existing database at a lower version is upgraded, which
		// empties call_record.
		db = new DBHelper(100);
	}

	public static DBmgt getInstance() {
		if (dbmgt == null) {
			dbmgt = new DBmgt();
		}
		return dbmgt;
	}

	public int getDBVersion() {
		db.open();
		int version = db.getDBVersion();
		db.close();
		return version;
	}

	public synchronized List<CallRecordItem> getALLCallRecord() {
		ArrayList<CallRecordItem> list = new ArrayList<CallRecordItem>();
		db.open();
		Cursor cur = db.getAllCallRecord();
		if (cur != null && cur.getCount() > 0) {
			getCallRecordList(cur, list);
		}
		cur.close();
		db.close();
		return list;
	}

	// 根据号码获取相应的通话记录
	public synchronized Cursor getCallRecords(String cp) {
		db.open();
		Cursor cur = db.getCallRecordByPhone(cp);
		CustomLog.d(TAG, "getCallRecords return " + cur.getCount() + " call records");
		db.close();
		return cur;
	}

	public synchronized Cursor getCallRecords() {
		db.open();
		Cursor cur = db.getAllCallRecord();
		db.close();
		return cur;
	}
	
	/**
	 * 添加通话记录
	 * @param mContext
	 * @param applicationName 联系人姓名
	 * @param phoneNumber 电话号码
	 * @param date 通话日期
	 * @param durationInSeconds 通话时长
	 * @param callType 通话类型
	 * @param direction 通话方向
	 * @param accept 是否接听
	 */
	public void addOneCallRecord(Context mContext, String applicationName, String phoneNumber,
			long date, int durationInSeconds, int callType, int direction, int accept) {
		// A positive duration marks the call answered, but direction 1 later overrides it:
		// direction 1 with 30 seconds ends with accept -1.
		if (durationInSeconds > 0) {
			accept = 1;
		}

		try {
			if (phoneNumber == null || "".equals(phoneNumber)) {
				// The fixed placeholder also becomes the name when no contact matches.
				phoneNumber = "未知";
			}
			// The contact lookup uses the number with its prefix removed, while the stored number
			// keeps the prefix and is only trimmed.
			String name = ContactHelper.getNameByPhone(mContext, TelephoneNumberUtil.removePrefix(phoneNumber));
			if (name == null || "".equals(name)) {
				name = phoneNumber;
			}
			if (direction == 1) {
				accept = -1;
			}
			if (direction == 2) {
				// Direction 2 always records call type 1.
				callType = 1;
			}
			insertCallRecord(mContext, name, phoneNumber.trim(), String.valueOf(date), durationInSeconds, callType, direction, accept);

		} catch (Exception e) {
			// Any failure is printed and swallowed, so the record is silently not added.
			e.printStackTrace();
		}
	}

	public boolean insertCallRecord(Context mContext, String name, String phone, String time, int duration, int call_type, int info, int accept) {
		boolean res = true;
		CallRecordItem item = new CallRecordItem();
		// A missing region falls back to the same fixed placeholder used for unknown numbers.
		item.local = LocalNameFinder.getInstance().findLocalName(phone, false);
		if (item.local == null || "".equals(item.local)) {
			item.local = "未知";
		}
		item.name = name;
		item.phone = phone;
		item.time = time;
		item.duration = duration;
		// The call_type parameter lands in item.type and info lands in item.call_type, and
		// insertSysCallRecord writes item.call_type as the system TYPE.
		item.type = call_type;
		item.call_type = info;
		if (1 == info) {
			item.accept = -1;
		} else {
			item.accept = accept;
		}
		db.open();
		Uri uri = db.insertSysCallRecord(mContext, item);
		// Success means only that the provider returned a Uri.
		if (uri == null) {
			res = false;
		}
		db.close();
		return res;
	}

	public CallRecordItem getLastCallRecordItemByPhone(String phone) {
		CallRecordItem item = null;
		if (phone != null && !"".equals(phone)) {
			db.open();
			Cursor cur = db.getLastCallRecordItemByPhone(phone);
			if (cur != null && cur.moveToFirst()) {
				item = new CallRecordItem();
				// Indices follow the call_record column order; time keeps both a formatted value
				// and the raw stored string.
				item.id = cur.getInt(0);
				item.name = cur.getString(1);
				item.phone = cur.getString(2);
				item.time = DateUtil.sdfDate(cur.getString(3));
				item.unix_time = cur.getString(3);
				item.duration = cur.getInt(4);
				item.type = cur.getInt(5);
				item.call_type = cur.getInt(6);
				item.accept = cur.getInt(7);
				item.local = cur.getString(8);
			}
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return item;
	}

	public int deleteCallRecord(int id) {
		db.open();
		int res = db.deleteCallRecordByID(id);
		db.close();
		return res;
	}

	public int deleteManCallRecord(String cp) {
		// Returns -1 for an empty phone, distinct from 0 rows deleted.
		int res = -1;
		if (cp != null && !"".equals(cp)) {
			db.open();
			res = db.deleteCallRecordByPhone(cp);
			db.close();
		}
		return res;
	}

	public int deleteAllCallRecord() {
		db.open();
		int row = db.deleteAllCallRecord();
		db.close();
		return row;
	}

	/**
	 * 获取通话记录列表
	 * 
	 * @return 返回ArrayList数据列表
	 */
	private void getCallRecordList(Cursor cur, ArrayList<CallRecordItem> list) {
		// 游标已被移到第一条，回到起点以免漏掉第一条记录
		cur.moveToPosition(-1);
		// Iterates every row of the cursor, so for getALLCallRecord at most 1000.
		while (cur.moveToNext()) {
			CallRecordItem item = new CallRecordItem();
			item.id = cur.getInt(0);
			item.name = cur.getString(1);
			item.phone = cur.getString(2);
			item.time = DateUtil.sdfDate(cur.getString(3));
			item.unix_time = cur.getString(3);
			item.duration = cur.getInt(4);
			item.type = cur.getInt(5);
			item.call_type = cur.getInt(6);
			item.accept = cur.getInt(7);
			// 本地号段
			item.local = cur.getString(8);
			list.add(item);
		}
		try {
			// The cursor is closed here, so it is no longer usable once this method returns.
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int updateCallRecordUserName(String cname, String cphone) {
		db.open();
		// Renames every stored record for this number and returns how many changed.
		int row = db.updateCallReocrdUserName(cname, cphone);
		db.close();
		return row;
	}

}
