/*
 * Replaces SQLiteQueryBuilder.query with a hand-built SELECT over messages. Messages are
 * left-joined to groups on thread_id and to participants on both thread_id and sender address, so
 * each message row carries its group and sender columns. The builder's own table setting, groupBy
 * and having are ignored. log(String) discards its input, so log(Cursor) walks every row without
 * producing output.
 */
package com.belnotec.im.controller;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public class SQLiteQueryMessageThreadBuilder extends SQLiteQueryBuilder {

	public SQLiteQueryMessageThreadBuilder() {

	}

	private void log(final String Message) {
		return;
	}

	/**
	 * Joins the column names with ", ", so {"a","b"} becomes "a, b". A null projection throws
	 * NullPointerException in the loop, and this happens outside the query's try block.
	 */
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
	 * After the loop the cursor sits past the last row, so a reader of the returned cursor must
	 * call moveToFirst before reading.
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

		// Because of the outer joins, a message with no matching participants row still appears,
		// with null participant columns.
		QueryStr = "SELECT " + projectionsToString(projectionIn)
				+ " FROM messages"
				+ " LEFT OUTER JOIN groups"
				+ " ON (messages.thread_id=groups.thread_id)"
				+ " LEFT OUTER JOIN participants"
				+ " ON (messages.thread_id=participants.thread_id"
				+ " AND messages.address=participants.number)"
				;
		

		if (selection != null && !selection.equals("")) {
			QueryStr += " WHERE " + selection;
		}

		if (sortOrder != null && !sortOrder.equals("")) {
			QueryStr += " ORDER BY " + sortOrder;
		}

		// Any SQL error is logged, and null is returned.
		try {
			cursor = db.rawQuery(QueryStr, selectionArgs);
			log(cursor, "Messages + Group + Participant");
		} catch (Exception e) {
			Log.e("SQLiteQueryMessageThreadBuilder", "Message thread query failed", e);
		}
		return cursor;

	}

}
