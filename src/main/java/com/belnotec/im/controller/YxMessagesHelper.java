/*
 * Opens yxmessages.db at version 1 through a single instance built from the application context,
 * and creates all four tables on the first open. The schema's defaults fill what callers leave
 * out. A new message row starts with read 0 and extra_mime 1. A new conversation row starts with
 * read 1, input_status 1 and zero counts.
 */
package com.belnotec.im.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message database behind YxMessageProvider: conversations (threads), their messages, and the
 * groups and participants tables that the provider keeps beside them. Columns are those of
 * YxMessageContract that the provider and its callers use.
 */
public class YxMessagesHelper extends SQLiteOpenHelper {
	private static YxMessagesHelper instance = null;

	private YxMessagesHelper(Context context) {
		super(context, "yxmessages.db", null, 1);
	}

	/**
	 * Synchronized so that concurrent first calls share one helper and so one open database.
	 */
	public static synchronized YxMessagesHelper forContext(Context context) {
		if (instance == null) {
			instance = new YxMessagesHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The threads table has one row per conversation; MessageController reads _id,
		// recipient_number, snippet, date, read, input_status, message_draft and the two counts
		// from it.
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, recipient_number TEXT,"
				+ " person INTEGER, contact_name TEXT, snippet TEXT, read INTEGER DEFAULT 1, status INTEGER DEFAULT 0,"
				+ " unread_message_count INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0, message_draft TEXT,"
				+ " type INTEGER DEFAULT 0, input_status INTEGER DEFAULT 1, share_location INTEGER DEFAULT 0)");
		// Dates are stored as they are given; MessageController writes them in seconds.
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, body TEXT,"
				+ " type INTEGER DEFAULT 0, status INTEGER DEFAULT 0, location_lat INTEGER, location_lng INTEGER,"
				+ " flag INTEGER DEFAULT 0, extra_uri TEXT, extra_mime INTEGER DEFAULT 1, extra_duration INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, name TEXT,"
				+ " active INTEGER DEFAULT 1, mute_notification INTEGER DEFAULT 0, smart_notification INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE participants (_id INTEGER PRIMARY KEY AUTOINCREMENT, participant_type INTEGER DEFAULT 0,"
				+ " thread_id INTEGER, contact_id INTEGER, number TEXT, contact_name TEXT, display_name TEXT,"
				+ " active INTEGER DEFAULT 1, snippet TEXT, mime_type TEXT, last_message_date INTEGER,"
				+ " location_lat INTEGER, location_lng INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
