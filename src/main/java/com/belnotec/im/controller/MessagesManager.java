/*
 * Shared by implementation: MessageControllerHelper implements this interface, so it uses
 * MEDIA_TYPE_IMAGE, MEDIA_TYPE_SOUND and MEDIA_TYPE_VIDEO unqualified when it filters rows on
 * extra_mime.
 */
package com.belnotec.im.controller;

/**
* Shared intent extra keys, media types and timeout constants for messaging.
*/
public interface MessagesManager {
	/**
	 * Interface fields are implicitly public, static and final, so each key here is a compile-time
	 * constant visible to any class.
	 */
	static final String EXTRA_SMS_BODY = "sms_body";
    static final String EXTRA_TIMEOUT_TYPE = "timeout_type";
    static final String EXTRA_MESSAGE_URI = "message_uri";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_MESSAGE_THREAD_ID = "message_thread_id";
    static final String EXTRA_MESSAGE_ID = "message_id";
    static final String EXTRA_MESSAGE_NUMBER = "message_number";
    static final String EXTRA_MESSAGE_TEXT = "message_text";
    static final String EXTRA_MESSAGE_NAME = "message_name";
    static final String EXTRA_MESSAGE_SEQ = "message_seq";
    
    /**
     * These strings are compared against the extra_mime column, so a change here must still match
     * what is stored in the database.
     */
    static final String MEDIA_TYPE_EMPTY         = "empty";
    static final String MEDIA_TYPE_TEXT          = "text";
    static final String MEDIA_TYPE_IMAGE         = "image";
    static final String MEDIA_TYPE_VIDEO         = "video";
    static final String MEDIA_TYPE_SOUND         = "sound";
    static final String MEDIA_TYPE_NOTIFICATION  = "notif";
    static final String MEDIA_TYPE_SMS  		 = "sms";

    static final int TIMEOUT_TYPE_MESSAGE = 1;
    static final int TIMEOUT_TYPE_FACEBOOK = 2;
    
    static final int RESET_SOCIAL_NETWORKS_DELAY = 10000; //10 seconds

}
