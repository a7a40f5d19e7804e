/*
 * Loads the phone's call log through the Android call-log content provider and groups the rows by
 * normalized phone number. It sorts them newest first and publishes the result into shared static
 * lists in Resource, then sends a broadcast so listeners can redraw. With no number, each number
 * becomes one summary row, and the 20 newest summaries go into CALL_LOG_LIST. With a number, every
 * call for it is kept, and the 10 newest go into CALL_LOG_INFO_LIST. Helpers delete call-log rows
 * and write record lists to the log.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.belnotec.R;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.tools.DBmgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordUtil {

	/**
	 * Runs the summary load on a new thread and returns at once; the results arrive only through
	 * the broadcast sent at the end of the load.
	 */
	public static void getCallLog(final Context mContext) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getCallLog(mContext, null);
			}
		}).start();
	}

	/**
	 * Synchronized on the class so two loads cannot interleave their clearing and filling of the
	 * shared Resource lists. A null or empty number selects summary mode.
	 */
	public static synchronized void getCallLog(Context mContext, String mPhoneNumber) {
		HashMap<String, ArrayList<CallRecordItem>> call_log_count = new HashMap<String, ArrayList<CallRecordItem>>();
		ArrayList<CallRecordItem> recordList = new ArrayList<CallRecordItem>();
		getSysRecord(mContext, call_log_count, mPhoneNumber);

		if (mPhoneNumber == null || mPhoneNumber.length() <= 0) {
			for (String phone_number : call_log_count.keySet()) {
				// Sorting each group first makes get(0) its newest call, which the summary copies,
				// while size counts every call in the group. For example, three calls from one
				// number give one row with size 3 and the newest time.
				sortList(call_log_count.get(phone_number));
				CallRecordItem cri = new CallRecordItem();
				cri.id = call_log_count.get(phone_number).get(0).id;
				cri.phone = call_log_count.get(phone_number).get(0).phone;
				cri.name = call_log_count.get(phone_number).get(0).name;
				cri.size = call_log_count.get(phone_number).size();

				cri.isyx = call_log_count.get(phone_number).get(0).isyx;
				cri.call_type = call_log_count.get(phone_number).get(0).call_type;
				cri.type = call_log_count.get(phone_number).get(0).type;
				cri.accept = call_log_count.get(phone_number).get(0).accept;
				cri.time = call_log_count.get(phone_number).get(0).time;
				cri.duration = call_log_count.get(phone_number).get(0).duration;
				cri.local = call_log_count.get(phone_number).get(0).local;

				// getSysRecord sets isyx to -1 on every row it builds, so here the location is
				// always recomputed from the number. Numbers shorter than 3 characters get the
				// unknown-number string instead.
				if (cri.isyx != 0) {
					if (cri.phone.length() >= 3) {
						cri.local = LocalNameFinder.getInstance().findLocalName(cri.phone, false);
					} else {
						cri.local = mContext.getResources().getString(R.string.phone_type_wz);
					}
				}

				recordList.add(cri);
			}

			// Orders the summaries by their newest call.
			sortList(recordList);
		} else {
			// The query matched only this number, so every group in the map belongs to it,
			// whatever key normalization gave it. An empty map leaves the list empty.
			for (ArrayList<CallRecordItem> records : call_log_count.values()) {
				recordList.addAll(records);
			}
			sortList(recordList);
		}

		if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
			Resource.CALL_LOG_INFO_LIST.clear();
			// The detail list is capped at the 10 newest calls; addAll copies the subList view
			// into the shared list.
			if (recordList.size() > 10) {
				Resource.CALL_LOG_INFO_LIST.addAll(recordList.subList(0, 10));
			} else {
				Resource.CALL_LOG_INFO_LIST.addAll(recordList);
			}

			// Sent only after the shared list is filled, so receivers see the new contents.
			mContext.sendBroadcast(new Intent("com.belnotec.reset_call_info"));
		} else {
			Resource.CALL_LOG_LIST.clear();
			// The summary list is capped at the 20 most recent numbers.
			if (recordList.size() > 20) {
				Resource.CALL_LOG_LIST.addAll(recordList.subList(0, 20));
			} else {
				Resource.CALL_LOG_LIST.addAll(recordList);
			}

			mContext.sendBroadcast(new Intent("com.belnotec.reset_call_list"));
		}

		call_log_count.clear();
	}

	/**
	 * Fills the same map shape from the app's own database, marking rows with isyx 0 and grouping
	 * them by the stored phone value without normalization.
	 */
	public static void getUxRecord(HashMap<String, ArrayList<CallRecordItem>> call_log_count, String mPhoneNumber) {
		Cursor mCursor;
		if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
			mCursor = DBmgt.getInstance().getCallRecords(mPhoneNumber);
		} else {
			mCursor = DBmgt.getInstance().getCallRecords();
		}

		// The count check keeps moveToFirst off an empty cursor, so the do-while always starts on
		// a real row.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				CallRecordItem item = new CallRecordItem();
				item.name = mCursor.getString(mCursor.getColumnIndex("name"));
				item.phone = mCursor.getString(mCursor.getColumnIndex("phone"));
				item.id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				item.local = mCursor.getString(mCursor.getColumnIndex("local"));
				item.time = mCursor.getString(mCursor.getColumnIndex("time"));
				item.duration = mCursor.getInt(mCursor.getColumnIndex("duration"));
				item.accept = mCursor.getInt(mCursor.getColumnIndex("accept"));
				item.type = mCursor.getInt(mCursor.getColumnIndex("type"));
				item.call_type = mCursor.getInt(mCursor.getColumnIndex("call_type"));

				item.isyx = 0;

				// Get-or-create of the number's group; the put stores the same list again when it
				// already existed.
				ArrayList<CallRecordItem> mCallRecordList = call_log_count.get(item.phone);
				if (mCallRecordList == null) {
					mCallRecordList = new ArrayList<CallRecordItem>();
				}
				mCallRecordList.add(item);
				call_log_count.put(item.phone, mCallRecordList);

			} while (mCursor.moveToNext());
		}

		if (mCursor != null) {
			try {
				mCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void getSysRecord(Context mContext, HashMap<String, ArrayList<CallRecordItem>> call_log_count, String mPhoneNumber) {
		Cursor mCursor;
		if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
			mCursor = getSysCallLogCursor(mContext, mPhoneNumber);
		} else {
			mCursor = getSysCallLogCursor(mContext);
		}

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				CallRecordItem item = new CallRecordItem();

				String tempPhone = mCursor.getString(mCursor.getColumnIndex("number"));
				// Only numbers longer than 3 characters are normalized, so short entries keep
				// their raw value as the map key.
				if (tempPhone.length() > 3) {
					tempPhone = Util.getPhoneNumber(tempPhone);
					tempPhone = TelephoneNumberUtil.formatFreeCallNum(tempPhone);
				}

				item.phone = tempPhone;
				String tempName = mCursor.getString(mCursor.getColumnIndex("name"));
				// The fixed number gets a fixed display name here, then is replaced by its short
				// form below. A missing name, an empty one or the literal "null" falls back to the
				// unknown string.
				if (tempPhone.equals("4000000000")) {
					tempName = "示例店客服";
				} else {
					if (tempName == null || tempName.length() <= 0 || tempName.equals("null")) {
						tempName = mContext.getResources().getString(R.string.phone_type_wz);
					}
				}
				item.name = tempName;
				// the service hotline is shown under its short number
				item.phone = item.phone.equals("4000000000") ? "8000" : item.phone;

				int type = mCursor.getInt(mCursor.getColumnIndex("type"));
				long duration = mCursor.getLong(mCursor.getColumnIndex("duration"));
				item.duration = (int) duration;

				// Maps call-log type codes. 3 (missed) gives accept -1 and call_type 2. 2
				// (outgoing) gives accept 1 and call_type 1. Any other type counts as answered
				// only when duration > 0: type 1 with 45 seconds gives call_type 2, and type 1
				// with 0 seconds is treated as missed.
				if (type == 3) {
					item.accept = -1;
					item.call_type = 2;
				} else if (type == 2) {
					item.accept = 1;
					item.call_type = (type == 1) ? 2 : 1;
				} else {
					if (item.duration > 0) {
						item.accept = 1;
						item.call_type = (type == 1) ? 2 : 1;
					} else {
						item.accept = -1;
						item.call_type = 2;
					}
				}

				int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				item.id = id;
				// The date column holds epoch milliseconds as text, which sortList parses to
				// compare rows.
				item.isyx = -1;
				item.time = mCursor.getString(mCursor.getColumnIndex("date"));

				ArrayList<CallRecordItem> mCallRecordList = call_log_count.get(item.phone);
				if (mCallRecordList == null) {
					mCallRecordList = new ArrayList<CallRecordItem>();
				}
				mCallRecordList.add(item);
				call_log_count.put(item.phone, mCallRecordList);

			} while (mCursor.moveToNext());
		}

		if (mCursor != null) {
			try {
				mCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Bubble sort by time, newest first
	private static void sortList(ArrayList<CallRecordItem> mList) {
		// Null, empty and single-item lists are left as they are.
		if (mList == null || mList.size() <= 1) {
			return;
		}

		for (int i = 0; i < mList.size() - 1; i++) {
			for (int j = 0; j < mList.size() - i - 1; j++) {
				// Each time is parsed on every comparison, so any non-numeric time throws
				// NumberFormatException. Swapping when cur < next moves larger, later times to the
				// front.
				long cur = Long.parseLong(mList.get(j).time);
				long next = Long.parseLong(mList.get(j + 1).time);
				if (cur < next) {
					CallRecordItem temp = mList.get(j);
					mList.set(j, mList.get(j + 1));
					mList.set(j + 1, temp);
				}
			}
		}
	}

	/**
	 * Logs each record, choosing the direction label from call_type and the second label from
	 * accept for incoming calls or from type for outgoing ones.
	 */
	public static void printlnString(List<CallRecordItem> mList) {
		for (int i = 0; i < mList.size(); i++) {
			CustomLog.i("NUMBER:" + mList.get(i).phone);
			CustomLog.i("    ID:" + mList.get(i).id);
			CustomLog.i("    TIME:" + mList.get(i).time + "    " + DateUtil.getDate(Long.parseLong(mList.get(i).time)));
			CustomLog.i("    CALL_TYPE:" + mList.get(i).call_type);
			CustomLog.i("    ACCEPT:" + mList.get(i).accept);
			CustomLog.i("    TYPE:" + mList.get(i).type);
			if (mList.get(i).call_type == 2) {
				CustomLog.i(mList.get(i).phone + "呼入");
				if (mList.get(i).accept < 1) {
					CustomLog.i("未接");
				} else {
					CustomLog.i("免费");
				}
			} else {
				CustomLog.i(mList.get(i).phone + "呼出");
				if (mList.get(i).type == 1) {
					CustomLog.i("免费");
				} else {
					CustomLog.i("直播");
				}
			}

		}
	}

	/**
	 * Logs summary rows, adding the call count in parentheses only when size is above 1. accept -1
	 * overrides the call_type label.
	 */
	private static void println(List<CallRecordItem> mList) {
		for (int i = 0; i < mList.size(); i++) {
			CustomLog.i("_ID:" + mList.get(i).id);
			CustomLog.i("    类型:" + (mList.get(i).isyx == 0 ? "示例店" : "系统"));
			CustomLog.i("    NUMBER:" + (mList.get(i).phone.length() < 3 ? "未知" : mList.get(i).phone));
			CustomLog.i("(" + mList.get(i).local + ")");
			CustomLog.i("    NAME:" + mList.get(i).name + (mList.get(i).size <= 1 ? "" : ("(" + mList.get(i).size + ")")));
			if (mList.get(i).accept == -1) {
				CustomLog.i("    TYPE:未接");
			} else {
				switch (mList.get(i).call_type) {
				case 1:
					CustomLog.i("    TYPE:呼出");
					break;
				case 2:
					CustomLog.i("    TYPE:呼入");
					break;
				case 3:
					CustomLog.i("    TYPE:未接");
					break;
				default:
					CustomLog.i("    TYPE:未知状态");
					break;
				}
			}

			CustomLog.i("    DATE:" + DateUtil.getDate(Long.parseLong(mList.get(i).time)));
			CustomLog.i("    DURATION:" + DateUtil.formatDruction(mList.get(i).duration + ""));
			CustomLog.i("====================================================");
		}
	}

	/**
	 * When both arguments are null, every call-log row is deleted. Otherwise the id wins over the
	 * number. Empty strings match no branch: ("", null) deletes nothing and returns 0.
	 */
	public static int deleteSysCallLog(Context mContext, String mCallId, String mPhoneNumber) {
		int result = 0;

		if (mCallId == null && mPhoneNumber == null) {
			result = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
		} else if (mCallId != null && mCallId.length() > 0) {
			result = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[] { mCallId });
		} else if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
			result = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?", new String[] { mPhoneNumber });
		}

		return result;
	}

	private static Cursor getSysCallLogCursor(Context mContext) {
		Cursor mCursor = null;
		if (mContext != null) {
			// Returns null when the context is null, which getSysRecord treats the same as an
			// empty log.
			mCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id", "number", "name", "type", "date", "duration" }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		}

		return mCursor;
	}

	private static Cursor getSysCallLogCursor(Context mContext, String mPhoneNumber) {
		// Numbers of 2 characters or fewer are prefixed with "-" before the exact match on the
		// number column, so "12" is queried as "-12".
		if (mPhoneNumber.length() <= 2) {
			mPhoneNumber = "-" + mPhoneNumber;
		}
		return mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id", "number", "name", "type", "date", "duration" }, "number =?", new String[] { mPhoneNumber }, CallLog.Calls.DEFAULT_SORT_ORDER);
	}

}
