/*
 * Reads and updates the device's contacts and call-log providers through a ContentResolver, each
 * static method taking the caller's Context and sharing no state. getallContacts returns an open
 * cursor over every phone-number row, sorted in a way that depends on the SDK level. allDetailData
 * resolves one contact id from an id, name or number and expands it into ContactItem rows with one
 * entry per distinct number and a localized type label. getCallLogIdByPhone finds the newest
 * call-log row for a number, whose id updateCallLogNameByCphone then takes to rename that row.
 * getCallLogListByNumberOne turns the newest matching call-log row into a display map.
 */
package com.belnotec.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.util.CustomLog;
import com.belnotec.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorHelper {
	private final static String TAG = "PhoneCallRecord";
	
	/**
	 * 获取所有的手机联系人
	 * @param mContext
	 * @return
	 */
	public static Cursor getallContacts(Context mContext){
		Cursor cur = null;
		// At SDK 8 and above the sort_key column is queried and drives localized ordering; below
		// it the projection omits sort_key and ordering falls back to display_name.
		if (Resource.SDKVERSION >= 8) {
			String sortOrder = "sort_key COLLATE LOCALIZED asc";
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = {
			        "_id", "display_name", "data1", "sort_key","contact_id"
			    };
			ContentResolver contentresolver = mContext.getContentResolver();
			// The caller owns the returned cursor and must close it; it is null whenever the
			// provider query returns null.
			cur = contentresolver.query(uri, projection, null, null, sortOrder);
		} else {
			String sortOrder =" display_name COLLATE LOCALIZED asc";
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = {
			        "_id", "display_name", "data1","contact_id"
			    };
			ContentResolver contentresolver = mContext.getContentResolver();
			cur = contentresolver.query(uri, projection, null, null, sortOrder);
			
		}
		return cur;
	}
	
	/**
	 * 通过ContactId获取相关的ContactItem信息
	 * 该方法最好不要放在主线程中进行操作
	 * @param mContext
	 * @param ids 手机联系人id
	 * @param name 手机联系人name
	 * @param temPhone 手机联系人phone
	 * @return
	 */
	public static List<ContactItem> allDetailData(Context mContext, String ids, String name, String temPhone) {
		// Stays null when id, name and number are all null or empty, so callers must handle null
		// as well as an empty list.
		List<ContactItem> list = null;
		ContentResolver cr = mContext.getContentResolver();
		// Only the first non-empty input is consulted, in the order id, then name, then number.
		if ((ids != null && !"".equals(ids)) || (name != null && !"".equals(name)) || (temPhone != null && !"".equals(temPhone))) {
			String cid = "";//要获取手机联系人的id
			if (ids != null && !"".equals(ids)) {
				cid = ids;
			} else if (name != null && !"".equals(name)) {
				// Only the first matching row's contact_id is kept, so two contacts sharing a
				// display name resolve to whichever row the provider returns first.
				Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, " display_name=?",
						new String[] { name }, null);
				if (cur.moveToFirst()) {
					String cnameId = cur.getString(cur.getColumnIndex("contact_id"));
					cid = cnameId;
				}
				cur.close();
			} else if(temPhone != null && !"".equals(temPhone)) {
				// The number is passed through Resource.phoneSubFooter11 and then matched exactly
				// against data1.
				temPhone = Resource.phoneSubFooter11(temPhone);
				Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, " data1=?",
						new String[] { temPhone }, null);
				if (cur.moveToFirst()) {
					String cnameId = cur.getString(cur.getColumnIndex("contact_id"));
					cid = cnameId;
				}
				cur.close();
			} else {
				return list;
			}
			// From here the result is non-null; it stays empty when no contact id was resolved.
			list = new ArrayList<ContactItem>();
			if (!"".equals(cid)) {
				Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { cid }, null);
				if (pCur != null && pCur.getCount() > 0) {
					for (pCur.moveToFirst(); !pCur.isAfterLast(); pCur.moveToNext()) {
						ContactItem contItem = new ContactItem();
						contItem.mContactId = cid;
						String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						CustomLog.d("contactdebug", "contItem phone = " + phone);
						// Null or empty region results become "", so mContactBelongTo is never
						// null.
						String strBel = LocalNameFinder.getInstance().findLocalName(phone, false);
						if (strBel == null || "".equals(strBel)) {
							strBel = "";
						}
						contItem.mContactBelongTo = strBel;
						contItem.mContactPhoneNumber = phone.replace(" ", "").replace("-", "");//去掉电话号码中的空格和横线
						// Duplicates are found by a linear scan of the numbers already added,
						// after spaces and hyphens are stripped; the first row for a number wins,
						// so "138-0000 0000" and "13800000000" yield a single entry carrying the
						// first row's type and name.
						boolean isRepeatPhone = false;
						for (int i = 0; i < list.size(); i ++) {
							if (contItem.mContactPhoneNumber.equals(list.get(i).mContactPhoneNumber)) {
								isRepeatPhone = true;
								break;
							}
						}
						if (!isRepeatPhone) {
							String temp = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							//判断类型有没有
							if (temp == null || temp.length() <= 0) {
								// A missing TYPE is treated as mobile and so receives the mobile
								// label.
								temp = ""+ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
							}
							String phoneCustomLable = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
							Resources r = mContext.getResources();
							// Maps the provider's numeric type to a localized label, for example
							// TYPE 3 gives R.string.phone_type_dw; 19 and 20 share one label, 0
							// (custom) uses the row's LABEL, which may itself be null, and any
							// unlisted code gets the generic phone_type_qt label.
							switch (Integer.parseInt(temp)) {
							case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:// 1
								temp = r.getString(R.string.phone_type_zz);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:// 2
								temp = r.getString(R.string.phone_type_sj);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:// 3
								temp = r.getString(R.string.phone_type_dw);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:// 4
								temp = r.getString(R.string.phone_type_dwcz);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:// 5
								temp = r.getString(R.string.phone_type_zzcz);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:// 6
								temp = r.getString(R.string.phone_type_xhj);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:// 12
								temp = r.getString(R.string.phone_type_zj);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:// 11
								temp = r.getString(R.string.phone_type_isdn);
								break;
							case 8:
								temp = r.getString(R.string.phone_type_hbhm);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:// 17
								temp = r.getString(R.string.phone_type_dwsj);
								break;
							case 19:
								temp = r.getString(R.string.phone_type_cx);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:// 20
								temp = r.getString(R.string.phone_type_cx);
								break;
							case 14:
								temp = r.getString(R.string.phone_type_wxzz);
								break;
							case 15:
								temp = r.getString(R.string.phone_type_db);
								break;
							case 16:
								temp = r.getString(R.string.phone_type_ttytdd);
								break;
							case 18:
								temp = r.getString(R.string.phone_type_dwchj);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:// 9
								temp = r.getString(R.string.phone_type_czdh);
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:// 10
								temp = r.getString(R.string.phone_type_gszj);
								break;
							case 13:
								temp = r.getString(R.string.phone_type_qtcz);
								break;
							case 0:
								temp = phoneCustomLable;
								break;
							default:
								temp = r.getString(R.string.phone_type_qt);
								break;
							}
							contItem.mContactType = temp;
							// The display name is taken per phone row, so each item carries the
							// name stored on its own data row.
							String pname = pCur.getString(pCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
							contItem.mContactName = pname;
							list.add(contItem);
						}
					}
				}
				if (pCur != null) {
					pCur.close();
				}
			}
		} 
		return list;
	}
	
	/**
	 * 检测指定id的联系人是否为收藏联系人
	 * @param cid
	 * @return
	 */
	public static boolean ContactById(Context mContext, String cid) {
		boolean flag = false;
		ContentResolver cr = mContext.getContentResolver();
		// True only when a contact with this _id has starred=1; any returned row counts, and the
		// cursor is closed on both branches.
		Cursor cur = cr.query(android.provider.ContactsContract.Contacts.CONTENT_URI, null, " starred=? and _id=?",
				new String[] { "1", cid },
				null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				flag = true;
				cur.close();
			}
			else {
				flag = false;
				cur.close();
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 获取系统通话记录的id
	 * 
	 * @param cphone
	 * @return
	 */
	public static String getCallLogIdByPhone(Context mContext, String cphone) {
		// A null or empty number returns null, while a number with no call-log match returns "",
		// so callers see two different not-found values.
		if (cphone == null || "".equals(cphone)) {
			return null;
		}
		String str = "";
		ContentResolver cr = mContext.getContentResolver();
		// Sorting by date descending makes the first row the most recent call whose number equals
		// this exact string.
		Cursor c = cr.query(CallLog.Calls.CONTENT_URI, new String[] { "_id" }, " number=?", new String[] { cphone },
				"date DESC");
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				str = c.getString(c.getColumnIndex("_id"));
			}
		}
		if (c != null) {
			c.close();
		}
		return str;
	}
	
	/**
	 * 将联系人姓名插入到系统的通话记录中
	 * 
	 * @param id:系统通话记录的id
	 */
	public static void updateCallLogNameByCphone(Context mContext, String id, String cphone, String cName) {
		// Does nothing when id or cName is null or empty; the row to update is selected by _id
		// alone.
		if (id == null || "".equals(id)) {
			return;
		}
		ContentResolver cr = mContext.getContentResolver();
		ContentValues cv = new ContentValues();
		if (cName != null && !"".equals(cName)) {
			cv.put("name", cName);
		} else {
			return;
		}
		String wh = " _id=?";
		cr.update(CallLog.Calls.CONTENT_URI, cv, wh, new String[] { id });
	}
	
	/**
	 * 获取系统通话记录中的one数据
	 * @param number
	 * @return
	 */
	public static List<Map<String, Object>> getCallLogListByNumberOne(Context mContext, String number, String id){
		// Holds at most one map, and is empty when nothing matches.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = null;
		// An empty number switches the lookup to the call-log _id instead.
		if (!"".equals(number)){
			number = Resource.phoneSubFooter11(number);
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, "number=?",new String[]{number}, "date DESC"); 
		}else{
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, "_id=?",new String[]{id}, "date DESC");
		}
		// The map carries keys text, infotext, duration and callstatus, built from the newest row
		// only.
		if(cursor.moveToFirst()){
			HashMap<String, Object> hm=new HashMap<String, Object>();
			// The cached contact name is preferred; the raw number is the fallback label.
			String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
			if (name != null && !"".equals(name)) {
				hm.put("text", name);
			} else {
				String temNumber =cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				hm.put("text", temNumber);
			}
			hm.put("infotext", DateUtil.sdfDate(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE))));
			// DURATION is read as a string and parsed with Long.parseLong, so a non-numeric value
			// throws NumberFormatException.
			hm.put("duration", DateUtil.formatDurings(Long.parseLong(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)))));
			String status = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
			// The call type is stored as the provider's raw string, not as a label.
			hm.put("callstatus", status);
			list.add(hm);
		}
		cursor.close();
		return list;
	}
}
