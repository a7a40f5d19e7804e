/*
 * Stores chat data in four SQLite tables (threads, messages, groups and participants) and serves
 * them through content URIs that a static UriMatcher turns into numeric codes, with a plain form
 * per table and an "/#" form for one row. Delete, insert and update each open a transaction with a
 * collecting listener. Helpers called inside that transaction keep a thread's counters, snippet,
 * date and read state, and each participant's last-message fields, in step with the messages
 * table, and they register the URIs that changed. The listener sends change notifications for
 * those URIs only when the transaction commits. Query builds its SQL per URI without a
 * transaction, and every method shares the one database handle opened in onCreate.
 */
package com.belnotec.im.controller;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;
import android.text.TextUtils;

import com.belnotec.util.CustomLog;
import com.belnotec.util.Util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YxMessageProvider extends ContentProvider {

	/**
	 * Used as the tag for error logs and for the private log helpers, while TAG below is used for
	 * the direct debug calls.
	 */
	public static String tag = YxMessageProvider.class.getSimpleName();

	private static final String TAG = "YxMessageProvider";

	/**
	 * Column positions inside the matching PROJECTION arrays below; each one must follow the order
	 * of the array it indexes.
	 */
	public static final int INDEX_DELETE_MESSAGES_ON_THREAD_DELETE_ID = 0;
	public static final int INDEX_INC_THREAD_MESSAGE_COUNT = 0;
	/**
	 * Position 0 of PROJECTION_UPDATE_THREAD_ON_MSG_DELETE is "thread_id", so this index reads the
	 * message's thread id and not its own _id.
	 */
	public static final int INDEX_UPDATE_THREAD_ON_MSG_DELETE_ID = 0;
	public static final int INDEX_UPDATE_THREAD_ON_MSG_DELETE_BODY = 1;
	public static final int INDEX_UPDATE_THREAD_ON_MSG_DELETE_EXTRA_MIME = 2;
	public static final int INDEX_UPDATE_THREAD_ON_MSG_DELETE_DATE = 3;
	public static final int INDEX_UPDATE_THREAD_ON_MSG_INSERT_MESSAGE_COUNT = 0;
	public static final int INDEX_UPDATE_THREAD_ON_MSG_INSERT_UNREAD_MESSAGE_COUNT = 1;
	/**
	 * Readers of this projection also use literal positions 4 (read), 5 (status) and 6 (type), so
	 * reordering these columns changes what updateThreadOnMsgDelete and updateThreadSnippet read.
	 */
	public static final String[] PROJECTION_UPDATE_THREAD_ON_MSG_DELETE = {
			"thread_id", "body", "extra_mime", "date", "read", "status",
			"type" };
	public static final String[] PROJECTION_INC_THREAD_MESSAGE_COUNT = {
			"message_count", "unread_message_count" };
	public static final String[] PROJECTION_UPDATE_THREAD_ON_MSG_INSERT = {
			"message_count", "unread_message_count", "date" };
	public static final String[] PROJECTION_DELETE_ON_THREAD_DELETE = { "_id" };

	public static final String PREF_MAX_COUNT = "max_count";
	public static final String PREF_LIFE_TIME = "life_time";
	public static final int DEFAULT_MAX_COUNT = 500;
	/**
	 * deleteOldThreadMessages purges by age only when the lifetime is greater than zero, so -1
	 * turns that purge off.
	 */
	public static final long DEFAULT_LIFETIME = -1L;

	/**
	 * Built once in the static block and shared by every instance; a URI that was never registered
	 * returns no match, which falls to the default branch of each switch.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Assigned in onCreate; every other method assumes it is already set.
	 */
	private SQLiteDatabase database;

	static {
		CustomLog.d(TAG, "YxMessageProvider start static initilize");
		// In the paths below, "#" matches only a numeric segment, so codes 102, 202, 302 and 402
		// always carry a numeric id as path segment 1.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "threads", 101);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "threads/#", 102);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "threads_list",
				104);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "messages", 201);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "messages/#",
				202);
		uriMatcher.addURI("com.belnotec.provider.yxmessage",
				"messages_participants_group", 203);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "groups", 301);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "groups/#", 302);
		uriMatcher.addURI("com.belnotec.provider.yxmessage", "participants",
				401);
		uriMatcher.addURI("com.belnotec.provider.yxmessage",
				"participants/#", 402);
	}

	/**
	 * Insert passes 1 and update passes the number of changed rows, so the threads URI is queued
	 * only when something actually changed.
	 */
	private void addThreadNotification(
			SQLiteTransactionColectingListener listener, int count) {
		if (count >0)
			listener.addUri(YxMessageContract.Threads.CONTENT_URI);
	}

	/**
	 * Counts unread incoming messages (read=0, type=0) in the thread, then sets threads.read to 0
	 * and writes that count as unread_message_count. A count of 0 leaves the stored
	 * unread_message_count as it was; for example, 3 unread incoming rows give read=0 and
	 * unread_message_count=3.
	 */
	private void checkThreadRead(
			SQLiteTransactionColectingListener listener,
			Long threadId) {
		String where_clause_String;
		String[] whereargs_ArrayOfString;
		Cursor cursor = null;
		int unreadcount_int_value;
		try {
			cursor = database
					.query("messages", new String[] { "read" },"thread_id=? AND read=0 AND type=0", new String[] { String.valueOf(threadId) }, null, null, null);
			// A null cursor returns before any thread update or notification.
			if (cursor == null)
				return;
			unreadcount_int_value = cursor.getCount();
			assert (unreadcount_int_value >=0);
		} finally {
			DbUtils.closeCursor(cursor);
		}
		ContentValues values = new ContentValues();
		values.put("read", Integer.valueOf(0));
		if (unreadcount_int_value != 0) //if unread message exist,update unread_message_count  otherwise do nothing
			values.put("unread_message_count",Integer.valueOf(unreadcount_int_value));//update unread_message_count
		whereargs_ArrayOfString = new String[] { String.valueOf(threadId) };
		where_clause_String = "_id=?";
		database.update("threads", values,where_clause_String,whereargs_ArrayOfString);
		listener.addUri(YxMessageContract.Threads.CONTENT_URI);
	}

	/**
	 * Selects the _id of every thread that the thread-delete selection matches, then deletes the
	 * rows of table_String whose given column equals each id. It has to run while the threads
	 * still exist, or the selection finds nothing. An exception is logged and swallowed, so later
	 * threads are skipped but the surrounding transaction carries on.
	 */
	private void deleteItemOnThreadDelete(
			SQLiteTransactionColectingListener listener,
			String selectionString,
			String[] selectionargsArrayOfString,
			String whereclause_outer_String, String table_String) {
		
		Cursor cursorCursor = database.query("threads",
				new String[] { "_id" },
				selectionString, selectionargsArrayOfString, null,
				null, null);
		try {
			cursorCursor.moveToFirst();
			while (! cursorCursor.isAfterLast()) {
				long id_long = cursorCursor.getLong(INDEX_DELETE_MESSAGES_ON_THREAD_DELETE_ID);
				database.delete(table_String, whereclause_outer_String + "=?",
						new String[] { String.valueOf(id_long) });
				// The Messages URI is queued for every thread, whichever table is being cleared.
				listener.addUri(YxMessageContract.Messages.CONTENT_URI);
				cursorCursor.moveToNext();
			}
		} catch (Exception e) {
			CustomLog.e(tag, "deleteItemOnThreadDelete exception:"
					+ e.toString());
		} finally {
			DbUtils.closeCursor(cursorCursor);
		}
	}

	/**
	 * Order matters. The thread counters are lowered while the rows still exist, then the rows are
	 * deleted, and only then are the snippets and participant fields recomputed from what remains.
	 * The result is the delete's row count.
	 */
	private int deleteMessages(String selections, String[] args,
			SQLiteTransactionColectingListener listener) {
		Set<Long> threadids = updateThreadOnMsgDelete(listener, selections,
				args);
		int i = database.delete("messages", selections, args);
		updateThreadsSnippets(threadids, listener, selections, args);
		updateParticipantsOnMsgsChange(threadids, listener);
		return i;
	}

	/**
	 * The purge runs on a new thread, outside the caller's transaction and after insert has
	 * returned.
	 */
	private void deleteOldThreadMessages(
			SQLiteTransactionColectingListener listener, long threadId,
			boolean checkLifeTime, boolean checkMaxCount) {
		Thread thread = new Thread(
				new Runnable() {
					public void run() {
						long life_time_long = YxMessageProvider.DEFAULT_LIFETIME;
						CustomLog.d(TAG, "YxContactsProvider.deleteOldThreadMessages");
						// With DEFAULT_LIFETIME at -1 this test is false, so the thread only logs
						// and ends. With a positive lifetime L, the cutoff is the current time
						// minus L; for example, L = 86400000 gives a cutoff one day before now.
						if (life_time_long>0){
							long date_from_long = System.currentTimeMillis() - life_time_long;
							String whereclause = "(_id NOT IN (SELECT _id FROM messages WHERE date < "+date_from_long +"))";
							CustomLog.d(TAG, "deleteOldThreadMessages where:" + whereclause );
							int num = YxMessageProvider.this.deleteMessages(whereclause, null, null);
							CustomLog.d(TAG, "deleteOldThreadMessages num:" + num );
						}
					}
				});
		// Priority 1 is Thread.MIN_PRIORITY, so this work yields to the caller's threads.
		thread.setPriority(1);
		thread.start();
	}

	/**
	 * Clears groups, then participants, then messages for every matched thread; delete() calls
	 * this before it removes the threads rows themselves, because the lookup needs those rows.
	 */
	private void deleteRalatedItemsOnThreadDelete(
			SQLiteTransactionColectingListener listener,
			String selectionString, String[] selectionargsArrayOfString) {
		deleteItemOnThreadDelete(listener, selectionString,
				selectionargsArrayOfString, "thread_id", "groups");
		deleteItemOnThreadDelete(listener, selectionString,
				selectionargsArrayOfString, "thread_id",
				"participants");
		deleteItemOnThreadDelete(listener, selectionString,
				selectionargsArrayOfString, "thread_id", "messages");
	}

	/**
	 * For a URI with an id segment, prefixes "column=id" and wraps any existing clause in
	 * parentheses. "threads/5" with "read=0" gives "_id=5 AND (read=0)", and with an empty clause
	 * gives "_id=5". A URI with one segment, such as "threads", returns the clause unchanged. On
	 * an exception the error is logged and the original clause is returned.
	 */
	private String getWhereExpression(Uri uri, String column, String whereclause) {
		try {
			// the id is the second path segment, e.g. "threads/5"
			if (uri.getPathSegments().size() > 1) {
				String id = uri.getPathSegments().get(1);
				if (id == null)
					CustomLog.e(tag, "getWhereExpression str1 null");
				StringBuilder localStringBuilder = new StringBuilder(String.valueOf(column)).append('=').append(id);
				if (!TextUtils.isEmpty(whereclause)) {
					localStringBuilder.append(" AND (" + whereclause + ")");
				}
				whereclause = localStringBuilder.toString();
			}
		} catch (Exception e) {
			CustomLog
					.e(tag,
							"getWhereExpression paramUri.getPathSegments().get(1) has exception:"
									+ e.toString());
		}
		return whereclause;
	}

	private boolean isInsertValid(String table,
			ContentValues values) {
		return true;
	}

	private void log(String msg) {
		CustomLog.d(tag, msg);
	}

	/**
	 * Copies the new message's date, snippet, mime type and, if present, its location into
	 * participant rows. The last_message_date test means only rows whose stored date is not newer
	 * than the message (or is null) are overwritten, so inserting an older message leaves newer
	 * data in place.
	 */
	private void updateParticipantsOnMsgInsert(
			SQLiteTransactionColectingListener listener,
			ContentValues messageValues, Long threadId) {
		String mimeType = messageValues.getAsString("extra_mime");
		log(new StringBuilder("updateParticipantsOnMsgInsert mimeType:")
				.append(mimeType).append(",thrId:").append(threadId)
				.toString());
		if (threadId != null) {
			Long newDate = messageValues.getAsLong("date");
			Integer lat = messageValues.getAsInteger("location_lat");
			Integer lng = messageValues.getAsInteger("location_lng");
			String snippet = messageValues.getAsString("body");
			String number = messageValues.getAsString("address");
			Integer typeValue = messageValues.getAsInteger("type");
			// A missing type counts as incoming, as does type 0.
			boolean type = typeValue == null || typeValue == 0;
			ContentValues values = new ContentValues();
			values.put("last_message_date", newDate);
			// Location is stored only when both coordinates are present and non-zero; otherwise
			// the participant keeps its old location.
			if ((lat != null) && (lng != null) && (lat != 0)
					&& (lng != 0)) {
				values.put("location_lat", lat);
				values.put("location_lng", lng);
			}
			values.put("snippet", snippet);
			values.put("mime_type", mimeType);
			boolean notifExist = "notif".equals(mimeType);
			String regNumber = "";
			log(new StringBuilder(
					"updateParticipantsOnMsgInsert mimeType:")
					.append(mimeType).append(",snippet:")
					.append(snippet).append(",thrId:")
					.append(threadId).append(",number:")
					.append(number).append(",isIncoming:").append(type)
					.append(",lat:").append(lat).append(",lng").append(lng)
					.append(",newDate").append(newDate)
					.append(",regNumber:").append(regNumber).toString());
			String whereclause;
			String[] whereargs;
			int updatedCount;
			// Incoming messages update the participant whose number matches the sender's address.
			// Messages from "owner" and the remaining notif case instead update the rows with
			// participant_type=0.
			if (type && !number.equals("owner")
					&& (!notifExist || !regNumber.equals(number))) {
				whereclause = "thread_id=? AND number=? AND "
						+ "(last_message_date<=? OR last_message_date IS NULL)";
				whereargs = new String[] { String.valueOf(threadId), number,
						String.valueOf(newDate) };
				updatedCount = database.update("participants",
						values, whereclause, whereargs);
				log(new StringBuilder(
						"updateThreadOnMsgInsert (receive type message)updatedCount:")
						.append(updatedCount).append(",where:")
						.append(whereclause).toString());
			} else {
				whereclause = "thread_id=? AND participant_type=0"
						+ " AND (last_message_date<=? OR last_message_date IS NULL)";
				whereargs = new String[] { String.valueOf(threadId),
						String.valueOf(newDate) };
				updatedCount = database.update("participants",
						values, whereclause, whereargs);
				log(new StringBuilder(
						"updateThreadOnMsgInsert (send type message)updatedCount:")
						.append(updatedCount).append(",where:")
						.append(whereclause).toString());
			}
		}
	}

	/**
	 * Walks every participant of the thread. Only rows with participant_type 1 pass true, and only
	 * those have their last-message fields rebuilt from the latest incoming message of that
	 * number.
	 */
	private void updateParticipantsOnMsgsChange(Long threadId,
			SQLiteTransactionColectingListener listener) {
		Cursor cursor = null;
		try{
			cursor = database.query("participants", new String[] {
					"number", "participant_type" },
					"thread_id = ? ", new String[] { String.valueOf(threadId) },
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String number = cursor.getString(0);
				Boolean flag = cursor.getInt(1) != 1 ? Boolean.valueOf(false)
						: Boolean.valueOf(true);
				updateParticipiantsOnMsgsChange(number, threadId,
						flag.booleanValue());
				cursor.moveToNext();
			}
		}
		finally{
			DbUtils.closeCursor(cursor);
		}
	}
	/**
	 * Applies the per-thread refresh to each id; an empty collection does nothing.
	 */
	private void updateParticipantsOnMsgsChange(
		 Collection<Long> threadsIdCollection,
				SQLiteTransactionColectingListener listener) {
			Iterator<Long> iterator = threadsIdCollection.iterator();
			while (iterator.hasNext()) {
				Long long1 = iterator.next();
				updateParticipantsOnMsgsChange(long1, listener);
			}
		}

	/**
	 * Appends GROUP BY to the caller's selection so each address yields one row. A row with type 0
	 * marks that address for a refresh from its latest incoming message.
	 */
	private void updateParticipiantsOnMsgsChange(
			SQLiteTransactionColectingListener listener,
			ContentValues contentValues, String whereArgs, String[] args) {
		Cursor cursor = null;
			try {
				cursor = database
				.query("messages",
						new String[] { "thread_id","address","type" },
						whereArgs + " GROUP BY address",
								args, null, null, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Long thrId = Long.valueOf(cursor.getInt(0));
					String address = cursor.getString(1);
					// only incoming messages (type 0) update the participant
					Boolean flag = cursor.getInt(2) != 0 ? Boolean.valueOf(false)
							: Boolean.valueOf(true);
					updateParticipiantsOnMsgsChange(address, thrId, flag.booleanValue());
					cursor.moveToNext();
				}
			}
			finally{
				DbUtils.closeCursor(cursor);
			}

		}

	/**
	 * When update is true, takes the newest incoming message (date DESC, limit 1) from this number
	 * in this thread and copies its date, body and extra_mime into the participant row. If no such
	 * message exists, the method returns and the participant row keeps its values.
	 */
	private void updateParticipiantsOnMsgsChange(String number,
			Long threadId, boolean update) {
		log(new StringBuilder("updateParticipiantsOnMsgsChange thrId:")
				.append(threadId).append(",number:").append(number)
				.toString());
		Cursor cursor = null;
		try {
			if (update) {
				String whereclause = "thread_id = ? AND type = 0 AND address = ? ";
				String[] args = { String.valueOf(threadId), number };
				
				cursor = database.query("messages", new String[] { "date",
						"body", "extra_mime" }, whereclause,
						args, null, null, "date DESC", " 1");
				ContentValues localContentValues = new ContentValues();
				if ((cursor == null) || (!cursor.moveToFirst()))
					return;
				localContentValues.put("last_message_date",Long.valueOf(cursor.getLong(0)));
				localContentValues.put("snippet", cursor.getString(1));
				localContentValues.put("mime_type", cursor.getString(2));
				args = new String[] { String.valueOf(threadId), number };
				whereclause = "thread_id=? AND number=?";
				database.update("participants", localContentValues,
						whereclause, args);
			}
		}
		finally{
			DbUtils.closeCursor(cursor);
		}
	}

	/**更新thrid对应的database中所有表的id
	 */
	private void updateThreadIdRelations(Long thread_id, String[] selectionArgs) {

		// selectionArgs must hold one value, the old thread id. With old id 5 and thread_id 9,
		// every row in messages, participants and groups whose thread_id is 5 is moved to 9.
		String selection = "thread_id=?";
		ContentValues values = new ContentValues();
		values.put("thread_id", thread_id);
		int messageUpdatedRows = database.update("messages", values,
				selection, selectionArgs);
		log(new StringBuilder(
				"Change thread id in Messages table, id : ")
				.append(thread_id).append(", count: ")
				.append(messageUpdatedRows).toString());
		values = new ContentValues();
		values.put("thread_id", thread_id);
		int participantUpdatedRows = database.update("participants",
				values, selection, selectionArgs);
		log(new StringBuilder(
				"Change thread id in Participants table, id : ")
				.append(thread_id).append(", count: ")
				.append(participantUpdatedRows).toString());
		values = new ContentValues();
		values.put("thread_id", thread_id);
		int groupUpdatedRows = database.update("groups", values,
				selection, selectionArgs);
		log(new StringBuilder(
				"Change thread id in Groups table, id : ")
				.append(thread_id).append(", count: ")
				.append(groupUpdatedRows).toString());
	}

	/**
	 * Runs before the messages are deleted. For each matched message it lowers its thread's
	 * message_count by 1, and also lowers unread_message_count by 1 when read is 0. Deleting three
	 * messages of thread 7, two of them unread, gives -3 and -2. It returns the distinct thread
	 * ids, empty when nothing matched. An exception is logged and the ids collected so far are
	 * returned.
	 */
	private Set<Long> updateThreadOnMsgDelete(
			SQLiteTransactionColectingListener listener,
			String selectionString, String[] selectionargs) {
		HashSet<Long> threadids_hashset = new HashSet<Long>();
		Cursor cursor = null;
		try {
			cursor = database
					.query("messages",
							PROJECTION_UPDATE_THREAD_ON_MSG_DELETE,
							selectionString, selectionargs, null,
							null, "date DESC");
			if ((cursor == null) || !cursor.moveToFirst())
				return threadids_hashset;
			while (! cursor.isAfterLast()) {
				long thread_id_long = cursor.getLong(INDEX_UPDATE_THREAD_ON_MSG_DELETE_ID);
				threadids_hashset.add(thread_id_long);
				// Column 4 is "read"; any unread message lowers the unread count, whatever its
				// type.
				incThreadMessageCount(listener, thread_id_long, -1,
						cursor.getInt(4) == 0 ? -1 : 0);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			CustomLog.e(tag, "updateThreadOnMsgDelete exception:"
					+ e.toString());
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return threadids_hashset;
	}

	/**
	 * Reads the thread's current counts and writes message_count + 1, along with type, status,
	 * date and a snippet that Util.getSnippetByType reshapes when extra_mime is present. A thread
	 * with 4 messages and 1 unread that receives an unread incoming message becomes 5 and 2. A
	 * null thread_id leaves date null, and the lookup then finds no row, so it only logs.
	 */
	private void updateThreadOnMsgInsert(
			SQLiteTransactionColectingListener listener,
			ContentValues messageValues, Long thread_id) {
		Integer MsgType = messageValues.getAsInteger("extra_mime");
		Long newDate = null;
		int type = 0;

		if (thread_id != null) {
			newDate = messageValues.getAsLong("date");
			Integer typeValue = messageValues.getAsInteger("type");
			if (typeValue != null)
				type = typeValue;
		}
		String snippet = messageValues.getAsString("body");
		log("updateThreadOnMsgInsert mimeType:" + MsgType
				+ ",snippet:" + snippet + ",thrId:" + thread_id);
		Cursor cursor = null;
		try { 
			cursor = database.query("threads",
					PROJECTION_UPDATE_THREAD_ON_MSG_INSERT, "_id=?",
					new String[] { String.valueOf(thread_id) }, null, null,
					null);
			if ((cursor != null) && cursor.moveToFirst()) {
				int oldMessageCount = cursor.getInt(INDEX_UPDATE_THREAD_ON_MSG_INSERT_MESSAGE_COUNT);
				int oldUnreadMessageCount = cursor.getInt(INDEX_UPDATE_THREAD_ON_MSG_INSERT_UNREAD_MESSAGE_COUNT);
				ContentValues values = new ContentValues();
				values.put("type",
						messageValues.getAsInteger("type"));
				values.put("message_count",
						Integer.valueOf(1 + oldMessageCount));
				values.put("status",
						messageValues.getAsInteger("status"));
				if (MsgType != null)
					snippet = Util.getSnippetByType(MsgType, snippet);
				values.put("snippet", snippet);
				values.put("date", newDate);
				// For incoming messages (type 0 or missing) the thread copies the read flag, and
				// unread_message_count rises only when read is exactly 0.
				if (type == 0) {
					values.put("read", messageValues.getAsInteger("read"));
					if (Integer.valueOf(0).equals(messageValues.getAsInteger("read")))
						values.put("unread_message_count",
								Integer.valueOf(oldUnreadMessageCount + 1));
				} else {
					values.put("status",
							messageValues.getAsInteger("status"));
				}
				String whereclause = "_id=?";
				String[] whereargs = {String.valueOf(thread_id)};
				log("updateThreadOnMsgInsert ContentValues:" + values
						+ ",thrId:" + thread_id);
				int updatedCount = database.update("threads", values,
						whereclause, whereargs);
				log("updateThreadOnMsgInsert updatedCount:" + updatedCount);
				listener.addUri(YxMessageContract.Threads.CONTENT_URI);
			} else {
				 log("updateThreadOnMsgInsert paramLong_thread_id=" + thread_id
				 + " in threads table is null");
			}
		} finally {
			DbUtils.closeCursor(cursor);
		}
	}

	/**
	 * Must run before the messages update, because it finds rows by the caller's selection.
	 * Updating read=1 where read=0 would match nothing afterward. It uses only the first matched
	 * message, and pushes status and/or read to the thread only when that message's date equals
	 * the thread's date, meaning it is the message the thread shows. Exceptions are logged and
	 * swallowed.
	 */
	private void updateThreadOnMsgUpdate(SQLiteTransactionColectingListener listener,
	ContentValues values, String selection, String[] selectionArgs)
	{
	    CustomLog.d(TAG, "updateThreadOnMsgUpdate ");
	    Cursor cursor   = null;
	    Cursor threadCursor = null;
	    try{
	      cursor = database.query("messages",new String[] {"thread_id", "date" },
	                selection, selectionArgs, null, null, null);
	      if ((cursor == null) || !cursor.moveToFirst()) {
	    	  return;
	      }
	      String[] arrayOfString = {String.valueOf(cursor.getInt(cursor.getColumnIndex("thread_id"))) };
	      String strsql = "_id=?";
	      long long_messages_date = cursor.getLong(cursor.getColumnIndex("date"));
	      
	      threadCursor = database.query("threads", new String[] { "date" }, strsql,
	        arrayOfString, null, null, null);
	      if ((threadCursor == null) || !threadCursor.moveToFirst()) {
	    	  return;
	      }
	      long long_threads_date = threadCursor.getLong(threadCursor.getColumnIndex("date"));
	      boolean flag = false;
	      // A date mismatch means the edited message is not the one the thread summarizes, so the
	      // thread row is left alone.
	      if (long_messages_date != long_threads_date){
	    	  return;
	      }
	      
	      ContentValues localContentValues = new ContentValues();
	      if (values.containsKey("status")) {
	        flag = true;
	        localContentValues.put("status", values.getAsInteger("status"));
	      }
	      if (values.containsKey("read")) {
	        flag = true;
	        localContentValues.put("read", values.getAsInteger("read"));
	      }
	      if (!flag)
	        return;
	      database.update("threads", localContentValues, strsql,arrayOfString);
	    } catch (Exception e) {
	      CustomLog.e(tag, "updateThreadSnippet exception:" + e.toString());
	    }
	    finally {
		      if (cursor != null) {
		        DbUtils.closeCursor(cursor);
		      }
		      if (threadCursor != null) {
		        DbUtils.closeCursor(threadCursor);
		      }
	    }

	}

	/**
	 * Copies snippet (through getSnippetByType), date, read, status and type from the newest
	 * remaining message into the thread row. A thread with no messages left keeps its old values.
	 * Errors are logged, not rethrown.
	 */
	private void updateThreadSnippet(Long ThreadId) {
		Cursor localCursor = null;
		try {
			localCursor = database.query("messages",
					PROJECTION_UPDATE_THREAD_ON_MSG_DELETE,
					"thread_id = ?",
					new String[] { String.valueOf(ThreadId) }, null,
					null, "date DESC", " 1");// latest message only
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				int mime = localCursor.getInt(2);
				String snippet = localCursor.getString(1);
				snippet = Util.getSnippetByType(mime, snippet);
				long date = localCursor.getLong(3);
				int read = localCursor.getInt(4);
				int status = localCursor.getInt(5);
				int type = localCursor.getInt(6);
				DbUtils.closeCursor(localCursor);
				String whereclause = "_id = ?";
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("snippet", snippet);
				localContentValues.put("date", Long.valueOf(date));
				localContentValues.put("read", Integer.valueOf(read));
				localContentValues.put("status", Integer.valueOf(status));
				localContentValues.put("type", Integer.valueOf(type));
				database.update("threads", localContentValues,
						whereclause,
						new String[] { String.valueOf(ThreadId) });
			}
		} catch (Exception e) {
			CustomLog.e(tag, "updateThreadSnippet exception:"
					+ e.toString());
		} finally {
			DbUtils.closeCursor(localCursor);
		}
	}

	/**
	 * 
	 * 更新thread table中对应记录的snippet和date。
	 * @param snippet
	 * @param threadId
	 * @param date
	 */
	private void updateThreadSnippet(String snippet,   long threadId, long date) {
		String whereclause = "_id = ?";
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("snippet", snippet);
		localContentValues.put("date", Long.valueOf(date));
		database.update("threads", localContentValues,
				whereclause, new String[] { String.valueOf(threadId) });
	}

	/**
	 * Each id triggers a full recompute from the newest message in that thread.
	 */
	private void updateThreadsSnippets(Collection<Long> ThreadIdCollection, SQLiteTransactionColectingListener listener, String where_String ,String[] where_Args) {
		Iterator<Long> iter = ThreadIdCollection.iterator();
		while (iter.hasNext()) {
			Long result = (Long) iter.next();
			updateThreadSnippet(result);
		}
	}

	/**
	 * Runs one transaction whose listener notifies only on commit. Any exception, an unsupported
	 * URI included, is logged. setTransactionSuccessful is then never reached, so endTransaction
	 * rolls the work back and no notification is sent.
	 */
	public int delete(Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		log(new StringBuilder("Delete: ").append(uri).toString());
		SQLiteTransactionColectingListener listener = new SQLiteTransactionColectingListener(
				getContext());
		database.beginTransactionWithListener(listener);
		try {
			switch (uriMatcher.match(uri)) {
			// Children of every matched thread are removed first, using the same selection applied
			// to threads.
			case 101:
				deleteRalatedItemsOnThreadDelete(listener, selection,
						selectionArgs);
				count = database.delete("threads", selection,
						selectionArgs);
				this.database.setTransactionSuccessful();
				break;
			case 102: {
				// "threads/5" becomes "_id=5", optionally ANDed with the caller's clause, and the
				// related rows are cleared by the same expression.
				String whereclause_str = getWhereExpression(uri, "_id", selection);
				deleteRalatedItemsOnThreadDelete(listener, whereclause_str,
						selectionArgs);
				count = database.delete("threads", whereclause_str,
						selectionArgs);
				listener.addUri(YxMessageContract.Threads.CONTENT_URI);
				this.database.setTransactionSuccessful();
				break;
			}
			// Thread counters, snippets and participants are all adjusted inside deleteMessages
			// before the count returns.
			case 201:
				count = deleteMessages(selection, selectionArgs, listener);
				listener.addUri(YxMessageContract.Threads.CONTENT_URI);
				this.database.setTransactionSuccessful();
				break;
			// Same steps as deleteMessages, with the selection narrowed to the id from the URI.
			case 202: {
				String whereclause = getWhereExpression(uri, "_id", selection);
				Set<Long> localSet = updateThreadOnMsgDelete(listener,
						whereclause, selectionArgs);
				count = database.delete("messages", whereclause,
						selectionArgs);
				updateThreadsSnippets(localSet, listener, whereclause, selectionArgs);
				updateParticipantsOnMsgsChange(localSet, listener);
				listener.addUri(YxMessageContract.Threads.CONTENT_URI);
				this.database.setTransactionSuccessful();
				break;
			}
			// Group and participant deletes touch only their own table; thread counters and
			// snippets are not recomputed.
			case 301:
				count = database.delete("groups", selection,
						selectionArgs);
				database.setTransactionSuccessful();
				break;
			case 302: {
				String whereclause_withid_str = getWhereExpression(uri, "_id", selection);
				count = database.delete("groups", whereclause_withid_str,
						selectionArgs);
				database.setTransactionSuccessful();
				break;
			}
			case 401:
				count = database.delete("participants", selection,
						selectionArgs);
				database.setTransactionSuccessful();
				break;
			case 402: {
				String whereclause_withid_String = getWhereExpression(uri,"_id", selection);
				count = database.delete("participants",
						whereclause_withid_String, selectionArgs);
				database.setTransactionSuccessful();
				break;
			}
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} catch (Exception e) {
			CustomLog.e(tag, "delete exception:" + e.toString());
		} 
		finally{
			// Queued before endTransaction, so onCommit also notifies the URI the caller used.
			if (count >  0) {
				listener.addUri(uri);
			}
			database.endTransaction();
		}
		if (count > 0){
			listener.addUri(uri);
		}
		
		if (this.database.inTransaction()) {
			this.database.endTransaction();
		}
		return count;
	}

	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}


	/**
	 * 
	 * @param thread_id : thread id
	 * @param messagecount_inc_value : message count inc value
	 * @param unread_messagecount_inc_value : unread message count inc value
	 * 
	 */
	public void incThreadMessageCount(SQLiteTransactionColectingListener listener, long thread_id, int messagecount_inc_value,
			int unread_messagecount_inc_value) {
		Cursor localCursor = null;
		try {
			localCursor = database.query("threads",
					PROJECTION_INC_THREAD_MESSAGE_COUNT, "_id=?",
					new String[] { String.valueOf(thread_id) }, null, null,null);
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				ContentValues localContentValues = new ContentValues();
				int messageCount = messagecount_inc_value + localCursor.getInt(INDEX_INC_THREAD_MESSAGE_COUNT);
				int unreadMessageCount = unread_messagecount_inc_value + localCursor.getInt(1);
				String whereclause = "_id=?";
				String[] arrayOfString = new String[] { String.valueOf(thread_id)};
				localContentValues.put("message_count", Integer.valueOf(messageCount));
				localContentValues.put("unread_message_count", Integer.valueOf(unreadMessageCount));
				database.update("threads", localContentValues,whereclause, arrayOfString);
				listener.addUri(YxMessageContract.Threads.CONTENT_URI);
			}
		} catch (Exception e) {
			CustomLog.e(tag, "incThreadMessageCount exception:"
					+ e.toString());
		} finally {
			DbUtils.closeCursor(localCursor);
		}
	}

	/**
	 * Maps a plain collection URI to its table; an unmatched URI is logged and null is returned.
	 * For messages, after the row is written, the thread counters, participant fields and the age
	 * purge run inside the same transaction. On success it returns the URI with the new row id
	 * appended.
	 */
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteTransactionColectingListener listener = new SQLiteTransactionColectingListener(getContext());

		Long thread_id = null;
		Uri localUri = null;
		log("Insert: " + uri);
		
		String table = null;
		try {
			switch (uriMatcher.match(uri)) {
			case 101:
				table = "threads";
				break;
			case 201:
				if (isInsertValid("messages", values)) {
					table = "messages";
				}
				break;
			case 301:
				table = "groups";
				break;
			case 401:
				table = "participants";
				break;
			case 102:
			case 202:
			case 302:
			case 402:
				break;
			default:
				log("Unsupported URI:" + uri);
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (Exception e) {
			CustomLog.e(tag, "insert exception:" + e.toString());
			return null;
		}
			database.beginTransactionWithListener(listener);
		try {
			// SQLiteDatabase.insert returns -1 on failure. The early return skips
			// setTransactionSuccessful, so the finally block ends the transaction as a rollback.
			long rowid_inserted = database.insert(table, null, values);
			if (rowid_inserted == -1) {
				return null;
			}
			if ("messages".equals(table)) {
				// The thread id comes from the inserted values and may be null, in which case the
				// thread and participant helpers only log.
				thread_id = values.getAsLong("thread_id");
				updateThreadOnMsgInsert(listener, values, thread_id);
				updateParticipantsOnMsgInsert(listener, values, thread_id);
				deleteOldThreadMessages(listener, thread_id, true, true);
			}
			log(String.format("%s.insert:%s", new Object[] { table, rowid_inserted}));
			// For example, a messages URI and row id 42 give ".../messages/42".
			localUri = ContentUris.withAppendedId(uri, rowid_inserted);
			if (("participants".equals(table))
					|| ("groups".equals(table))) {
				// Adding a participant or group changes what a thread shows, so the threads URI is
				// notified too.
				addThreadNotification(listener, 1);
			}

			listener.addUri(localUri);
			database.setTransactionSuccessful();
		} finally {
			// Ends the transaction on every path, committing only when setTransactionSuccessful
			// ran.
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
		return localUri;
	}

	/**
	 * Logs every row; afterward the cursor sits past the last row, so a caller that wants to read
	 * it must move it back first.
	 */
	protected void log(Cursor cursor) {
		if (cursor.moveToFirst())
			log(DatabaseUtils.dumpCurrentRowToString(cursor));
		while (cursor.moveToNext())
			log(DatabaseUtils.dumpCurrentRowToString(cursor));
	}

	/**
	 * Opens the writable database through YxMessagesHelper and returns false when no handle comes
	 * back.
	 */
	public boolean onCreate() {
		CustomLog.d(TAG, "onCreate()");
		boolean create_success = false;
		database = YxMessagesHelper.forContext(getContext())
				.getWritableDatabase();
		if (database != null) {
			CustomLog.d(TAG, "onCreate() database has been created.");
			create_success = true;
		} else {
			CustomLog.d(TAG, "onCreate() database has been created failed");
		}
		return create_success;
	}

	/**
	 * For an id URI the builder adds "_id=<segment>", which it ANDs with the caller's selection.
	 * Code 203 swaps in SQLiteQueryMessageThreadBuilder over three tables. Unlike delete and
	 * update, an unmatched URI throws to the caller here.
	 */
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor localCursor = null;
		log("Query: " + uri);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		String table;
		switch (uriMatcher.match(uri)) {
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		case 101:
			table = "threads";
			break;
		case 102:
			table = "threads";
			builder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		case 201:
			table = "messages";
			break;
		case 202:
			table = "messages";
			builder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		case 203:
			table = "messages,groups,participants";
			builder = new SQLiteQueryMessageThreadBuilder();
			break;
		case 301:
			table = "groups";
			break;
		case 302:
			table = "groups";
			builder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
			break;
		case 401:
			table = "participants";
			break;
		case 402:
			table = "participants";
			builder.appendWhere("_id="
					+ uri.getPathSegments().get(1));
		}

		builder.setTables(table);
		if (TextUtils.isEmpty(sortOrder)) {
		}

		try {
			localCursor = builder.query(database,
					projection, selection, selectionArgs,
					null, null, sortOrder);
		} catch (RuntimeException e) {
			throw e;
		}
		CustomLog.d(TAG, "Query: " + uri + " return localCursor="
				+ localCursor);
		return localCursor;
	}

	/**
	 * Thread updates that change _id also re-point related rows. For "threads/5" the old id is
	 * taken from the URI, while for "threads" the caller's selectionArgs serve as the old id. Any
	 * exception resets count to 0 and the transaction rolls back.
	 */
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {

		int count = 0;
		log("Update: " + uri);
		SQLiteTransactionColectingListener listener = new SQLiteTransactionColectingListener(
				getContext());
		database.beginTransactionWithListener(listener);
		try {
			String where_String;
			switch (uriMatcher.match(uri)) {
			case 101:// entry of update threads uri

			case 102:
				where_String = getWhereExpression(uri, "_id",selection);
				count = database.update("threads", values,
						where_String,
						selectionArgs);
				// Runs only when rows changed and the new values carry an _id.
				if ((count > 0) && (values.containsKey("_id")))
					updateThreadIdRelations(values.getAsLong("_id"),
							uriMatcher.match(uri) == 102 ? new String[] { uri.getPathSegments().get(1) } : selectionArgs);
				database.setTransactionSuccessful();
				break;

			case 201:// entry of update messages uri
			case 202:
				where_String = getWhereExpression(uri, "_id",selection);
				// Syncs the thread summary first, while the selection still matches the rows as
				// they were before the update.
				updateThreadOnMsgUpdate(listener, values, where_String, selectionArgs);
				count = database.update("messages", values,
						where_String, selectionArgs);
				database.setTransactionSuccessful();
				break;

			case 301:
			case 302:
				where_String = getWhereExpression(uri, "_id",selection);
				count = database.update("groups", values,
						where_String, selectionArgs);
				database.setTransactionSuccessful();
				// Queued before endTransaction, so it still fires on commit.
				addThreadNotification(listener, count);
				break;

			case 401:
			case 402:
				where_String = getWhereExpression(uri, "_id",selection);
				count = database.update("participants", values,
						where_String, selectionArgs);
				database.setTransactionSuccessful();
				addThreadNotification(listener, count);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} catch (Exception e) {
			CustomLog.e(tag, "update exception:" + e.toString());
			// A zero count keeps the URI out of the notification set.
			count = 0;
		} finally {
			if (count > 0)
				listener.addUri(uri);
			database.endTransaction();
		}
		return count;
	}

	/**
	 * Holds the URIs touched during one transaction in a set, so duplicates collapse into one
	 * notification. It notifies each of them through the ContentResolver only on commit, and a
	 * rollback sends nothing. Each delete, insert and update builds a fresh instance.
	 */
	private class SQLiteTransactionColectingListener extends
			SQLiteTransactionListenerAdapter {
		private final ContentResolver cr;
		private Set<Uri> uris;

		public SQLiteTransactionColectingListener(ContentResolver resolver) {
			super();
			this.uris = new HashSet<Uri>(10);
			this.cr = resolver;
		}

		/**
		 * Uses the provider's context to get the ContentResolver that receives the notifications.
		 */
		public SQLiteTransactionColectingListener(Context context) {
			this(context.getContentResolver());
		}

		public void addUri(Uri uri) {
			this.uris.add(uri);
		}

		/**
		 * SQLiteDatabase calls this after a successful commit, so rolled-back work never notifies
		 * observers.
		 */
		public void onCommit() {
			Iterator<Uri> iter = this.uris.iterator();
			while (iter.hasNext()) {
				Uri uri = (Uri) iter.next();
				this.cr.notifyChange(uri, null);
			}
		}
	}

	/**
	 * No-op implementations of all three callbacks, so a subclass overrides only what it needs.
	 */
	private class SQLiteTransactionListenerAdapter implements
			SQLiteTransactionListener {
		@Override
		public void onBegin() {
		}

		@Override
		public void onCommit() {
		}

		@Override
		public void onRollback() {
		}
	}
}
