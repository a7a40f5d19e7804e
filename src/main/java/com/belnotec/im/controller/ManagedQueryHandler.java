/*
 * Runs content-provider queries, inserts, updates and deletes in the background through one
 * AsyncQueryHandler, and routes each result to the callback passed with the call. Each start
 * method puts its callback in the cookie slot of the inherited call. The matching onXComplete
 * override then casts the cookie back and calls the callback with the token and the result.
 * Callers obtain the one instance through getSharedHandler and never build their own.
 */
package com.belnotec.im.controller;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One AsyncQueryHandler for the process whose operations report to a callback given with each
 * call. It must first be asked for on a thread with a looper; results arrive on that thread.
 */
public class ManagedQueryHandler extends AsyncQueryHandler {
	public interface QueryCompleteCallback {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}

	public interface InsertCompleteCallback {
		void onInsertComplete(int token, Object cookie, Uri uri);
	}

	public interface UpdateCompleteCallback {
		void onUpdateComplete(int token, Object cookie, int result);
	}

	public interface DeleteCompleteCallback {
		void onDeleteComplete(int token, Object cookie, int result);
	}

	/**
	 * Built on the first getSharedHandler call and kept for the life of the process.
	 */
	private static ManagedQueryHandler shared = null;

	private ManagedQueryHandler(ContentResolver resolver) {
		super(resolver);
	}

	/**
	 * Synchronized so that two threads asking at once still create only one handler; the
	 * application context is taken so the static field holds no activity.
	 */
	public static synchronized ManagedQueryHandler getSharedHandler(Context context) {
		if (shared == null) {
			shared = new ManagedQueryHandler(context.getApplicationContext().getContentResolver());
		}
		return shared;
	}

	/** The callback travels as the operation's cookie; the given cookie is always null. */
	public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String orderBy, QueryCompleteCallback callback) {
		// The caller's cookie argument takes no part; the callback takes the cookie's place, so a
		// null callback makes the completion below see a null cookie.
		startQuery(token, callback, uri, projection, selection, selectionArgs, orderBy);
	}

	public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String orderBy, QueryCompleteCallback callback, boolean unused1, boolean unused2) {
		startQuery(token, callback, uri, projection, selection, selectionArgs, orderBy);
	}

	public void startInsert(int token, Object cookie, Uri uri, ContentValues values, InsertCompleteCallback callback,
			boolean unused1, boolean unused2) {
		startInsert(token, callback, uri, values);
	}

	public void startUpdate(int token, Object cookie, Uri uri, ContentValues values, String selection,
			String[] selectionArgs, UpdateCompleteCallback callback) {
		startUpdate(token, callback, uri, values, selection, selectionArgs);
	}

	public void startDelete(int token, Object cookie, Uri uri, String selection, String[] selectionArgs,
			DeleteCompleteCallback callback) {
		startDelete(token, callback, uri, selection, selectionArgs);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// When the query came without a callback, the cursor is closed here because no one else
		// receives it; otherwise the callback owns the cursor and must close it.
		if (cookie instanceof QueryCompleteCallback) {
			((QueryCompleteCallback) cookie).onQueryComplete(token, null, cursor);
		} else if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void onInsertComplete(int token, Object cookie, Uri uri) {
		// Insert, update and delete results are dropped when the call carried no callback, as with
		// MessageController's draft and audio status updates, which pass null.
		if (cookie instanceof InsertCompleteCallback) {
			((InsertCompleteCallback) cookie).onInsertComplete(token, null, uri);
		}
	}

	@Override
	protected void onUpdateComplete(int token, Object cookie, int result) {
		if (cookie instanceof UpdateCompleteCallback) {
			((UpdateCompleteCallback) cookie).onUpdateComplete(token, null, result);
		}
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		if (cookie instanceof DeleteCompleteCallback) {
			((DeleteCompleteCallback) cookie).onDeleteComplete(token, null, result);
		}
	}
}
