package com.belnotec.im.controller;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class YxMessageContract {
	public static final String AUTHORITY = "com.belnotec.provider.yxmessages";
    public static final String CONTENT_TYPE = "vnd.yx.cursor.dir/";
    public static final String CONTENT_ITEM_TYPE = "vnd.yx.cursor.item/";
    
    public static final class Groups implements BaseColumns{

		public static final String THREAD_ID = "thread_id";
		
		public static final String NAME = "name";
		
		public static final String ACTIVE = "active";
		
		public static final String MUTE_NOTIFICATION = "mute_notification";
		
		public static final String SMART_NOTIFICATION = "smart_notification";
		
		public static final String BACKGROUND_LANDSCAPE = "background_landscape";
		
		public static final String BACKGROUND_PORTRAIT = "background_portrait";
		
		public static final String CONTENT_TYPE = 
        		YxMessageContract.CONTENT_TYPE + "groups";

        public static final String CONTENT_ITEM_TYPE = 
        		YxMessageContract.CONTENT_ITEM_TYPE + "groups";

        // The URI authority here is "yxmessage", unlike AUTHORITY
        public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.yxmessage/groups"); 
        
        
        public static class Constants {
        	
        	public static final int GROUP_ACTIVE = 0;
        	
        	public static final int GROUP_INACTIVE = 1;
        	
        	public static final int NOTIFICATION_DISABLE = 1;
        	
        	public static final int NOTIFICATION_ENABLE = 0;
        	
        }
        
    }
    
	
	public static final class Participants implements BaseColumns {
        
        /**
         * This participant's introduced type
         *<P>Type: INTEGER</P>
         */
        public static final String PARTICIPANT_TYPE = "participant_type";
        
        /**
         * The thread's id that owns this participant
         * <P>Type: INTEGER (long)</P>
         */
        public static final String THREAD_ID = "thread_id";
        
        /**
         * The contact id that matches with this participant
         * <P>Type: INTEGER (long)</P>
         */
        public static final String CONTACT_ID = "contact_id";

        /**
         * The participant number
         * <P>Type: TEXT</P>
         */
        public static final String NUMBER = "number";
        
        /**
         * The participant's contact name
         * <P>Type: TEXT</P>
         */
        public static final String CONTACT_NAME = "contact_name";
        
        /**
         * The display name of the participant
         * <P>Type: TEXT</P>
         */
        public static final String DISPLAY_NAME = "display_name";
        
        /**
         * The uri path of the display image
         * <P>Type: TEXT</P>
         */
        public static final String DISPLAY_IMAGE = "display_image";
        
        
        /**
         * The status of this participant
         * <P>Type: INTEGER</P>
         */
        public static final String STATUS = "active";
        
        
        /**
         * The message of the thread
         * <P>Type: TEXT</P>
         */
        public static final String SNIPPET = "snippet";
        
        /**
         * The mime type of the snippet message
         */
        public static final String SNIPPET_MIME_TYPE = "mime_type";
        
        /**
         * The date of the last message
         * <P>Type: INTEGER (long)</P>
         */
        public static final String LAST_MESSAGE_DATE = "last_message_date";
        
        
        /**
         * Gps information from last message
         * <P>Type: REAL</P>
         */
        public static final String LOCATION_LAT = "location_lat";
        public static final String LOCATION_LNG = "location_lng"; 
        
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.yxmessage/participants");
        
        
        public static class Constants {
        	
        	/**
        	 * This participant is active
        	 */
        	public static final int PARTICIPANT_ACTIVE = 0;
        	
        	/**
        	 * This participant is inactive
        	 */
        	public static final int PARTICIPANT_INACTIVE = 1;
        	
        	/**
        	 * This participant is active, but other party don't support for groups.
        	 */
        	public static final int PARTICIPANT_NOT_SUPPORTED_GROUPS = 2;
        	
        	/**
        	 * This participant's owns this thread
        	 */
        	public static final int PARTICIPANT_TYPE_OWNER = 0;
        	
        	/**
        	 * This participant is an outsider
        	 */
        	public static final int PARTICIPANT_TYPE_OUTER = 1;
        	
        }
    }

	public static final class Messages implements BaseColumns{
		
		/**
         * The person ID of the sender
         * <P>Type: INTEGER (long)</P>
         */
        public static final String PERSON = "person";

        /**
         * The date the message was sent
         * <P>Type: INTEGER (long)</P>
         */
        public static final String DATE = "date";

        /**
         * Has the message been read
         * <P>Type: INTEGER</P>
         */
        public static final String READ = "read";

        /**
         * Has the message been seen by the user.
         * <P>Type: INTEGER</P>
         */
        public static final String SEEN = "seen";

        /**
         * The thread ID of the message
         * <P>Type: INTEGER</P>
         */
        public static final String THREAD_ID = "thread_id";

        /**
         * The address of the other party
         * <P>Type: TEXT</P>
         */
        public static final String RECIPIENT_NUMBER = "address";

        /**
         * The subject of the message, if present
         * <P>Type: TEXT</P>
         */
        public static final String SUBJECT = "subject";

        /**
         * The body of the message
         * <P>Type: TEXT</P>
         */
        public static final String BODY = "body";

        

        /**
         * The type of the message
         * <P>Type: INTEGER</P>
         */
        public static final String TYPE = "type";

        
        /**
         * The status of the message
         * <P>Type: INTEGER</P>
         */
        public static final String STATUS = "status";
        
        
        /**
         * The latitude
         * <P>Type: REAL</P>
         */
        public static final String LOCATION_LAT = "location_lat";
        
        /**
         * The longitude
         */
        public static final String LOCATION_LNG = "location_lng";
        
        /**
         * The message flag (regular or system)
         * <P>Type: INTEGER</P>
         */
        public static final String FLAG = "flag";
        
        /**
         * Has this message any extras file attached?
         * <P>Type: INTEGER</P>
         */
        public static final String EXTRA_ATTACHED = "has_extras";
        
        /**
         * The extra's uri
         * <P>Type: TEXT</P>
         */
        public static final String EXTRA_URI = "extra_uri";
        
        /**
         * The extra's thumbnail width
         * <P>Type: INTEGER</P>
         */
        public static final String EXTRA_THUMBNAIL_X = "thumbnail_x";
        
        /**
         * The extra's thumbnail height
         * <P>Type: INTEGER</P>
         */
        public static final String EXTRA_THUMBNAIL_Y = "thumbnail_y";
        
        /**
         * The mime type of the extra
         * <P>Type: TEXT</P>
         */
        public static final String EXTRA_MIME = "extra_mime";
        
        /**
         * The name of the file bucket.
         * <P>Type: TEXT</P>
         */
        public static final String EXTRA_BUCKET_NAME = "extra_bucket_name";
        
        public static final String EXTRA_STATUS = "extra_status";
        
        /**
         * The duration of the message
         * <P>Type: TEXT</P>
         */
        public static final String EXTRA_DURATION = "extra_duration";
        
        /**
         * The download server id
         * <P>Type: INTEGER</P>
         */
        public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";
        
        /**
         * The upload server id
         * <P>Type: INTEGER</P>
         */
        public static final String EXTRA_UPLOAD_ID = "extra_upload_id";
        
        
        /**
         * Facebook share status
         * <P>Type: INTEGER</P>
         */
        public static final String FB_STATUS = "fb_status";
        
        /**
         * Sent to twitter status
         * <P>Type: INTEGER</P>
         */
        
        public static final String TWITTER_STATUS = "twitter_status";
        /**
         * Error code from last try
         * <P>Type: INTEGER</P>
         */
        public static final String ERROR_CODE = "error_code";
        
        /**
         * The message token
         * <P>Type: TEXT</P>
         */
        public static final String MESSAGE_TOKEN = "token";
        
        public static final String MESSAGE_SEQ = "seq";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.yxmessage/messages");
        
        /**
         * Returns a single message uri
         */
        public static Uri getSingleMsgUri(long id) {
        	return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        
        
        public static class Constants {
        	
        	public static final int UNREAD = 0;
        	
        	public static final int READ = 1;
        	
        	public static final int TYPE_INCOMING = 0;
        	
        	public static final int TYPE_OUTGOING = 1;
        	
        	public static final int STATUS_ERROR = -1;
            
        	public static final int STATUS_PENDING = 0;
            
            public static final int STATUS_SENT = 1;
            
            public static final int STATUS_DELIVERED = 2;
            
            public static final int STATUS_SENDING = 3;
            
            public static final int STATUS_WAIT_EXTRA = 4;
                    
            public static final int FLAG_REGULAR = 0;
            
            public static final int FLAG_SYSTEM = 1;
            
            public static final int FB_STATUS_NOT_SHARED = 0;
            
            public static final int FB_STATUS_IN_PROGRESS = 1;
            
            public static final int FB_STATUS_UPLOADED = 2;
            
            public static final int FB_STATUS_CONNECTION_ERROR = 3;
            
            public static final int FB_STATUS_FILE_NOT_FOUND = 4;
            
            public static final int FB_STATUS_FB_ERROR = 5;
            
            public static final int TWITTER_STATUS_NOT_SHARED = 0;
            
            public static final int TWITTER_STATUS_SHARING = 1;
            
            public static final int TWITTER_STATUS_SHARED = 2;
            
            public static final int TWITTER_STATUS_ERROR = 3;
            
            public static final int EXTRA_STATUS_NEED_LOCATION = 0;
            
            public static final int EXTRA_STATUS_LOCATION_READY = 1;
            
            public static final int EXTRA_STATUS_NEED_UPLOAD = 2;
                    
            public static final int EXTRA_STATUS_READY = 3;
            
            public static final int EXTRA_STATUS_NEED_DOWNLOAD = 4;
            
            public static final int EXTRA_STATUS_SENDING_TEMEOUT = 5;
            
            /**
        	 * There is no error (default)
        	 */
            public static final int ERROR_CODE_OK = 0;

            /**
        	 * There is an unknown error.
        	 */
            public static final int ERROR_CODE_UNKNOWN = -1;
            
        }
    }
	
	public static final class Threads implements BaseColumns {
        
        /**
         * The date at which we stored this thread.
         * <P>Type: INTEGER</P>
         */
        public static final String DATE = "date";
        
        /**
         * The person number.
         * <P>Type: STRING</P>
         */
        public static final String RECIPIENT_NUMBER = "recipient_number";
        
        /**
         * The person id.
         * <P>Type: STRING</P>
         */
        public static final String PERSON_ID = "person";

        /**
         * The user contact name
         * <P>Type: STRING</P>
         */
        public static final String CONTACT_NAME = "contact_name";
        
        /**
         * The message of the thread
         * <P>Type: TEXT</P>
         */
        public static final String SNIPPET = "snippet";
        
        /**
         * Read status: 1 if read, 0 otherwise
         * <P>Type: INTEGER</P>
         */
        public static final String READ = "read";
        
        /**
         * The status of the thread (received or sent)
         * <P>Type: INTEGER</P>
         */
        public static final String STATUS = "status";
        
        /**
         * The number of unread messages
         * <P>Type: INTEGER</P>
         */
        public static final String UNREAD_MESSAGE_COUNT = "unread_message_count";
        
        /**
         * The number of messages
         * <P>Type: INTEGER</P>
         */
        public static final String MESSAGE_COUNT = "message_count";
        
        /**
         * Prepared text message draft in this conversation
         * <P>Type: TEXT</P>
         */
        public static final String MESSAGE_DRAFT = "message_draft";
        
        /**
         * The thread type (regular or system)
         *<P>Type: INTEGER</P>
         */
        public static final String TYPE = "type";
        
        /**
         * THe participant's input status
         *<P>Type: INTEGER</P>
         */
        public static final String INPUT_STATUS = "input_status";
        
        /**
         * Location sharing state of the thread
         *<P>Type: INTEGER</P>
         */
        public static final String SHARE_LOCATION = "share_location";
        
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.yxmessage/threads");
        
        public static Uri getSingleUri(long id) {
        	return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        
        public static class Constants {

        	public static final int TYPE_SYSTEM = 1;
        	
            public static final int TYPE_REGULAR = 0;
        	
        }
        
    }
	
	public static final class ParticipantsInfo implements BaseColumns {
		
        public static final String CONTACT_ID = Participants.CONTACT_ID;

        public static final String NUMBER = Participants.NUMBER;
        
        public static final String CONTACT_NAME = Participants.CONTACT_NAME;
        
        public static final String DISPLAY_NAME = Participants.DISPLAY_NAME;
        
        public static final String DISPLAY_IMAGE = Participants.DISPLAY_IMAGE;
        
        public static final String LOCATION_LAT = Participants.LOCATION_LAT;
        public static final String LOCATION_LNG = Participants.LOCATION_LNG; 
        
}



}
