/*
 * Keeps a local SQLite store of phone numbers that belong to app users (yx_usr_phone) and a
 * per-number record of invitation attempts (yx_invite_phone), and builds ContactItem objects from
 * the device contacts provider. Each database method creates the shared DbHelper from the caller's
 * Context on first use, opens a writable connection into the shared db field through openDb, runs
 * one query or write, and then closes. The user table is filled by addYxContactToDb and later
 * updated, read or deleted by phone number. The invite logic reads a number's invite row, may
 * write back a new timestamp and count, and then decides from the values it read whether to show
 * the invite dialog.
 */
package com.belnotec.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.Resource;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TelephoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YxContactHelper
{
	/**
	 * Shared instance returned by getInstance and created on its first call.
	 */
	public static YxContactHelper YXHelper = null;

	/**
	 * Built from the first Context that reaches a method; db holds the connection that openDb
	 * opens and that closeDb sets back to null.
	 */
	private DbHelper helper = null;
	private SQLiteDatabase db = null;
	/**
	 * Opens a database named "contacts2" through SQLiteOpenHelper, which resolves the name in this
	 * app's own database directory. Its onCreate and onUpgrade are empty, so no tables are created
	 * through it.
	 */
	private SystemDbHelper systemDbHelper = null;
	private SQLiteDatabase systemDB = null;
	
	//Bangbang's database
	public static final String YX_USR_DB = "yxusr";
	public static final String YX_USR_TABLE = "yx_usr_phone";
	public static final String YX_INVITE_PHONTS = "yx_invite_phone";

	//yx_usr_phone
	public static final String ID = "id";
	public static final String CONTACT_ID = "contact_id";
	public static final String PHNOE_NUM = "phone";
	public static final String SIGN = "sign";
	public static final String DATA1 = "data1";
	public static final String DATA2 = "data2";
	public static final String DATA3 = "data3";
	public static final String DATA4 = "data4";
	//yx invite phone
	public static final String YX_INVITE_DATE = "date";
	public static final String YX_INVITE_COUNT = "count";
	
	/**
	 * Raising this value makes onUpgrade run on the next open, which rebuilds the user table
	 * empty.
	 */
	public static int DB_VERSION = 22;
	
	/**
	 * contact_id and phone are required columns. sign holds the text written by updateYxUserSign.
	 * data1 to data4 are declared, but no method in this class writes them.
	 */
	public static final String CREATE_YX_USR_DB_TABLE =
		"create table " + YX_USR_TABLE + "(" 
		+ ID + " integer primary key autoincrement,"
		+ CONTACT_ID + " text not null,"
		+ PHNOE_NUM + " text not null ,"
		+ SIGN + " text , "
		+ DATA1 + " text , "
		+ DATA2 + " text , "
		+ DATA3 + " text , "
		+ DATA4 + " text"
		+ ")";
	
	/**
	 * date holds System.currentTimeMillis() stored as text, and count holds the number of invite
	 * attempts that isShowInviteDialog reads back.
	 */
	public static final String CREATE_YX_INVITE_PHONE_TABLE =
	"create table " + YX_INVITE_PHONTS + "(" 
	+ ID + " integer primary key autoincrement,"
	+ PHNOE_NUM + " text not null,"
	+ YX_INVITE_DATE + " text not null ,"
	+ YX_INVITE_COUNT + " int , "
	+ DATA1 + " text , "
	+ DATA2 + " text , "
	+ DATA3 + " text , "
	+ DATA4 + " text"
	+ ")";
	
	public static YxContactHelper getInstance()
	{
		if (YXHelper == null)
		{
			YXHelper = new YxContactHelper();
		}
		
		return YXHelper;
	}
	//-------------------------------------------------------------------------
	private class DbHelper extends SQLiteOpenHelper
	{
		DbHelper(Context context)
		{
			super(context, YX_USR_DB, null, DB_VERSION);
		}
		
		public DbHelper(Context context, int version)
		{
			super(context, YX_USR_DB, null, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(CREATE_YX_USR_DB_TABLE);
			db.execSQL(CREATE_YX_INVITE_PHONE_TABLE);
			CustomLog.v("db", "on create table");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Upgrading drops and recreates the user table, so all stored numbers are lost. The
			// invite table is only created if it is absent, so invite history survives a version
			// change.
			db.execSQL("DROP TABLE IF EXISTS " + YX_USR_TABLE);
			db.execSQL(CREATE_YX_USR_DB_TABLE);
			db.execSQL(CREATE_YX_INVITE_PHONE_TABLE.replaceFirst("create table", "create table if not exists"));
		}
	}
	
	private class SystemDbHelper extends SQLiteOpenHelper
	{
		public SystemDbHelper(Context context)
		{
			super(context, "contacts2", null, Resource.SDKVERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
		}
	}

	/**
	 * On SQLiteException the error is printed and db keeps its earlier value, which is null after
	 * closeDb. Callers therefore check db before use.
	 */
	private SQLiteDatabase openDb()
	{
		try
		{
			db = helper.getWritableDatabase();
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		
		return db;
	}

	/**
	 * If opening fails, this returns whatever systemDB held before, which is null if no open has
	 * ever succeeded.
	 */
	public SQLiteDatabase openSystemDb(Context context)
	{
		try
		{
			if (systemDbHelper == null)
			{
				systemDbHelper = new SystemDbHelper(context);
			}
			systemDB = systemDbHelper.getWritableDatabase();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return systemDB;
	}
	
	/**
	 * Closing the helper closes its open connection. Clearing db makes the next openDb fetch a
	 * fresh handle.
	 */
	private void closeDb()
	{
		helper.close();
		db = null;
	}
	
	/**
	 * Adds all the given numbers to local storage, skipping duplicates.
	 */
	public void addYxListToDb(Context context, List<String> phoneNumber)
	{
		if (phoneNumber != null)
		{
			for (int i = 0; i < phoneNumber.size(); i++)
			{
				String number = phoneNumber.get(i);
				addYxContactToDb(context, number);
			}
		}
	}

	/**
	 * The number is normalized with TelephoneNumberUtil.removePrefix, and that form is both stored
	 * and compared. Other methods match phone numbers exactly as given, so their callers must pass
	 * the same normalized form. Null or empty input does nothing.
	 */
	public void addYxContactToDb(Context context, String number)
	{
		if (number != null && !"".equals(number))
		{
			String phone_number = TelephoneNumberUtil.removePrefix(number);

			if (helper == null)
			{
				helper = new DbHelper(context);
			}
			openDb();
			Cursor mCursor = null;
			boolean isExist = false;
			try
			{
				if (db != null)
				{
					// A distinct lookup by phone: any returned row means the number is already
					// stored, and no second row is inserted.
					mCursor = db.query(true, YX_USR_TABLE,
							new String[] { ID }, PHNOE_NUM + "=?",
							new String[] { phone_number }, null, null,
							null, null);
					if (mCursor != null && mCursor.getCount() > 0)
					{
						CustomLog.v("db", "is yx usr, not add:"+phone_number);
						isExist = true;
					}
					if (mCursor != null)
					{
						mCursor.close();
					}

					if (!isExist)
					{
						ContentValues initialValues = new ContentValues();
						// The contact id comes from the system contacts lookup. Because the column
						// is NOT NULL, a null id makes db.insert return -1, which is logged as a
						// failure.
						initialValues.put(CONTACT_ID,
								ContactHelper.getContactIdByPhoneNumber(context,
										null, phone_number));
						initialValues.put(PHNOE_NUM, phone_number);

						long rowID = db.insert(YX_USR_TABLE, null,
								initialValues);
						if (rowID > 0)
						{
							CustomLog.v("db", "add yx usr:" + phone_number
									+ " success");
						}
						else
						{
							CustomLog.v("db", "add yx usr:" + phone_number
									+ "failure");
						}
					}
				}

			} catch (Exception e)
			{
				CustomLog.e("db", "addYxContactToDb has an exception");
				CustomLog.e("db", e.toString());
				if (mCursor != null)
					mCursor.close();
			}
			// Runs after both success and a caught exception, because the catch block does not
			// rethrow.
			closeDb();
		}
	}

	/**
	 * Returns a map keyed by phone, whose value array is [phone, sign, contactId]. An empty table
	 * gives an empty map, not null. If two rows share a phone, the later row overwrites the
	 * earlier one.
	 */
	public synchronized HashMap<String, String[]> getYxList(Context context)
	{
		CustomLog.v("db", "find all yx usr");
		HashMap<String, String[]> hashtable = new HashMap<String, String[]>();

		if (helper == null)
		{
			helper = new DbHelper(context);
		}

		openDb();
		
		Cursor mCursor = null;
		try
		{
			if (db != null)
			{
				mCursor = db.query(true, YX_USR_TABLE, new String[] { PHNOE_NUM, SIGN, CONTACT_ID },
						null, null, null, null, null, null);
				while (mCursor != null && mCursor.moveToNext())
				{
					String[] str = new String[] {
							mCursor.getString(mCursor.getColumnIndex(PHNOE_NUM)),
							mCursor.getString(mCursor.getColumnIndex(SIGN)),
							mCursor.getString(mCursor.getColumnIndex(CONTACT_ID))};

					hashtable.put(str[0], str);
					CustomLog.v("db", "find yx usr:" + mCursor.getString(mCursor.getColumnIndex(PHNOE_NUM)));
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			
		} finally
		{
			if (mCursor != null)
				mCursor.close();
		}
		closeDb();

		return hashtable;
	}
	
	/**
	 * Loops over every row matching the number, so the last row's sign wins. Returns null when no
	 * row matches.
	 */
	public String getSignByNumber(Context mContext, String phoneNumber){
		String sign = null;
		
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		openDb();
		Cursor cursor = db.query(true, YX_USR_TABLE, new String[] {ID, PHNOE_NUM, SIGN}, PHNOE_NUM + "=?",
				new String[] { phoneNumber }, null, null, null, null);
		try {
			if(cursor!= null && cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					sign = cursor.getString(cursor.getColumnIndex(SIGN));
				}while(cursor.moveToNext());
			}
		}
		finally{
			cursor.close();
		}
		closeDb();
		return sign;
	}
	
	/**
	 * Looks up the contact id again through ContactHelper and writes it to every row with this
	 * number. Returns the count of updated rows, or 0 when the database could not be opened.
	 */
	public int updateYxUserByPhone(Context mContext, String number){
		int count = 0;
		
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		
		String contactID = "";
		String[] whereArgs = { number };
		openDb();
		if (db != null && db.isOpen()){
			ContentValues cv = new ContentValues();
			contactID = ContactHelper.getContectByPhoneNumber(mContext, number);
			cv.put(CONTACT_ID, contactID);
			
			try {
				count += db.update(YX_USR_TABLE, cv, PHNOE_NUM + "=?", whereArgs);
			} finally {
				db.close();
			}
		}
		
		return count;
	}
	
	/**
	 * Sets the sign on every row whose phone equals phone_nubmer and returns the count of changed
	 * rows, or 0 if the database could not be opened.
	 */
	public int updateYxUserSign(Context mContext, String phone_nubmer, String sing)
	{
		int count = 0;
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		openDb();
		
		if (db != null && db.isOpen())
		{
			ContentValues cv = new ContentValues();
			cv.put(SIGN, sing);
			String where = PHNOE_NUM + " = ?";
			try
			{
				count += db.update(YX_USR_TABLE, cv, where, new String[] { phone_nubmer });
			} finally
			{
				db.close();
			}

		}

		return count;
	}

	/**
	 * Collects every stored number linked to contactID. If the contact has no rows, PhoneNumber is
	 * returned on its own when isYxUsr accepts it. If the database cannot be opened, the list is
	 * empty.
	 */
	public synchronized ArrayList<String> getPhoneNumberByContactID(
			Context mContext, String contactID, String PhoneNumber)
	{
		ArrayList<String> phone_number_list = new ArrayList<String>();
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		
		openDb();
		if (db != null && db.isOpen())
		{
			Cursor mCursor = null;
			try
			{
				mCursor = db.query(true, YX_USR_TABLE, new String[] { ID,
						PHNOE_NUM }, CONTACT_ID + "=?", new String[] { contactID },
						null, null, null, null);
				if (mCursor != null && mCursor.getCount() > 0)
				{
					mCursor.moveToFirst();
					do
					{
						// Index 1 is the phone column because the projection is {ID, PHNOE_NUM}.
						phone_number_list.add(mCursor.getString(1));
					} while (mCursor.moveToNext());
				} else if (isYxUsr(mContext, PhoneNumber))
				{
					// no stored numbers for this contact: fall back to the given number
					phone_number_list.add(PhoneNumber);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (mCursor != null)
					mCursor.close();
				closeDb();
			}
		}

		return phone_number_list;
	}

	/**
	 * phone_number must not be null, because equals is called on it before any database access.
	 * Otherwise the result is true only if a stored row has exactly this phone string.
	 */
	public synchronized boolean isYxUsr(Context context, String phone_number)
	{
		// fixed service numbers always count as users
		if(phone_number.equals("4001234567")||phone_number.equals("8000"))
			return true;
		
		if (helper == null)
		{
			helper = new DbHelper(context);
		}

		openDb();
		Cursor mCursor = null;
		boolean isExist = false;

		try
		{
			if (db != null && db.isOpen())
			{
				mCursor = db.query(true, YX_USR_TABLE, new String[] { ID },
						PHNOE_NUM + "=?", new String[] { phone_number }, null,
						null, null, null);

				if (mCursor != null && mCursor.getCount() > 0)
				{
					CustomLog.v("db", "is yx usr, not add" + phone_number);
					isExist = true;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			
		} finally
		{
			if (mCursor != null)
			{
				mCursor.close();
			}
		}
		closeDb();

		return isExist;
	}

	/**
	 * Removes every row with this exact phone string. Returns true when at least one row was
	 * deleted.
	 */
	public boolean deleteOneUsr(Context mContext, String num){
		long rowID = 0;
		boolean delete_success = false;
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		openDb();
		if (db != null)
		{
			rowID = db.delete(YX_USR_TABLE, PHNOE_NUM + "=?", new String[]{num});
		}
		closeDb();
		
		if (rowID > 0)
		{
			CustomLog.v("db", "delete " + num + "success");
			delete_success = true;
		}
		else
		{
			CustomLog.v("db", "delete " + num + "failure");
		}
		return delete_success;
	}
	
	/**
	 * Queries the contacts provider's PhoneLookup filter URI and uses only the first matching
	 * contact. The starred flag is stored in mContactStreet, and the item is marked as a user
	 * ("1") without checking the local table. Returns null for a null or empty number or when no
	 * contact matches.
	 */
	public ContactItem getYxItem(Context context, String number)
	{
		ContactItem item = null;
		if (number == null || "".equals(number)) return item;
		
		Uri UriPhone = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = resolver.query(UriPhone, new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID, PhoneLookup.STARRED }, null, null, null);

		if (phoneCursor != null)
		{
			if (phoneCursor.moveToFirst())
			{
				item = new ContactItem();
				item.mContactName = phoneCursor.getString(phoneCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				item.mContactPhoneNumber = number;
				item.mContactStreet = phoneCursor.getString(phoneCursor.getColumnIndex(PhoneLookup.STARRED));
				item.mContactId = phoneCursor.getString(phoneCursor.getColumnIndex(PhoneLookup._ID));
				item.mContactIsYxUser = "1";
			}

			phoneCursor.close();
		}

		return item;
	}
	
	public ArrayList<ContactItem> getYxItemList(Context context,
			ArrayList<String> numberList)
	{
		// The capacity of 50 is only an initial size. Numbers with no matching contact are
		// skipped, so the result can be shorter than numberList, which must not be null.
		ArrayList<ContactItem> itemList = new ArrayList<ContactItem>(50);
		Iterator<String> itor = numberList.iterator();
		String number = null;
		ContactItem item = null;
		while (itor.hasNext())
		{
			number = itor.next();
			item = getYxItem(context, number);
			if (item != null)
			{
				itemList.add(item);
			}
		}

		return itemList;
	}

	/**
	 * Returns [id, phone, date, count] from the last matching invite row. Returns null when no row
	 * matches or the database could not be opened, and isShowInviteDialog treats null as a first
	 * invite.
	 */
	public String[] getInviteInfo(Context mContext, String number){
		String phone_number = "";
		String date = "";
		String count = "";
		String id = "";
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		
		String[] str = null;
		openDb();
		if (db != null){
			Cursor mCorsor = db.query(YX_INVITE_PHONTS, new String[]{ID, PHNOE_NUM, YX_INVITE_DATE, YX_INVITE_COUNT},
							PHNOE_NUM + "=?",
							new String[]{number}, null, null, null);
			if (mCorsor != null && mCorsor.getCount() > 0)
			{
				mCorsor.moveToFirst();
				do{
					 str = new String[4];
					 id = mCorsor.getString(mCorsor.getColumnIndex(ID));
					 phone_number = mCorsor.getString(mCorsor.getColumnIndex(PHNOE_NUM));
					 date = mCorsor.getString(mCorsor.getColumnIndex(YX_INVITE_DATE));
					 count = mCorsor.getString(mCorsor.getColumnIndex(YX_INVITE_COUNT));
					 str[0] = id;
					 str[1] = phone_number;
					 str[2] = date;
					 str[3] = count;
				}while(mCorsor.moveToNext());
			}
			mCorsor.close();
		}
		closeDb();
		return str;
	}
	
	/**
	 * The window is 3*24*60*60*1000 = 259,200,000 ms, which is three days. The decision uses str
	 * as read before any write below. Example: a row dated 4 days ago with count 2 returns true.
	 * If canInsert is set and the invite did not succeed, the count becomes 3, so later calls
	 * return false. A successful invite stores 3 directly.
	 */
	public boolean isShowInviteDialog(Context mContext, String number, boolean canInsert, boolean isInviteSuccess){
		boolean invite = true;
		String[] str = getInviteInfo(mContext, number);
		long last_time = 3 * 24 * 60 * 60 * 1000;
		if (canInsert){
			ContentValues cv = new ContentValues();
			if (str == null){
				cv.put(PHNOE_NUM, number);
				cv.put(YX_INVITE_DATE,System.currentTimeMillis()+"");
				cv.put(YX_INVITE_COUNT,isInviteSuccess?3:1);
			}
			else{
				cv.put(YX_INVITE_DATE,System.currentTimeMillis()+"");
				int count = 1;
				if (isInviteSuccess)
				{
					count = 3;
				}
				else if (str[3] != null){
					count = Integer.parseInt(str[3]) + 1;
				}
				cv.put(YX_INVITE_COUNT, count);
			}
			// The number is passed only when a row already exists, which makes insertInvite update
			// that row instead of inserting a new one.
			insertInvite(mContext, cv, str == null ?null : number);
		}
		if (str == null){
			return invite;
		}
		else if ((System.currentTimeMillis()-last_time) <= Long.parseLong(str[2])){
			invite = false;
		}else if (str[3] == null || str[3].length() <= 0 || Integer.parseInt(str[3])>= 3){
			invite = false;
		}
		return invite;
	}
	
	/**
	 * With a null phone this inserts a row and returns its row id, or -1 on failure. Otherwise it
	 * updates the rows matching phone and returns how many changed.
	 */
	public int insertInvite(Context mContext, ContentValues cv, String phone)
	{

		long id = 0;
		if (helper == null)
		{
			helper = new DbHelper(mContext);
		}
		
		openDb();
		if (db != null && db.isOpen())
		{
			if (phone == null)
			{
				id = db.insert(YX_INVITE_PHONTS, null, cv);
			} else
			{
				id = db.update(YX_INVITE_PHONTS, cv, PHNOE_NUM + "=?",
						new String[] { phone });
			}

		}
		db.close();
		closeDb();

		// Turns the long result into an int by formatting it as a string and parsing it back.
		return Integer.parseInt(id + "");
	}
}
