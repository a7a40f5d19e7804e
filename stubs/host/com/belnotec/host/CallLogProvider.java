/*
 * Keeps calls in in-memory SQLite, so they are lost with the provider, and getType gives null,
 * unlike Android's call log, which persists calls and names their MIME types.
 */
package com.belnotec.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Part of the phone stand-in: the phone's call log (authority call_log, content://call_log/calls),
 * which Robolectric lacks, on SQLite with the columns of CallLog.Calls that the app uses.
 */
public class CallLogProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, "
				+ "duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, "
				+ "numberlabel TEXT, is_read INTEGER DEFAULT 0)");
		return true;
	}

	private static String byId(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		String id = "_id = " + ContentUris.parseId(uri);
		return selection == null ? id : "(" + selection + ") AND " + id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("calls", projection, byId(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("calls", "number", values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("calls", values, byId(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("calls", byId(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
