/*
 * Holds message-related constants and three plain data classes for threads, single messages and
 * notifications, plus one static list of each. The lists are created once when the class loads and
 * are plain ArrayLists, so no locking guards them here.
 */
package com.belnotec.im.controller;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageObject {

    /**
     * Integer codes for message kinds. No values from 8 to 16 are defined here.
     */
    public static final int TEXT_MESSAGE_TYPE                 = 1;
    public static final int IMAGE_MESSAGE_TYPE                = 2;
    public static final int AUDIO_MESSAGE_TYPE                = 3;
    public static final int VIDEO_MESSAGE_TYPE                = 4;
    public static final int CONTACT_ADD_YX         		      = 5;
    public static final int CONTACT_ADD_VIP                   = 6;
    public static final int LOC_MESSAGE_TYPE		    	  = 7;
    
    public static final int FRIENDS_JOIN_NOTIFICATION_TYPE    = 17;
    
    public static final String LATITUDE    				      = "latitude";
    public static final String LONGITUDE     			      = "longitude";
    public static final String DESCRIPTION     			      = "description";
    public static final String LOCATION     			      = "location";
    public static final String DEVICE_TYPE     			      = "dtype";

    /**
     * Static, so each list lives as long as the process and is the same object for every caller.
     * Nothing here clears them.
     */
    public static ArrayList<ThreadItem> threadList;
    public static ArrayList<MsgItem> msgList;
    public static ArrayList<MessageNotificationItem> msgNotificationList;
    
    static {
    	threadList = new ArrayList<ThreadItem>();
    	msgList = new ArrayList<MsgItem>();
    	msgNotificationList = new ArrayList<MessageNotificationItem>();
    }

    public static class ThreadItem {
        public int id;
        public int status;
        public int type;
        public String message_snnipet;
        public long time;
        public int read_status;
        public int input_status;
        public String contact_name;
        public String recipient_number;
        public int Message_count;
        public String draft_message;
        /**
         * Starts at 0 explicitly, and the other fields take Java defaults (0 or null).
         */
        public int unread_message_count = 0;
    	}

    /**
     * Serializable, so a message can be put into an Intent extra or Bundle. Every field is a
     * primitive or a String, and all of these serialize.
     */
    public static class MsgItem implements Serializable{
        public int id;
        public int thread_id;
        public String address;
        public String body;
        public long time;
        public int type;
        public int status;
        public int read_status;
        
        public String extra_uri;
		/**
		 * Defaults to 1, the same value as TEXT_MESSAGE_TYPE, while extra_duration defaults to 0.
		 */
		public int extra_mime = 1;
		public long extra_duration = 0;
    }
	
	public static class MessageNotificationItem {
		public int extra_mime = 1;
		public String phone_number;
		public String body;
	}
    
}
