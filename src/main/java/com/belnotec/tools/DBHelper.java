/*
 * Wraps a private SQLite database holding one call_record table, plus one method that writes into
 * the system call log instead of that table. A DBHelper is built with a schema version, and open()
 * must run before any query, insert, delete or version read, since they all use the db field it
 * sets; close() releases it. Any version increase drops the table and recreates it empty, so
 * stored records are lost. Returned cursors are already moved to their first row.
 */
package com.belnotec.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

import com.belnotec.MainApplocation;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.util.CustomLog;

public class DBHelper {
	private static final String DATABASE_NAME = "cuslge";
	private static final String CALL_RECORD_TABLE = "call_record";
	private static final String CRT_ID = "_id";
	private static final String CRT_NAME = "name";
	private static final String CRT_PHONE = "phone";
	private static final String CRT_TIME = "time";
	private static final String CRT_DURATION = "duration";
	private static final String CRT_TYPE = "type";
	private static final String CRT_CALL_IN_OUT = "call_type";
	private static final String CRT_ACCEPT = "accept";//是否接听
	private static final String CRT_LOCAL = "local";
	/**
	 * Column order is _id, name, phone, time, duration, type, call_type, accept, local; DBmgt
	 * reads rows by index 0 to 8, so reordering columns breaks those readers.
	 */
	private static final String DATABASE_CREATE_CALL_RECORD = "create table " + CALL_RECORD_TABLE
			+ "(_id integer primary key autoincrement," + "name text not null," + "phone  text not null,"
			+ "time lont not null," + "duration  integer," + "type integer," + "call_type integer,"
			+ "accept integer," + "local text" + ");";
	private static final String TAG = "moandroid";
	private static int DATABASE_VERSION = 9;

	private SQLiteDatabase db;
	private DatabaseHelper DBHelper;

	/**
	 * The version given here is what SQLiteOpenHelper compares against the stored one to decide on
	 * onCreate or onUpgrade.
	 */
	public DBHelper(int version) {
		DBHelper = new DatabaseHelper(version);
	}

	public int getDBVersion() {
		return db.getVersion();
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(int version) {
			// Uses the application context from MainApplocation, so no Activity is referenced by
			// the helper.
			super(MainApplocation.getInstance().getApplicationContext(), DATABASE_NAME, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_CALL_RECORD);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops call_record and system_notify but recreates only call_record, leaving an empty
			// table after any upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + CALL_RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS system_notify");
			onCreate(db);
		}
	}

	public DBHelper open() {
		// The first call may create or upgrade the database file.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public boolean insertCallRecord(CallRecordItem item) {
		boolean result = true;
		ContentValues args = new ContentValues();
		// The two fixed numbers get a fixed name; "8000" also forces type 1, and local is written
		// only for other numbers, so it stays null for these two.
		if ("8000".equals(item.phone)) {
			args.put(CRT_NAME, "邦邦掌柜客服");
			args.put(CRT_TYPE, 1);
		} else if ("4001234567".equals(item.phone)) {
			args.put(CRT_NAME, "邦邦掌柜客服");
			args.put(CRT_TYPE, item.type);
		} else {
			args.put(CRT_NAME, item.name);
			args.put(CRT_TYPE, item.type);
			args.put(CRT_LOCAL, item.local);
		}
		args.put(CRT_PHONE, item.phone);
		args.put(CRT_TIME, item.time);
		args.put(CRT_DURATION, item.duration);
		args.put(CRT_CALL_IN_OUT, item.call_type);
		args.put(CRT_ACCEPT, item.accept);
		// insert returns the new row id or -1 on error; the <= 0 test also treats 0 as failure.
		if (db.insert(CALL_RECORD_TABLE, null, args) <= 0) {
			result = false;
		}
		CustomLog.e(TAG, "insertCallRecord phone=" + item.phone + " return " + result);
		return result;
	}

