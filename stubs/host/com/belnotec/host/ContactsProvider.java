/*
 * Holds the phone book in in-memory SQLite, so it is lost with the provider, and makes each raw
 * contact its own contact (contact_id copies its _id), unlike Android's contacts provider, which
 * joins several raw contacts into one contact.
 */
package com.belnotec.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Part of the phone stand-in: the phone book (authority com.android.contacts), which Robolectric
 * lacks, on SQLite. One raw contact per contact; the URIs and columns that the app uses: contacts,
 * raw_contacts, data (and data/phones), phone_lookup, a contact's photo, and groups.
 */
public class ContactsProvider extends ContentProvider {
	private static final int CONTACTS = 1, CONTACT = 2, RAW = 3, RAW_ONE = 4, DATA = 5, PHONES = 6, LOOKUP = 7,
			PHOTO = 8, GROUPS = 9, DATA_ONE = 10;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT);
		MATCHER.addURI("com.android.contacts", "contacts/#/photo", PHOTO);
		MATCHER.addURI("com.android.contacts", "raw_contacts", RAW);
		MATCHER.addURI("com.android.contacts", "raw_contacts/#", RAW_ONE);
		MATCHER.addURI("com.android.contacts", "data", DATA);
		MATCHER.addURI("com.android.contacts", "data/#", DATA_ONE);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
		MATCHER.addURI("com.android.contacts", "groups", GROUPS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
				+ "display_name TEXT, starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			cols.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, "
				+ "is_primary INTEGER DEFAULT 0" + cols + ", data15 BLOB)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT, "
				+ "account_type TEXT, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE VIEW view_data AS SELECT data.*, r.contact_id AS contact_id, r.display_name AS display_name, "
				+ "r.display_name AS sort_key, r.starred AS starred FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name, display_name AS sort_key, starred, "
				+ "(SELECT count(*) > 0 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw_contacts");
		db.execSQL("CREATE TRIGGER name_in AFTER INSERT ON data WHEN new.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' BEGIN UPDATE raw_contacts SET display_name = coalesce(new.data1, trim(coalesce(new.data3, '') || "
				+ "coalesce(new.data2, ''))) WHERE _id = new.raw_contact_id; END");
		db.execSQL("CREATE TRIGGER name_up AFTER UPDATE ON data WHEN new.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' BEGIN UPDATE raw_contacts SET display_name = new.data1 WHERE _id = new.raw_contact_id; END");
		db.execSQL("CREATE TRIGGER raw_out AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END");
		return true;
	}

	private static String and(String selection, String clause) {
		return selection == null || selection.trim().length() == 0 ? clause : "(" + selection + ") AND " + clause;
	}

	/** Android's own collation name; SQLite orders the same text without it. */
	private static String order(String sortOrder) {
		return sortOrder == null ? null : sortOrder.replaceAll("(?i)COLLATE\\s+LOCALIZED", "");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table;
		// Queries on raw_contacts/# and data/# throw IllegalArgumentException here, though
		// Android's contacts provider answers them with the row.
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			table = "view_contacts";
			break;
		case CONTACT:
			table = "view_contacts";
			selection = and(selection, "_id = " + ContentUris.parseId(uri));
			break;
		case PHOTO:
			return db.rawQuery("SELECT data15, _id FROM view_data WHERE contact_id = ? AND data15 IS NOT NULL",
					new String[] { uri.getPathSegments().get(1) });
		case RAW:
			table = "raw_contacts";
			break;
		case DATA:
			table = "view_data";
			break;
		case PHONES:
			table = "view_data";
			selection = and(selection, "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
			break;
		case LOOKUP:
			// A phone matches only when its stored number, without spaces and dashes, equals the
			// looked-up number kept to digits, +, * and #. Android's phone_lookup compares numbers
			// loosely, so the same number written with and without a country code can match there.
			String number = uri.getLastPathSegment().replaceAll("[^0-9+*#]", "");
			return db.rawQuery("SELECT DISTINCT c._id AS _id, c.display_name AS display_name, d.data1 AS number, "
					+ "d.data2 AS type, d.data3 AS label FROM view_contacts c JOIN view_data d ON d.contact_id = c._id "
					+ "WHERE d.mimetype = ? AND replace(replace(d.data1, ' ', ''), '-', '') = ?",
					new String[] { Phone.CONTENT_ITEM_TYPE, number });
		case GROUPS:
			table = "groups";
			break;
		default:
			throw new IllegalArgumentException("unknown " + uri);
		}
		return db.query(table, projection, selection, args, null, null, order(sortOrder));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (MATCHER.match(uri)) {
		case RAW:
			long id = db.insert("raw_contacts", "display_name", values);
			ContentValues cid = new ContentValues();
			cid.put("contact_id", id);
			db.update("raw_contacts", cid, "_id = " + id, null);
			return ContentUris.withAppendedId(uri, id);
		case DATA:
			return ContentUris.withAppendedId(uri, db.insert("data", "data1", values));
		case GROUPS:
			return ContentUris.withAppendedId(uri, db.insert("groups", "title", values));
		default:
			throw new IllegalArgumentException("unknown " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		switch (MATCHER.match(uri)) {
		case DATA:
		case PHONES:
			// the selection may name the contact's columns, which the data rows reach through the view
			return db.update("data", values, "_id IN (SELECT _id FROM view_data WHERE " + (selection == null ? "1" : selection) + ")", args);
		case DATA_ONE:
			return db.update("data", values, "_id = " + ContentUris.parseId(uri), null);
		case RAW:
			return db.update("raw_contacts", values, selection, args);
		case CONTACT:
		case RAW_ONE:
			return db.update("raw_contacts", values, "contact_id = " + ContentUris.parseId(uri), null);
		default:
			throw new IllegalArgumentException("unknown " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		switch (MATCHER.match(uri)) {
		case CONTACT:
			return db.delete("raw_contacts", "contact_id = " + ContentUris.parseId(uri), null);
		case RAW_ONE:
			return db.delete("raw_contacts", "_id = " + ContentUris.parseId(uri), null);
		case RAW:
			return db.delete("raw_contacts", selection, args);
		case CONTACTS:
			return db.delete("raw_contacts", "contact_id IN (SELECT _id FROM view_contacts WHERE "
					+ (selection == null ? "1" : selection) + ")", args);
		case DATA:
			return db.delete("data", "_id IN (SELECT _id FROM view_data WHERE " + (selection == null ? "1" : selection) + ")", args);
		case DATA_ONE:
			return db.delete("data", "_id = " + ContentUris.parseId(uri), null);
		default:
			throw new IllegalArgumentException("unknown " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// getType gives null in this stub, unlike Android's contacts provider, which names a MIME
		// type such as Contacts.CONTENT_TYPE.
		return null;
	}
}
