/*
 * Issues every message and thread database operation asynchronously through the one
 * ManagedQueryHandler fetched at construction. Results go to the caller's callback and are not
 * returned. Each method picks the content URI (Messages or Threads), a selection and a fixed
 * integer token that is passed back to that callback. Tokens are shared in places: 1551 by
 * queryMessage and findmessagesbythreadid, and 1540 by both update methods, so a callback
 * switching on the token alone cannot tell those requests apart. Selection values go in as ?
 * arguments, except in deleteMediaMessages, which splices the caller's id list into the SQL text.
 */
package com.belnotec.im.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belnotec.im.controller.ManagedQueryHandler.DeleteCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.InsertCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.QueryCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.UpdateCompleteCallback;
import com.belnotec.util.CustomLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MessageControllerHelper  implements MessagesManager {

	private static String TAG = MessageControllerHelper.class.getSimpleName();    
    private ManagedQueryHandler queryHandler;
    
    /**
     * Collections.synchronizedSet makes single add, remove and contains calls thread-safe, but
     * iterating the set still needs a synchronized block on the set itself.
     */
    protected Set<Long> mPendingSocialNetReset = Collections.synchronizedSet(new HashSet<Long>());
    
    public MessageControllerHelper(Context context) {
    	queryHandler = ManagedQueryHandler.getSharedHandler(context);
    }
    
    /**
     * No count is computed here: the callback receives a cursor over every message row with read =
     * 0, with all columns because the projection is null, so any count comes from that cursor.
     */
    public void queryAllUnreadMessageCount(QueryCompleteCallback queryCB) {
    	CustomLog.d(TAG, "queryAllUnreadMessageCount");
        
        String selection = "read = ?";
        String selectionArgs[] = new String[] { "0" };
        
        queryHandler.startQuery(1250, 
        		null, 
        		YxMessageContract.Messages.CONTENT_URI, 
        		(String[])null,
        		selection, 
        		selectionArgs, 
        		null, 
        		queryCB);
    }
    
    public void insertNewMessageInternal(ContentValues contentValue, boolean useAsyncHandler, final InsertCompleteCallback insertCB) {
        // Posts an insert into the Messages table under token 1544, and the outcome is delivered
        // to insertCB.
        queryHandler.startInsert(1544, 
        		null, 
        		YxMessageContract.Messages.CONTENT_URI, 
        		contentValue, 
        		insertCB,
        		false,
        		true);
    }
    
    /**
     * where may hold ? placeholders that selectionArgs fill in order, and a null where applies no
     * filter.
     */
    public void queryMessage( String where ,String[] selectionArgs , final QueryCompleteCallback query) {
    	CustomLog.d(TAG, "queryMessage");
    	queryHandler.startQuery(1551, 
        		null, 
        		YxMessageContract.Messages.CONTENT_URI, 
        		null, 
        		where, 
        		selectionArgs, 
        		null, 
        		query); 
    }
    
    /**
     * Asks for every thread row, newest first by the date column.
     */
    public void queryallthreads(final QueryCompleteCallback query) {
    	CustomLog.d(TAG, "queryallthreads");
    	queryHandler.startQuery(1550, 
        		null, 
        		YxMessageContract.Threads.CONTENT_URI, 
        		null, 
        		null, 
        		null, 
        		"date DESC", 
        		query); 
    }
    
    /**
     * No projection, selection or sort is applied, so the cursor holds whatever the provider
     * returns for the bare URI.
     */
    public void queryFromUri(Uri uri,final QueryCompleteCallback query) {
    	queryHandler.startQuery(1650, 
        		null, 
        		uri, 
        		null, 
        		null, 
        		null, 
        		null, 
        		query);
    }
    
    public void queryContainInThread(String addr
    		,final QueryCompleteCallback query) {
    	CustomLog.d(TAG, "queryContainInThread");
    	// Binding addr as an argument means that quotes or other SQL characters in a number are
    	// matched literally.
    	queryHandler.startQuery(1350, 
        		null, 
        		YxMessageContract.Threads.CONTENT_URI, 
        		null, 
        		"recipient_number = ?", 
        		new String[]{addr}, 
        		null, 
        		query); 
    }
    
    public void findmessagesbythreadid(String thread_idString,int limit, final QueryCompleteCallback query) {
    	CustomLog.d(TAG, "findmessagesbythreadid thread_idString="+thread_idString);
    	String[] projection = null;
    	String selection = "thread_id=?";
    	String[] selectionArgs = new String[]{thread_idString};
    	String orderby = "_id DESC";
    	// A nonzero limit is appended to the sort clause. Thread "7" with limit 20 gives "_id DESC
    	// limit 20", the 20 highest ids, while limit 0 leaves only "_id DESC".
    	if (0!=limit) {
    		orderby = orderby+" limit "+limit;
    	}
    	queryHandler.startQuery(1551, 
        		null, 
        		YxMessageContract.Messages.CONTENT_URI, 
        		projection, 
        		selection, 
        		selectionArgs, 
        		orderby, 
        		query);
    }
    
    public void updateMessage(String where, String[] selectionArgs, ContentValues values, final UpdateCompleteCallback updateCB) {
    	CustomLog.d(TAG, "updateMessage");
    	// A null callback selects the startUpdate overload without one, so the update then gives
    	// no completion notice.
    	if (null==updateCB) {
    		queryHandler.startUpdate(1540, 
            		null, 
            		YxMessageContract.Messages.CONTENT_URI, 
            		values, 
            		where, 
            		selectionArgs);
    	}
    	else {
    		queryHandler.startUpdate(1540, 
            		null, 
            		YxMessageContract.Messages.CONTENT_URI, 
            		values, 
            		where, 
            		selectionArgs, updateCB);
    	}
    }
    public void updateThreads(String where,String selectionArgs2,
            ContentValues values, UpdateCompleteCallback updateCB) {
        CustomLog.d(TAG, "updateThreads");
        // The single argument is wrapped into an array, so where must contain exactly one ?
        // placeholder.
        String[] selectionArgs = {selectionArgs2};
        queryHandler.startUpdate(1540, 
                    null, 
                    YxMessageContract.Threads.CONTENT_URI, 
                    values, 
                    where, 
                    selectionArgs, updateCB);
    }
	/**
	 * Acts only when useAsyncHandler is true. It queries, under token 1570, the extra_uri of rows
	 * whose id is listed in where and whose extra_mime is a media type, then logs the first URI
	 * found.
	 */
	private void deleteMediaMessages(String where, boolean useAsyncHandler) {
		if (useAsyncHandler) {
			CustomLog.d(TAG,"deleteMediaMessages "+ where);
			String []projection = new String[] {
				"extra_uri"
			};
			// where is inserted as raw SQL inside IN (...): where "3,5" gives _id IN (3,5) AND
			// extra_mime IN ("image","sound","video").
			String selection = "_id"
				+ " IN (" + where + ")"
				+ " AND "
				+ "extra_mime"
				+ " IN (\"" + MEDIA_TYPE_IMAGE + "\",\"" + MEDIA_TYPE_SOUND + "\",\"" + MEDIA_TYPE_VIDEO + "\")";

			queryHandler.startQuery(1570,
				null,
				YxMessageContract.Messages.CONTENT_URI,
				projection,
				selection, 
				null,
				null,
				new QueryCompleteCallback() {
					@Override
					public void onQueryComplete(int token, Object cookie, Cursor cursor) {
						switch (token) {
							case 1570:
									if (!DbUtils.isInvalidCursor(cursor)) {
										try {
											// Only the first matching row's extra_uri is read and
											// logged. Any exception is logged, and the finally
											// block closes the cursor either way.
											if (!DbUtils.isInvalidCursor(cursor) && cursor.moveToFirst()) {
												String str=cursor.getString(cursor.getColumnIndex("extra_uri"));
												CustomLog.d(TAG, "deleteMediaMessages onQueryComplete:extra_uri="+str);
											}
										} catch( Exception e ) {
											CustomLog.e(TAG,"deleteMediaMessages onQueryComplete:exception"+e.toString());
										} finally {
											DbUtils.closeCursor(cursor);
										}
									}
									break;
							default:
									break;
						}
					}
				},
				false,
				true);
		}
	}
	
    public void createConversation(ContentValues values, final InsertCompleteCallback insertCB) {
        // Inserts a new thread row under token 1545, passing the same two trailing flags as
        // insertNewMessageInternal.
        queryHandler.startInsert(1545, 
                null, 
                YxMessageContract.Threads.CONTENT_URI, 
                values, 
                insertCB,
                false,
                true);
    }
    
    public void clearConversations(com.belnotec.im.controller.ManagedQueryHandler.DeleteCompleteCallback deleteCB) {
    }
    
    public void deleteMessages(String where, String[] selectionArgs, final DeleteCompleteCallback deleteCB) {
    	// Token 1580 for messages and 1590 for threads let one shared delete callback tell the two
    	// kinds of delete apart.
    	queryHandler.startDelete(1580, 
            	null, 
            	YxMessageContract.Messages.CONTENT_URI, 
            	where, 
            	selectionArgs,
            	deleteCB);
    }
    
    public void deleteConversation(String where, String[] selectionArgs, final DeleteCompleteCallback deleteCB) {
    	queryHandler.startDelete(1590, 
            	null, 
            	YxMessageContract.Threads.CONTENT_URI, 
            	where, 
            	selectionArgs,
            	deleteCB);
    }

}