	public Cursor getCallRecordByPhone(String cp) {
		// Distinct query ordered by _id descending, newest insert first; String.valueOf turns a
		// null phone into the text "null".
		Cursor mCursor = db.query(true, CALL_RECORD_TABLE, null, CRT_PHONE + " =?", new String[] { String.valueOf(cp) },
				null, null, CRT_ID + " desc", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getAllCallRecord() {
		// The "0,1000" limit caps the result at the 1000 highest _id rows.
		Cursor mCursor = db.query(true, CALL_RECORD_TABLE, null, null, null, null, null, CRT_ID + " desc", "0,1000");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// 获取未接起的电话数目
	public int getDidNotAnswerPhoneCount() {
		int totalNum = 0;
		// Counts rows whose accept is 0 by materializing a cursor and taking its size.
		Cursor cursor = db.query(CALL_RECORD_TABLE, null, "accept=?", new String[] { "0" }, null, null, null);
		if (cursor != null) {
			totalNum = cursor.getCount();
			cursor.close();
		}
		return totalNum;
	}

	// 获取指定号码的最后一条通话记录
	public Cursor getLastCallRecordItemByPhone(String cp) {
		// Same query as getCallRecordByPhone; the first row is the highest _id for the number.
		Cursor mCursor = db.query(true, CALL_RECORD_TABLE, null, CRT_PHONE + "=?", new String[] { cp }, null, null,
				CRT_ID + " desc", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public int deleteCallRecordByID(int id) {
		return db.delete(CALL_RECORD_TABLE, CRT_ID + " =?", new String[] { String.valueOf(id) });
	}

	public int deleteCallRecordByPhone(String ph) {
		int row = db.delete(CALL_RECORD_TABLE, CRT_PHONE + " =?", new String[] { ph });
		return row;
	}

	public int deleteAllCallRecord() {
		// Autoincrement ids start at 1, so _id > 0 matches every row; the deleted count is
		// returned.
		int row = db.delete(CALL_RECORD_TABLE, CRT_ID + " > 0", null);
		return row;
	}

	/**
	 * 更新DBHelper中的联系人姓名
	 * 
	 * @param cname：联系人姓名
	 * @param cphone：电话号码
	 * @return 数据库中修改的条目数
	 */
	public int updateCallReocrdUserName(String cname, String cphone) {
		ContentValues args = new ContentValues();
		args.put(CRT_NAME, cname);
		// Renames every row with this phone, not just the latest.
		int row = db.update(CALL_RECORD_TABLE, args, CRT_PHONE + "=?", new String[] { String.valueOf(cphone) });
		return row;
	}

	/**
	 * 插入系统的通话记录
	 * @param mContext
	 * @param item
	 * @return
	 */
	public Uri insertSysCallRecord(Context mContext, CallRecordItem item) {
		// Writes to the provider's call log rather than call_record; the keys name and type match
		// CallLog.Calls.CACHED_NAME and TYPE, and type takes item.call_type here, unlike the local
		// insert, which uses item.type.
		ContentValues args = new ContentValues();
		if ("8000".equals(item.phone)) {
			args.put(CRT_NAME, "邦邦掌柜客服");
			args.put(CRT_TYPE, 1);
		} else if ("4001234567".equals(item.phone)) {
			args.put(CRT_NAME, "邦邦掌柜客服");
			args.put(CRT_TYPE, item.call_type);
		} else {
			args.put(CRT_NAME, item.name);
			args.put(CRT_TYPE, item.call_type);
		}
		args.put(CallLog.Calls.NUMBER, item.phone);
		args.put(CallLog.Calls.DATE, item.time);
		args.put(CallLog.Calls.DURATION, item.duration);
		// The returned Uri points to the new row; DBmgt treats null as failure.
		Uri uri = mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, args);
		CustomLog.e(TAG, "insertCallRecord phone=" + item.phone + " return " + uri);
		return uri;
	}
}
