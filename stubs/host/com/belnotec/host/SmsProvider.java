package com.belnotec.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Part of the phone stand-in: the phone's SMS store (authority sms: content://sms, and its
 * inbox and sent boxes), which Robolectric lacks, on SQLite with the columns the app uses.
 */
public class SmsProvider extends ContentProvider {
	/** The box types of Telephony.Sms. */
	private static final int INBOX = 1, SENT = 2;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER DEFAULT 0, address TEXT, "
				+ "person INTEGER, date INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, body TEXT)");
		return true;
	}

	/** The box that the URI names (sms/inbox, sms/sent), or 0 for all. */
	private static int box(Uri uri) {
		String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		return "inbox".equals(first) ? INBOX : "sent".equals(first) ? SENT : 0;
	}

	private static String where(Uri uri, String selection) {
		int box = box(uri);
		String clause = box == 0 ? null : "type = " + box;
		if (clause == null) {
			return selection;
		}
		return selection == null ? clause : "(" + selection + ") AND " + clause;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("sms", projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		if (box(uri) != 0) {
			v.put("type", box(uri));
		}
		return ContentUris.withAppendedId(uri, db.insert("sms", "body", v));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("sms", values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("sms", where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
