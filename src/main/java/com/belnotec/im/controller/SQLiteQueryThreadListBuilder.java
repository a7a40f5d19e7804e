/*
 * Builds the thread-list query by hand: threads are left-joined to groups and participants on the
 * thread id, with an optional WHERE and ORDER BY from the caller, while groupBy and having are
 * ignored. getInstance lazily creates one shared builder without locking. Query errors go to the
 * no-op log(String), so a failure is seen only as a null cursor.
 */
package com.belnotec.im.controller;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class SQLiteQueryThreadListBuilder extends SQLiteQueryBuilder {

	static private SQLiteQueryThreadListBuilder builder = null;

	public SQLiteQueryThreadListBuilder() {

	}

	/**
	 * The first call creates the builder, and later calls return that same object.
	 */
	static public SQLiteQueryThreadListBuilder getInstance() {
		if (builder == null)
			builder = new SQLiteQueryThreadListBuilder();

		return builder;
	}

	private void log(final String Message) {
		return;
	}

	private static String projectionsToString(String[] projection) {
		StringBuffer projBuffer = new StringBuffer();

		for (String proj : projection) {
			if (projBuffer.length() > 0) {
				projBuffer.append(", ");
			}
			projBuffer.append(proj);
		}

		return projBuffer.toString();
	}
	
	/**
	 * Not called by query here. When it is used, it leaves the cursor past its last row.
	 */
	protected void log(Cursor cursor, String TableName) {
		log(TableName);
		if (cursor.moveToFirst()) {
			log(DatabaseUtils.dumpCurrentRowToString(cursor));
		}
		while (cursor.moveToNext()) {
			log(DatabaseUtils.dumpCurrentRowToString(cursor));
		}
		
		return;
	}
	
	@Override
	public Cursor query(SQLiteDatabase db, String[] projectionIn,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		
		String QueryStr = "";
		Cursor cursor = null;
		
		// The participants join matches on thread id alone. A thread with three participants
		// therefore yields three rows, one per participant, and a thread with none yields one row
		// with null participant columns.
		QueryStr = 
				"SELECT " +
					projectionsToString(projectionIn) +
				 " FROM threads" +
				 " LEFT OUTER JOIN groups" +
				 " ON (threads._id=groups.thread_id)" +
				 " LEFT OUTER JOIN participants" +
				 " ON (threads._id=participants.thread_id)"
				 ;
				if ( selection!= null && !selection.equals("") ) {
					QueryStr += " WHERE " + selection ;
				}
				
				if ( sortOrder != null && !sortOrder.equals("") ) {
					QueryStr += " ORDER BY " + sortOrder;
				}
				
				try {
					cursor = db.rawQuery(QueryStr, selectionArgs);
				} catch (Exception e) {
					// log discards the message, so the error leaves no trace and the caller just
					// receives null.
					log( e.getMessage() );
				}
				return cursor;
		
	}

}
