/*
 * Keeps string values under string keys in one SQLite table, so the lists last fetched can be
 * shown again without a connection. put and get are the raw layer; getArray parses a stored value
 * as a JSON array, and the interest and sort-list methods store and rebuild SortItem lists through
 * it.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's store of what the server last sent, so that its pages show without a connection.
 */
public class LocalCache extends SQLiteOpenHelper {

	public LocalCache(Activity activity) {
		super(activity, "jzad_30.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	final void put(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// replace deletes any row with the same key first, so saving again overwrites the value
		// instead of failing on the primary key.
		getWritableDatabase().replace("cache", null, values);
	}

	final String get(String key) {
		Cursor cursor = getReadableDatabase().query("cache", new String[] { "value" }, "key = ?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	final JSONArray getArray(String key) {
		try {
			String value = get(key);
			// An absent key and unparsable text both give null, which SortItem.sorts turns into an
			// empty list.
			return value == null ? null : new JSONArray(value);
		} catch (JSONException e) {
			return null;
		}
	}

	public ArrayList loadInterests() {
		return new ArrayList(SortItem.sorts(getArray("interests")));
	}

	public void saveInterests(List interests) {
		put("interests", ItemInfo.array(interests).toString());
	}

	public List<SortItem> loadSortList(String view, String sourceId) {
		// Each view and source has its own row; view "29" with source "7", for example, uses the
		// key "sorts:29:7".
		return SortItem.sorts(getArray("sorts:" + view + ":" + sourceId));
	}

	public void saveSortList(List<SortItem> items, String view, String sourceId) {
		put("sorts:" + view + ":" + sourceId, ItemInfo.array(items).toString());
	}
}
