/*
 * Content provider over a private SQLite file with three tables. Each name in TABLES is registered
 * as a URI path under Contacts.AUTHORITY, with its array index as the match code. table() turns an
 * incoming URI back into a table name, so query, insert, update and delete all work on whichever
 * table the URI names. The database and its seeded location rows are created on first open, not in
 * onCreate. Writes notify the URI, so cursors from query, which register for it, can refresh.
 */
package com.belnotec.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.belnotec.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * The provider com.belnotec.provider.customprovider: the user's own name card (contact) and the
 * provinces and cities of the location picker, which it fills from R.xml.locations.
 */
public class CustomProvider extends ContentProvider {
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Order matters: a URI's match code is its index in this array.
	 */
	private static final String[] TABLES = { Contacts.TABLE_NAME_CONTACT, Province.TABLE_NAME_PROVINCE, City.TABLE_NAME_CITY };
	private SQLiteOpenHelper helper;

	static {
		for (int i = 0; i < TABLES.length; i++) {
			matcher.addURI(Contacts.AUTHORITY, TABLES[i], i);
		}
	}

	@Override
	public boolean onCreate() {
		// The helper runs its onCreate on the first getReadableDatabase or getWritableDatabase
		// call. The location rows therefore load on the first query or write.
		helper = new SQLiteOpenHelper(getContext(), "custom.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Table and column names here are literals. They must equal the constants in
				// TABLES, Province and City that the rest of the provider uses.
				db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, gender TEXT, signature TEXT,"
						+ " userid TEXT, mobileNumber TEXT, email TEXT, birthday TEXT, company TEXT, profession TEXT,"
						+ " school TEXT, location TEXT, whether_upload TEXT, head_upload TEXT, photo_location TEXT)");
				db.execSQL("CREATE TABLE province (_id INTEGER PRIMARY KEY AUTOINCREMENT, province_name TEXT, icon TEXT)");
				db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_name TEXT, ofprovince INTEGER)");
				// Runs inside the helper's creation transaction. An exception from loadLocations
				// rolls back all three tables, and the next open tries again.
				loadLocations(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** Reads <province name="..."><city name="..."/></province> entries. */
	private void loadLocations(SQLiteDatabase db) {
		XmlResourceParser xml = getContext().getResources().getXml(R.xml.locations);
		try {
			// Row id of the most recent province; every following city is linked to it, so cities
			// must follow their province in the XML. A city before any province gets 0. Example:
			// provinces inserted as rows 1 and 2 give their cities ofprovince 1 and 2.
			long province = 0;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				ContentValues values = new ContentValues();
				if ("province".equals(xml.getName())) {
					values.put(Province.PROVINCE_NAME, xml.getAttributeValue(null, "name"));
					province = db.insert(Province.TABLE_NAME_PROVINCE, null, values);
				} else if ("city".equals(xml.getName())) {
					values.put(City.CITY_NAME, xml.getAttributeValue(null, "name"));
					values.put(City.PROVINCE_ID, province);
					db.insert(City.TABLE_NAME_CITY, null, values);
				}
			}
		} catch (Exception e) {
			// Rethrown unchecked so that a parse failure aborts database creation rather than
			// leaving a half-filled table.
			throw new IllegalStateException(e);
		} finally {
			// The parser is closed on success and on failure.
			xml.close();
		}
	}

	private String table(Uri uri) {
		int match = matcher.match(uri);
		// NO_MATCH is -1, so any path other than a bare registered table name is rejected,
		// including one with an id segment.
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor for this URI so the notifyChange calls in insert, update and delete
		// reach it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// A failed insert returns -1 from SQLiteDatabase.insert, so the URI then ends in -1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		// Always a directory type: vnd.android.cursor.dir/vnd.yx. followed by the table name. An
		// unknown URI throws here as well.
		return "vnd.android.cursor.dir/vnd.yx." + table(uri);
	}
}
