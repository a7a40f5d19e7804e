/*
 * Runs the chat screen for one phone number: it asks for the conversation's messages through
 * BroadcastUtil.openMessage, redraws the list from the shared MessageObject.msgList whenever a
 * "com.belnotec.update_message_list" broadcast arrives, and sends text, voice, image and location
 * messages through BroadcastUtil.sendMessage. onCreate finishes every other instance kept in
 * BroadcastUtil.MessageComposeActivityList and builds the views. onResume registers the receiver
 * and requests messages, and onPause unregisters it, saves the draft and stops any recording or
 * playback. Work from timers and background threads reaches the UI through mHandler. Typing-status
 * messages go both ways, guarded by the sentInputStatus flag, and autoCutoverTrumpet switches
 * audio output and auto-plays the newest incoming voice message.
 */
package com.belnotec.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.process.AudioProcess;
import com.belnotec.ActivityYxMain;
import com.belnotec.AutoCutoverTrumpetInterface;
import com.belnotec.BaseActivity;
import com.belnotec.DfineAction;
import com.belnotec.R;
import com.belnotec.adapter.ImageAdapter;
import com.belnotec.adapter.MessageComponseAdapter;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.ExpressionUtil;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.MapUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.SystemInfoConfig;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.belnotec.util.YxLinkMovementMethod;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;

public class MessageComposeActivity extends BaseActivity 
		implements View.OnTouchListener, View.OnClickListener,TextView.OnEditorActionListener ,AutoCutoverTrumpetInterface
{
	private static final String TAG = "MessageComposeActivity";
	
	/**
	 * Opened in initView from "PrefsFileAboutBB"; the picture button writes the key "iz_ay" into
	 * it.
	 */
	private SharedPreferences settings;
	
	/**
	 * Banner row and its text, shown while the recipient is not isYX; tapping the text starts an
	 * invite to the number kept in its tag.
	 */
	private LinearLayout notYXtitle_layout;
	private TextView notYXtitle_text;
	/**
	 * Request code that onActivityResult matches, together with result code -1, to read
	 * "userLatitude", "userLongitude" and "location" extras and send them as a location message.
	 */
	public final static int ACTION_LOCATION = 6;
	/**
	 * 名字 点击计数器
	 */
	private int nameclickcounter = 0;
	/**
	 * Paired with namesecClick in onClick: two taps on the name less than 1000 ms apart scroll the
	 * list to the top.
	 */
	private long namefirClick = 0; // 第一次点击时间
	private long namesecClick = 0; // 第二次点击时间
	
	/**
	 * The add-contact button carries the phone number in its tag; the call button carries
	 * contact_id, but its click handler reads the number from msg_name_text's tag instead.
	 */
	private LinearLayout msg_add_contact_imgbtn;
	private LinearLayout msg_call_phone_imgbtn;
	/**
	 * 是否是邦邦掌柜好友
	 */
	private boolean isYX = false;
	/**
	 * Conversation id taken from the "_id" extra, 0 when absent; while it is 0 or less, messages
	 * are opened by phone number. The create-conversation broadcast replaces it.
	 */
	private int thread_id;
	private TextView msg_name_text;
	private EditText message_edit_text;
	private ListView message_componse_list;
	private LinearLayout edit_layout;
	private LinearLayout message_im_record_btn;
	private LinearLayout item_container;
	/**
	 * Rebuilt in onActivityResult after the own avatar changes, so any reference to it must be
	 * read fresh rather than cached.
	 */
	private MessageComponseAdapter message_componse_adpater;
	private Button messge_send_btn;
	private String name ="";
	private String phone_number ="";
	/**
	 * List header holding item_container, the "loading older messages" row shown while a larger
	 * page is being fetched.
	 */
	private View headerView;
	private LinearLayout record_layout;
	private TextView time_text;
	private LinearLayout cancel_layout;
	private LinearLayout cancel_send_layout;
	private ImageView record_view;
	private Button record_button;
	private TextView cancel_send_text;
	
	/**
	 * Avatars handed to the adapter; userBitmap stays null when no header image is found for the
	 * peer, and meBitmap stays null when the own image cannot be decoded.
	 */
	private Drawable userBitmap = null;
	private Drawable meBitmap = null;
	/**
	 * 1 means the text bar is shown and 2 means the voice bar, as set by changeInputMode. It is
	 * saved with the draft in onPause and may be replaced by the create-conversation broadcast.
	 */
	private int input_status = 1;
	private Context mContext = this;
	/**
	 * Set when the add-contact dialog launches a contact editor, so that the next onResume rereads
	 * the display name for this number.
	 */
	private boolean changedContact = false;
	private ViewPager viewPager = null;  
	/**
	 * Four emoji pages; the first and the last are blank and only let MyPageChangeListener bounce
	 * the pager back. dots holds two indicators, one per real page.
	 */
	private ArrayList<View> views;
	private ArrayList<View> menuViews=null;
	private List<View> dots;
	
	/**
	 * isCancel is true when the finger was released over the cancel zone, or when the release came
	 * before recording began; isRecord is true from startRecordAudio until a cancel.
	 */
	private boolean isCancel = false;
	private boolean isRecord = false;
	
	/**
	 * Created once by initCountDownTimer and reused for every recording; cancel() then start()
	 * restarts it from 60 seconds.
	 */
	private CountDownTimer recordAudioDownTimer = null; 
	/**
	 * Path returned by AudioProcess.startRecord; stopRecordAudio either sends or deletes that file
	 * and then resets the field to "".
	 */
	private String filePath = "";
	/**
	 * Number of messages asked for from openMessage. It starts at 20 and grows by 20 each time the
	 * list is scrolled to the top with a full page loaded. A new message resets it to the list
	 * size.
	 */
	private int limitCount = 20;
	public LinearLayout item_connection_state;
	/**
	 * Face-button state: 1 means the next press opens the emoji panel (changeFace(1, true)), and 0
	 * means the panel is open, so the next press closes it and shows the keyboard (changeFace(0,
	 * true)).
	 */
	public int status_face = 1;
	/**
	 * Polling thread created at most once per instance in onResume; only onDestroy interrupts it
	 * and sets it back to null.
	 */
	private Thread getMsgThread = null;
	
	/**
	 * Message codes for mHandler. They must stay distinct from callback (0) and from 1, which
	 * handleMessage uses for emoji insertion and for the item menu.
	 */
	private final int HANDLE_RECORD_TIMEOUT =  0x100;
	private final int HANDLE_MODIFY_CONTACT_NAME = 0x101;
	private final int HANDLE_CHECK_UPDATE_PROGRESS = 0x102;
	private final int HANDLE_START_PLAY_AUDIO = 0x103;

	private final int HANDLE_INPUT_STATUS_TIME_OUT = 0x110;
	private final int callback = 0;
	/**
	 * Both are chosen from the screen width in onCreate. faceSize is the emoji size used when text
	 * is re-rendered, and imageSize is the square bound for picture thumbnails.
	 */
	private int faceSize = 0;
	private float imageSize = 120;
	/**
	 * True once a typing status has been sent for the current burst of activity. sendInputStatus
	 * sends only while it is false, and cancelInputStatus sends only while it is true.
	 */
	private boolean sentInputStatus = false;
	
	/**
	 * True while the title shows the peer-typing text; used to decide whether an incoming message
	 * or status should restore the name.
	 */
	private boolean currentTitleStatus = false;
	/**
	 * Fifteen-second timer thread for the peer-typing title; a newer typing event interrupts and
	 * replaces it.
	 */
	private Thread inputingThread=null;
	
    /**
     * Only one chat screen is kept: every instance in the shared list is finished and the list is
     * cleared before this one adds itself. The window feature is requested before super.onCreate
     * and setContentView, as the platform requires. initView runs before the input-mode check
     * because it computes isYX; a recipient that is not isYX is forced into voice mode
     * (input_status 2). Screen width then picks the emoji and thumbnail sizes, for example 480 px
     * gives faceSize 33 and imageSize 120, and any width above 640 gives 40 and 180.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	CustomLog.d(TAG, "this=" + this + " onCreate");
    	if (BroadcastUtil.MessageComposeActivityList != null) {
			for (Context mC : BroadcastUtil.MessageComposeActivityList) {
				((Activity) mC).finish();
			}

			BroadcastUtil.MessageComposeActivityList.clear();
		}
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.message_compose_activity);
		
		findViewById(R.id.msg_name_phone_layout).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if (!isFinishing()) {
					finish();
				}
			}
		});
		
	    initView();
	    initFaceView();
	    
	    // Paired with stopProximitySensorForAudio in onDestroy.
	    LinphoneManager.getInstance().startProximitySensorForAudio(mContext);
	    if (BroadcastUtil.MessageComposeActivityList == null) {
			BroadcastUtil.MessageComposeActivityList = new ArrayList<Context>(2);
		}
	    BroadcastUtil.MessageComposeActivityList.add(this);
	    
	    input_status = getIntent().getIntExtra("input_status", 1);
	    if(!isYX)
	    	input_status = 2;
	    if(input_status == 2){
	    	changeInputMode(input_status);
	    }

  		// A screen-bright wake lock that startRecordAudio acquires and stopRecordAudio releases,
  		// so the screen stays on during a voice recording.
  		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
  		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Linphone#"+ getClass().getName());	
  		
  		DisplayMetrics metric = new DisplayMetrics();
  		getWindowManager().getDefaultDisplay().getMetrics(metric); 
  		int width = metric.widthPixels; 
  		if(width<=240){
  			faceSize = 22;
  			imageSize = 80;
  		}else if(width<=320){
  			faceSize = 28;
  			imageSize = 100;
  		}else if(width<=480){
  			faceSize = 33;
  			imageSize = 120;
  		}else if(width<=640){
  			faceSize = 36;
  			imageSize = 150;
  		}else if(width<=720){
  			faceSize = 40;
  			imageSize = 180;
  		}else{
  			faceSize = 40;
  			imageSize = 180;
  		}
  		// The "no connection" strip shows when NetUtil.checkNet is false, and tapping it opens the
  		// system wireless settings. onResume and the network broadcast refresh it.
  		item_connection_state = (LinearLayout)this.findViewById(R.id.item_connection_state);
  		item_connection_state.setVisibility(
  				(NetUtil.checkNet(this)?View.GONE:View.VISIBLE));
  		item_connection_state.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
  		
		UserBehaviorReport.getInstance().saveInt("im-count", 1);
	}
	
	/**
	 * Reads the intent extras, resolves the contact id, name and avatars, works out isYX, wires
	 * every control, and sets which bars and buttons are visible for system numbers, for "8000"
	 * and for ordinary numbers. The click handlers read isYX when they fire, so a later
	 * online-status broadcast that sets it to true unlocks them.
	 */
	private void initView() {
  		settings = getSharedPreferences("PrefsFileAboutBB", 0);
  		// Switching to text mode is refused with a toast unless the recipient is isYX.
  		findViewById(R.id.message_im_text_btn_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	if(!MessageComposeActivity.this.isYX){
    				Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
    				return;
    			}
		    	changeInputMode(1);
			}
		});
  		
		message_im_record_btn = (LinearLayout) findViewById(R.id.message_im_record_btn_layout);
  		message_im_record_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	changeInputMode(2);
			}
		});
  		
  		phone_number = getIntent().getStringExtra("recipient_number");
  		name = getIntent().getStringExtra("contact_name");
  		thread_id = getIntent().getIntExtra("_id", 0);
  		
  		// An empty or missing contact_id extra is replaced by a lookup on the phone number.
  		String contact_id = getIntent().getStringExtra("contact_id");
  		if(contact_id!=null&&contact_id.length()>0){
  			
  		}else{
  			contact_id = ContactHelper.getContactIdByPhoneNumber(mContext, null, phone_number);
  		}
  		if(name==null||name.length()<=0){
  			name = ContactHelper.getNameByPhone(mContext, phone_number);
  		}
  			
  		// For system numbers the header image comes from SystemInfoConfig's path; the decoded
  		// bitmap is recycled once the rounded copy (corner 6) has been wrapped as a Drawable.
  		if( Util.isSystemNum(phone_number) ){
  			String headPath = SystemInfoConfig.getInstance().getFromHeadPath(phone_number);
			if(headPath != null && headPath.length()>0){
				Bitmap bitmap = ImageUtil.drawableToBitmap(mContext, headPath);
				if(bitmap!=null){
					userBitmap = ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(bitmap,6));
					bitmap.recycle();
				}
			}
  		}
  		
		// Fallback avatar from the cached contact list. For "8000" only the phone number is
		// matched, and otherwise a match on contact id or phone number is enough. The first entry
		// with a non-null header wins.
		if(userBitmap == null){
	  		if("8000".equals(phone_number)){
				for(ContactItem contactitem:Resource.ACTIVITY_YX_CONTACTLIST){
					if(null!= contactitem.mContactUserHeader){
						if( contactitem.mContactPhoneNumber.equals(phone_number)){
							userBitmap = contactitem.mContactUserHeader;
							break;
						}
					}
				}
	  		}else if(contact_id!=null&&contact_id.length()>0){
				for(ContactItem contactitem:Resource.ACTIVITY_YX_CONTACTLIST){
					if(null!= contactitem.mContactUserHeader){
						if(contactitem.mContactId.equals(contact_id)||
								contactitem.mContactPhoneNumber.equals(phone_number) ){
							userBitmap = contactitem.mContactUserHeader;
							break;
						}
					}
				}
	  		}
		}
		
		// Own avatar, decoded from ImageUtil.getSd and rounded the same way as the peer's.
		Bitmap bitmap = ImageUtil.drawableToBitmap(this, ImageUtil.getSd(this));
		if(bitmap != null){
			meBitmap = ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(bitmap,6));
			bitmap.recycle();
		}
		
		
		msg_name_text= (TextView) findViewById(R.id.msg_name_text);
		
		msg_name_text.setText(name);
		// The phone number stored here is what the call button and the call menu item dial.
		msg_name_text.setTag(phone_number);
		
		isYX = YxContactHelper.getInstance().isYxUsr(this, 
				phone_number);
		messge_send_btn = (Button) findViewById(R.id.messge_send_btn);
		messge_send_btn.setOnClickListener(this);
		
		msg_add_contact_imgbtn = (LinearLayout) findViewById(R.id.msg_add_contact_imgbtn_layout);
		// Hidden when a name is known and differs from the number. Otherwise the contact id is
		// looked up again: an id above 0 hides the button, and 0 shows it. For example, a name
		// equal to the number with lookup result "0" gives VISIBLE.
		msg_add_contact_imgbtn.setVisibility((name != null && name.length()>0 && !name.equals(phone_number)) ? 
				View.GONE : ((Integer.parseInt(ContactHelper.getContactIdByPhoneNumber(this, null, phone_number) )>0 ? 
				View.GONE : View.VISIBLE) ));
		msg_add_contact_imgbtn.setTag(phone_number);
		msg_add_contact_imgbtn.setOnClickListener(this);
		
		edit_layout = (LinearLayout)findViewById(R.id.edit_layout);
		
		msg_call_phone_imgbtn = (LinearLayout) findViewById(R.id.msg_call_phone_imgbtn_layout);
		msg_call_phone_imgbtn.setTag(contact_id);
		msg_call_phone_imgbtn.setOnClickListener(this);
		
		// System numbers other than "8000" get neither an input bar nor a call button. For "8000"
		// the call button is hidden only when the user is neither a recharge user nor of VIP type
		// other than 0.
		if( Util.isSystemNum(phone_number) && !"8000".equals(phone_number) ) {
			edit_layout.setVisibility(View.GONE);
			msg_call_phone_imgbtn.setVisibility(View.GONE);
		}else{
			edit_layout.setVisibility(View.VISIBLE);
			if(phone_number.equals("8000") && !UserData.getInstance().isRechargeUser()
					&& UserData.getInstance().getVipType() == 0){
				msg_call_phone_imgbtn.setVisibility(View.GONE);
			}else{
				msg_call_phone_imgbtn.setVisibility(View.VISIBLE);
			}
		}
		
		message_componse_list = (ListView) findViewById(R.id.message_compose_list);
		message_componse_list.setDividerHeight(0);
		// The adapter receives mHandler; handleMessage case 1 expects a Bundle carrying a MsgItem
		// under "item" and opens the item menu.
		message_componse_adpater = new MessageComponseAdapter(this,userBitmap,meBitmap,phone_number,name,mHandler);
		
		headerView = View.inflate(mContext, R.layout.loading_message, null);
		message_componse_list.addHeaderView(headerView,null,true);
		item_container  = (LinearLayout)headerView.findViewById(R.id.item_container);
		item_container.setVisibility(View.GONE);
		
		message_componse_list.setAdapter(message_componse_adpater);
		// Any scroll-state change closes the emoji panel and hides the keyboard. Paging starts
		// only when the first visible position is at most 1 and the adapter holds exactly
		// limitCount items, meaning the last page came back full. For example, with 20 loaded and
		// limitCount 20, the limit becomes 40 and 40 messages are requested after 800 ms; with
		// only 15 loaded, 15 does not equal 20, so nothing more is asked for.
		message_componse_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				changeFace(3, false);
				//隐藏软键盘  
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);     
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				if(view.getFirstVisiblePosition()>1)
					return;
				
				if(message_componse_adpater.getCount() == limitCount){
					if(item_container!=null)
						item_container.setVisibility(View.VISIBLE);
					limitCount = limitCount +20;
					message_componse_list.postDelayed(new Runnable(){
						public void run(){
							if(thread_id <= 0){
								BroadcastUtil.openMessage(mContext, phone_number, limitCount);
							}else
								BroadcastUtil.openMessage(mContext, thread_id, limitCount);
						} 
					}, 800);
				}
			} 

			public void onScroll(AbsListView view,int mfirstVisibleItem, 
					int mvisibleItemCount,int mtotalItemCount) {
			}
		});
		
		findViewById(R.id.message_face_btn_1_layout).setOnClickListener(this);
		findViewById(R.id.message_face_btn_2_layout).setOnClickListener(this);
		findViewById(R.id.pic_btn_1_layout).setOnClickListener(this);
		findViewById(R.id.pic_btn_2_layout).setOnClickListener(this);
		
		message_edit_text = (EditText) findViewById(R.id.message_edit_text);
		message_edit_text.setOnEditorActionListener(this);
		message_edit_text.addTextChangedListener(new MessageEditTextWatcher());
		message_edit_text.setFocusableInTouchMode(true);
    	message_edit_text.requestFocus();
    	// Focus is placed in the field but the keyboard starts hidden; onResume also sets
    	// SOFT_INPUT_STATE_ALWAYS_HIDDEN.
    	InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
    	inputMethodManager.hideSoftInputFromWindow(message_edit_text.getWindowToken(), 0);
		
		// When a draft extra exists, the keyboard is shown and the emoji panel closed even if the
		// draft is empty. Only the posted setText depends on the text being non-empty and
		// non-null, since the if has no braces.
		if(getIntent().hasExtra("message_draft")){
			CustomLog.d(TAG, "onCreate has draft :"+getIntent().getStringExtra("message_draft"));
			
			final String edit_text = getIntent().getStringExtra("message_draft");
			if(!"".equals(edit_text)&&edit_text!=null)
				
			message_edit_text.post(new Runnable() {
				public void run() {
					message_edit_text.setText(edit_text);
					message_edit_text.setSelection(edit_text.length());
				}
			});
			
			inputMethodManager.showSoftInput(message_edit_text, 0);
		    changeFace(3,false);
		}
		
		// A finger down on the text field closes the emoji panel and shows the keyboard. Returning
		// false lets the EditText handle the touch normally.
		message_edit_text.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					changeFace(2,false);
				}
				return false;
			}
		});
		
		
		time_text = (TextView)findViewById(R.id.redio_time_text);
		cancel_layout = (LinearLayout)findViewById(R.id.cancel_layout);
		cancel_send_layout = (LinearLayout)findViewById(R.id.cancel_send_layout);
		cancel_send_text = (TextView)findViewById(R.id.cancel_send_text);
		record_view = (ImageView)findViewById(R.id.record_view);
		record_layout = (LinearLayout)findViewById(R.id.record_layout);
		record_button = (Button)findViewById(R.id.messge_record_send_btn);
		// Hold-to-talk. A press vibrates and starts recording, a move decides whether a release
		// would cancel, and a release stops and either sends or discards. The return value is
		// false on every path, so other handling of the event still runs.
		record_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Finger and button positions are absolute screen coordinates. The cancel zone's
				// size comes from its layout params, not from its measured size.
				int lastRawX = (int)event.getRawX();
				int lastRawY = (int)event.getRawY();
				int[] btn_location = new int[2];
				v.getLocationOnScreen(btn_location);
				int btn_x = btn_location[0];
				int btn_y = btn_location[1];
				
				int[] layout_location = new int[2];
				cancel_send_layout.getLocationOnScreen(layout_location);
				int lay_width = cancel_send_layout.getLayoutParams().width;
				int lay_height = cancel_send_layout.getLayoutParams().height;
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Recording is refused during a phone call, for "8000", and for a recipient
					// that is not isYX, each with a toast.
					if(!DfineAction.PHONE_STATUS_CALLING){
						UserBehaviorReport.getInstance().saveInt("im-voice", 1);
						if(phone_number.equals("8000")){
				    		Toast.makeText(mContext,
				    				"邦邦掌柜客服仅能接收文字或表情信息," +
				    				"如紧急问题请拨打右上方电话咨询邦邦客服", Toast.LENGTH_SHORT).show();
				    		return false;
				    	}else if(!MessageComposeActivity.this.isYX){
		    				Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
		    				return false;
		    			}
						AudioProcess.getInstance().stopPlay();
						recordAudioNotice();
						
						// The button tag true marks a press that reached this point, and
						// action_down_up acts only while the tag is true. startRecordAudio is
						// posted, so it runs after this touch event has returned.
						isCancel = false;
						isRecord = false;
						record_button.setText("松开  发送");
						record_button.setTag(true);
						record_layout.setVisibility(View.VISIBLE);
						if(!isCancel){
							sendInputStatus(3);
							record_layout.post(new Runnable() {
								public void run() {
									startRecordAudio();
								}
							});
						}
					}else{
						Toast.makeText(mContext, "当前正在通话,不能使用该功能.", Toast.LENGTH_SHORT).show();
					}
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					action_down_up(v);
					record_button.setBackgroundResource(R.drawable.btn_black_bg);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if( phone_number.equals("8000") ) return false;
					if(lastRawX>btn_x && lastRawY>btn_y){
						cancel_layout.setVisibility(View.VISIBLE);
						cancel_send_layout.setVisibility(View.GONE);
					}else{
						cancel_layout.setVisibility(View.GONE);
						cancel_send_layout.setVisibility(View.VISIBLE);
					}
					record_button.setBackgroundResource(R.drawable.btn_black_bg_pressed);
					if(lastRawX>layout_location[0] &&
							lastRawX<layout_location[0]+lay_width &&
							lastRawY>layout_location[1] && 
							lastRawY<layout_location[1]+lay_height){
						cancel_send_layout.setBackgroundResource(R.drawable.delet2_bg);
						cancel_send_text.setText("取消发送");
						isCancel = true;
					}else{
						isCancel = false;
						cancel_send_text.setText("移到这里取消");
						cancel_send_layout.setBackgroundResource(R.drawable.delet1_bg);
					}
				}
				return false;
			}
		});
		
		
		status_text = (TextView) findViewById(R.id.status_text);
		if(!Util.isSystemNum(phone_number)){
			if(determineOnlineStatus()){
				status_text.setVisibility(View.VISIBLE);
			}else{
				BroadcastUtil.StatusQuery(this, phone_number);
			}
		}
		
		if(UserData.getInstance().getPlayMultimediaMode()){
			findViewById(R.id.msg_ic_ear_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.msg_ic_ear_layout).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.msg_ic_ear_layout).setOnClickListener(this);
		findViewById(R.id.photo_layout).setOnTouchListener(this);
		findViewById(R.id.photo_view).setOnTouchListener(this);
		findViewById(R.id.camera_layout).setOnTouchListener(this);
		findViewById(R.id.camera_view).setOnTouchListener(this);
		findViewById(R.id.place_layout).setOnTouchListener(this);
		findViewById(R.id.place_view).setOnTouchListener(this);
		if(Util.isSystemNum(phone_number)){
			UserBehaviorReport.getInstance().saveInt("im-" + phone_number + "-read", 1);
			isYX=true;
		}
		
		notYXtitle_text = (TextView) findViewById(R.id.title_text);
		notYXtitle_text.setText(Html.fromHtml( "TA为非邦邦掌柜好友，只能发送图片和地理位置哦，"
				+"<b><font color=#1200FF>邀请TA加入</font></b>即可免费畅聊"
					));
		notYXtitle_layout = (LinearLayout)findViewById(R.id.title_layout);
		notYXtitle_layout.setVisibility(isYX?View.GONE:View.VISIBLE);
		
		notYXtitle_text.setTag(phone_number);
		notYXtitle_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InviteUtil.inviteFriend(MessageComposeActivity.this, 
						v.getTag()+"",
						InviteUtil.getInviteBody());
			}
		});
	}
	
	
	/**
	 * Ends a hold-to-talk press if the button tag is true. A cancelled press discards the audio, a
	 * started recording is sent, and a release before recording began discards it and marks the
	 * press cancelled. The tag is not cleared here, so onPause calling this again repeats the stop
	 * with isCancel true; only the timeout handler sets the tag to false.
	 */
	public boolean action_down_up(View v) {
		if(phone_number.equals("8000")) return false;
		
		if(record_button.getTag()!=null&&(Boolean)record_button.getTag()){
			((Button)v).setText("按住  说话");
			record_layout.setVisibility(View.GONE);
			cancel_layout.setVisibility(View.VISIBLE);
			cancel_send_layout.setVisibility(View.GONE);
			
			if(isCancel){
				isRecord = false;
				stopRecordAudio(false);
			}else if(isRecord){
				stopRecordAudio(true);
			}else{//还没开始录音就抬起
				stopRecordAudio(false);
				isCancel = true;
			}
		}
		return false;
	}
	
	/**
	 * Acquires the wake lock if it is not held, restarts the 60-second timer, and records into a
	 * file named for this phone number. beginRecordTimer is the start time that stopRecordAudio
	 * uses for the duration.
	 */
	public void startRecordAudio(){
		if(!mWakeLock.isHeld()){
			mWakeLock.acquire();
		}
		
		isRecord = true;
		initCountDownTimer();
		recordAudioDownTimer.cancel();
		recordAudioDownTimer.start();
		filePath = AudioProcess.getInstance().startRecord(phone_number);
		beginRecordTimer = System.currentTimeMillis();
	}
	
	/**
	 * A discard sends typing status 4 through cancelInputStatus; a send only clears
	 * sentInputStatus so the next activity reports again. Recordings under 1000 ms are deleted,
	 * with a "too short" toast only when sending. Otherwise the milliseconds are rounded to whole
	 * seconds, so 2600 ms has remainder 600 (over 500) and becomes 3, while 2500 ms has remainder
	 * 500 and becomes 2. The file is then sent as message type 3 with that duration. A discarded
	 * recording's file is deleted.
	 */
	private void stopRecordAudio(boolean needSend){
		if( !needSend ){
			cancelInputStatus(4);
		}else{
			sentInputStatus = false;
		}
		
		time_text.setText("");
		
		if(recordAudioDownTimer!=null){
			recordAudioDownTimer.cancel();
		}
		if(mWakeLock != null && mWakeLock.isHeld()){
			mWakeLock.release();
		}
		record_view.setImageResource(R.drawable.record0);
		
		 long offsetTimer = System.currentTimeMillis() - beginRecordTimer;
		 AudioProcess.getInstance().stopRecord();
			
		if(offsetTimer<1000){
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
			if( needSend )
				Toast.makeText(mContext, "录音时间太短", Toast.LENGTH_SHORT).show();
		}else if( needSend ){
			if(offsetTimer%1000>500){
				offsetTimer = offsetTimer/1000+1;
			}else{
				offsetTimer = offsetTimer/1000;
			}
			if( filePath != null && filePath.length()>0 ){
				BroadcastUtil.sendMessage(mContext, 3, 
						phone_number, filePath, thread_id , offsetTimer,null);
			}
		}else {
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
		}

		filePath = "";
	}
	/**
	 * tick is the number of elapsed seconds: 47000 ms left gives 60 − 47 = 13, which picks
	 * record9_14 and shows 13". The level images go from record1_2 for the first two seconds up to
	 * record55_60. onFinish hands HANDLE_RECORD_TIMEOUT to mHandler, which stops and sends.
	 */
	private void initCountDownTimer(){
		if(recordAudioDownTimer==null){
			recordAudioDownTimer = new CountDownTimer(60*1000,1*1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long tick = (60L-(millisUntilFinished / 1000));
					if(tick <= 60 && tick>55){
						record_view.setImageResource(R.drawable.record55_60);
					}else if(tick <= 55 && tick>40){
						record_view.setImageResource(R.drawable.record40_55);
					}else if(tick <= 40 && tick>30){
						record_view.setImageResource(R.drawable.record30_40);
					}else if(tick <= 30 && tick>20){
						record_view.setImageResource(R.drawable.record20_30);
					}else if(tick <= 20 && tick>14){
						record_view.setImageResource(R.drawable.record14_20);
					}else if(tick <= 14 && tick>9){
						record_view.setImageResource(R.drawable.record9_14);
					}else if(tick <= 9 && tick>5){
						record_view.setImageResource(R.drawable.record5_9);
					}else if(tick <= 5 && tick>2){
						record_view.setImageResource(R.drawable.record2_5);
					}else{
						record_view.setImageResource(R.drawable.record1_2);
					}
					
					time_text.setText(new StringBuilder().append(tick).append('\"')
							.toString());
				}
				@Override
				public void onFinish() {
					mHandler.sendEmptyMessage(HANDLE_RECORD_TIMEOUT);
				}
			};
		}
	}
	long beginRecordTimer = 0;
	private PowerManager.WakeLock mWakeLock = null;
	
	/**
	 * Clears the static context held by YxLinkMovementMethod, stops the proximity sensor and
	 * interrupts the polling thread. The shared message list is cleared only when
	 * DfineAction.isChat is false. A chat screen started after this one's onPause has set it to
	 * true in onStart or onResume, so that screen's list is kept.
	 */
	@Override
	protected void onDestroy() {
		CustomLog.d(TAG, "this=" + this + " onDestroy");
		YxLinkMovementMethod.mContext = null;
		LinphoneManager.getInstance().stopProximitySensorForAudio(this);
		
		if(getMsgThread!=null){
			getMsgThread.interrupt();
			getMsgThread = null;
		}
		
		views.clear();
		dots.clear();
		if( !DfineAction.isChat )
			MessageObject.msgList.clear();
		
		sendBroadcast((new Intent("com.belnotec.dial_input_number")).putExtra("input", false));
		super.onDestroy();
	}

	/**
	 * Marks a chat as visible and records its number; onPause clears isChat and onResume sets it
	 * again.
	 */
	@Override
	protected void onStart() {
		CustomLog.d(TAG, "this=" + this + " onStart");
		
		DfineAction.isChat = true;
		DfineAction.chatPhoneNumber = phone_number;
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		CustomLog.d(TAG, "this=" + this + " onStop");
		
		super.onStop();
	}

	/**
	 * Must mirror onResume: the receiver registered there is unregistered here. A draft is saved
	 * for any thread_id of 0 or more together with input_status. Typing status 2 is sent if one
	 * was outstanding, then isCancel is forced so any recording in progress is discarded rather
	 * than sent, and playback stops.
	 */
	@Override
	protected void onPause() {
		if(message_edit_text != null){
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(message_edit_text.getWindowToken(), 0);
		}
		
		unregisterReceiver(broadcastReceiver);
		CustomLog.d(TAG, "this=" + this + " onPause");
		
		DfineAction.isChat = false;
		
		if(thread_id>=0){
			String draft = "";
			if(message_edit_text.getText().toString()!= null ){
				draft = message_edit_text.getText().toString();
			}
			BroadcastUtil.saveDraftAndInputStatusMessage(mContext,thread_id, draft,input_status);
		}
		
		cancelInputStatus(2);
		isCancel = true;
		action_down_up(record_button);
		AudioProcess.getInstance().stopPlay();
		super.onPause();
	}

	/**
	 * Registers for the seven broadcasts handled in broadcastReceiver and requests the current
	 * page, by id or by number. If the connection service is not running, it is started once per
	 * instance and polled every 500 ms until it runs, after which the page is requested again.
	 */
	@Override
	protected void onResume() {
		sentInputStatus = false;
		CustomLog.d(TAG, "this=" + this + " onResume thread_id="+thread_id);
		
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.belnotec.update_message_list");
		ift.addAction("com.belnotec.create_conversation_response");
		ift.addAction("com.belnotec.status.query_response");
		ift.addAction("com.belnotec.send_img_progress");
		ift.addAction("com.belnotec.net_work_connection");
		ift.addAction("com.belnotec.login_response");
		ift.addAction("com.belnotec.send_inupt_status_response");
		BroadcastUtil.registerInternal(this, broadcastReceiver, ift);
		
		
		if(thread_id<=0){
			BroadcastUtil.openMessage(mContext, phone_number, limitCount);
		}else
			BroadcastUtil.openMessage(mContext, thread_id, limitCount);
		if( !Util.isConnectionServiceWorked(mContext) &&
			getMsgThread == null){
			getMsgThread = new Thread(new Runnable(){
				public void run(){
					try {
						startService(new Intent("action.com.bangbang.connectservice"));
						while(true){
							Thread.sleep(500);
							if(Util.isConnectionServiceWorked(mContext)){
								if(thread_id<=0){
									BroadcastUtil.openMessage(mContext, phone_number, limitCount);
								}else
									BroadcastUtil.openMessage(mContext, thread_id, limitCount);
								break;
							}
						}
					} catch (InterruptedException e) {
						CustomLog.v(TAG,"onResume getMsgThread interrupt");
						e.printStackTrace();
					}
				}
			});
			getMsgThread.start();
		}
		
		
		// Clears notification 256 and removes queued notification entries for this number. The i--
		// keeps the index on the element that moved into the removed slot: with entries [A, this,
		// this, B], both matches go and B is still checked.
		NotificationManagerUtil.getNotificationManager().cancel(256);
		DfineAction.MESSAGE_NOTIFICATION_EXIST = false;
		
		for(int i=0 ;i<MessageObject.msgNotificationList.size();i++){
			if(MessageObject.msgNotificationList.get(i).phone_number.equals(phone_number)){
				MessageObject.msgNotificationList.remove(i--);
			}
		}
		
			// 修改标题栏 联系人名称  开启新的线程
			if(changedContact){
				// The name lookup runs on a separate thread; only when the name changed does
				// mHandler update the title and the add-contact button on the UI thread.
				changedContact = false;
				new Thread(){
					public void run(){
						String newName = ContactHelper.getNameByPhone(mContext, phone_number);
						if( !name.equals(newName) ){
							name = newName;
							mHandler.sendEmptyMessage(HANDLE_MODIFY_CONTACT_NAME);
						}
					}
				}.start();
			}
		
		// Set again because a pause that ends without onStop resumes without onStart, and onPause
		// has cleared the flag.
		DfineAction.isChat = true;
		if( item_connection_state != null ){
			item_connection_state.setVisibility(
					(NetUtil.checkNet(this)? View.GONE : View.VISIBLE) );
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	/**
	 * Dispatches on request code: 100 shows the chosen face id, 1 reloads the own avatar and
	 * rebuilds the adapter, 5 (camera) and 2 (album) compress the picture on a worker thread and
	 * open ImageBrower for result 256, ACTION_LOCATION sends a location, and 256 sends the
	 * confirmed image. Other codes go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data ){
	    if(requestCode == 100 && resultCode == 100){
	    	Toast.makeText(mContext, data.getStringExtra("face_id"), Toast.LENGTH_SHORT).show();
	    }else if(requestCode==1&&resultCode==100){
		  Bitmap bitmap = ImageUtil.drawableToBitmap(MessageComposeActivity.this, ImageUtil.getSd(MessageComposeActivity.this));
		  if(bitmap != null){
			  	meBitmap = ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(bitmap,6));
				bitmap.recycle();
		  }
	      message_componse_adpater = new MessageComponseAdapter(this,userBitmap,meBitmap,
	    		  phone_number,name,mHandler);
	      message_componse_list.setAdapter(message_componse_adpater);
	      message_componse_adpater.notifyDataSetChanged();
	    }else if(5==requestCode){//拍照
	    	String resultPaht = null;
	    	if( data!=null && data.getData() != null ){
	    		resultPaht = data.getData().toString();
	    	}else{
	    		resultPaht = Environment.getExternalStorageDirectory()+ImageUtil.getCameraPath(this);
	    	}
	    	final String path = resultPaht;
	    	new Thread(new Runnable(){
	    		public void run(){
	    			String newPaht = path;
	    	    	if (path.indexOf("file://") == 0)
	    	    		newPaht = path.replace("file://", "");
	    	    	File f = new File(newPaht);
					if (f.exists() && f.isFile() && f.length() > 0) {
						ImageUtil.compressImage(1, newPaht, null, new Float[] {
								800.0F, 480.0F }, 200);
						// The preview name replaces the extension: "/dir/a.jpg" becomes
						// "/dir/a.thumb.jpg". It is compressed within imageSize by imageSize,
						// while the original is compressed with bounds 800 by 480.
						String preview = newPaht.substring(0, newPaht
								.lastIndexOf(".") + 1)
								+ "thumb.jpg";
						ImageUtil.compressImage(0, newPaht, preview,
								new Float[] { imageSize, imageSize }, 10);
						Intent intent = new Intent(MessageComposeActivity.this,ImageBrower.class);
						intent.putExtra("image_type", "1");
						intent.putExtra("preview", preview);
						intent.putExtra("image_path", newPaht);
						startActivityForResult(intent, 256);
					}
	    		}
	    	}).start();
	    }else if( 2==requestCode ){//相册
	    	if( data != null) {
	    		  String path = ImageUtil.getImagePath(this,data.getData());
	    		  final String finalPaht= path;
	    		  new Thread(new Runnable(){
	    			  public void run(){
	    				  
	    				    String newPaht = finalPaht;
		    	    		if( newPaht.indexOf("file://") == 0 )
		    	    			newPaht = newPaht.replace("file://", "");
		  					File f = new File(newPaht);
		  					if( f.exists() && f.isFile() ){
		  						ImageUtil.compressImage(1,newPaht,null, 
		  								new Float[]{800.0F,480.0F},200);
		  						String preview = newPaht.substring(0, newPaht.lastIndexOf(".")+1)+"thumb.jpg";
		  						ImageUtil.compressImage(0,newPaht, preview,new Float[]{imageSize,imageSize}, 10);
		  						Intent intent = new Intent(MessageComposeActivity.this,ImageBrower.class);
		  						intent.putExtra("image_type", "0");
		  						intent.putExtra("image_path", newPaht);
		  						startActivityForResult(intent, 256);
		  					}
	    				
	    			  }
	    		  }).start();
		    }
	    }else if(requestCode == ACTION_LOCATION&&resultCode == -1){
	    	double userLatitude = data.getExtras().getDouble("userLatitude", 0);
	    	double userLongitude = data.getExtras().getDouble("userLongitude", 0);
	    	String location = data.getExtras().getString("location");
	    	JSONObject json=new JSONObject();
			try {
		    	json.put("longitude", userLongitude+"");
		    	json.put("latitude", userLatitude+"");
		    	json.put("description", location);
		    	
		    	JSONObject loca=new JSONObject();
		    	loca.put("location", json);
		    	sendLocation(loca.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }else if(requestCode== 256){
	    	if(data!=null&&data.getExtras()!=null){
	    		String newPaht = data.getExtras().get("image_path").toString();
	    		switch (Integer.parseInt(data.getExtras().get("image_type").toString())){
		    		// An album picture becomes two new files under external storage
		    		// "/AboutBB/image/", named after the source file's base name plus the current
		    		// milliseconds. For example, "/x/p.png" at time T gives ".../pT.jpg" (bounds
		    		// 800 by 480) and ".../pT.thumb.jpg".
		    		case 0:
	    				StringBuffer sbf = new StringBuffer();
		    			sbf	.append(Environment.getExternalStorageDirectory().getAbsolutePath())
		    				.append("/AboutBB/image")
		    				.append("/")
		    				.append(newPaht.substring(newPaht.lastIndexOf("/")+1, newPaht.lastIndexOf(".")))
		    				.append(System.currentTimeMillis())
		    				.append(".");
	    				ImageUtil.compressImage(0, newPaht,sbf.toString()+"jpg", new Float[]{800.0F,480.0F}, 200);
	    				ImageUtil.compressImage(0, newPaht,sbf.toString()+"thumb.jpg", new Float[]{imageSize,imageSize}, 10);
	    				sendImage(sbf.toString()+"thumb.jpg", sbf.toString()+"jpg");
		    			break;
		    		// A camera picture already has its preview, so it is sent as it stands if the
		    		// file still exists.
		    		case 1:
		    			File f = new File(newPaht);
						if (f.exists() && f.isFile()) {
							sendImage(data.getExtras().get("preview").toString(),newPaht);
						}
						break;
	    		}
	    	}
	    }else{
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	/**
	 * Location messages are type 7 with duration 0 and no attachment path.
	 */
	public void  sendLocation(String json){
		BroadcastUtil.sendMessage(mContext, 7, 
				phone_number, json, thread_id, 0l,null);
	}
	
	/**
	 * Image messages are type 2; body carries the thumbnail path and path carries the full image.
	 */
	public void sendImage(String body,String path){
		BroadcastUtil.sendMessage(mContext, 2, 
				phone_number, body, thread_id , 0l,path);
	}
	
	/**
	 * A single Toast reused by the earpiece and speaker messages; it is cancelled before being
	 * shown again so notices do not queue up.
	 */
	private Toast toast = null;
	private TextView status_text;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Handles the header, add-contact, call, face, picture and send buttons.
	 */
	@Override
	public void onClick(final View v) {
		CustomLog.e(TAG, "onClick v="+v+" v.getid="+v.getId());
		switch(v.getId()){
			// The counter resets after every second tap, so taps count in pairs; a pair less than
			// 1000 ms apart scrolls the list to position 0.
			case R.id.msg_name_text:
				nameclickcounter++;
				
				CustomLog.e(TAG, "onClick msg_name_text nameclickcounter="+nameclickcounter);
				if(nameclickcounter==1){
					namefirClick =  System.currentTimeMillis();
				}else if(nameclickcounter==2){
					namesecClick =  System.currentTimeMillis();
					if(namesecClick-namefirClick<1000){
						notifyList(0);
					}
				nameclickcounter=0;
				namefirClick=0;
				namesecClick=0;
				}
				
				break;
			case R.id.msg_ic_ear_layout:
				if(toast==null)
					toast = Toast.makeText(this, null,Toast.LENGTH_LONG);
				else
					toast.cancel();
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.setText("当前为听筒模式");
				toast.show();
				break;
				
			// Both choices set changedContact, so the name is reread when this screen resumes. The
			// phone number comes from the button's tag.
			case R.id.msg_add_contact_imgbtn_layout:
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				String[] items = new String[]{"新建联系人","添加到已有联系人"};
				builder.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0	: 
								changedContact = true;
								startActivity(Util.addContact( v.getTag()+""));
								break;
							case 1	: 
								changedContact = true;
								startActivity(Util.addCurrentContact(v.getTag()+""));
								break;
						}
					}
				});
				AlertDialog addContactDialog = builder.create(); 
				addContactDialog.show();
				break;
			case R.id.msg_call_phone_imgbtn_layout:
				CallPrepareUtil.callEntrance(mContext, msg_name_text.getTag()+"", Operate.UNKNOW, true);
                break;
			// Face buttons need an isYX recipient. They bring back the text bar and toggle the
			// emoji panel according to status_face.
			case R.id.message_face_btn_1_layout:
			case R.id.message_face_btn_2_layout:
                if(!MessageComposeActivity.this.isYX){
    				Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
    				return;
    			}
				findViewById(R.id.msg_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.audio_layout).setVisibility(View.GONE);
				message_edit_text.requestFocus();
				message_edit_text.setFocusableInTouchMode(true);
		    	changeFace(status_face,true);
				break;
			// Toggles the attachment panel and swaps both picture buttons between the add and
			// close icons.
			case R.id.pic_btn_1_layout:
			case R.id.pic_btn_2_layout:
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("iz_ay", 8);
				editor.commit();
				
				View view = findViewById(R.id.pic_layout);
				if(view.getVisibility()==View.VISIBLE){
					view.setVisibility(View.GONE);
					findViewById(R.id.pic_btn_1).setBackgroundResource(R.drawable.im_add);
					findViewById(R.id.pic_btn_2).setBackgroundResource(R.drawable.im_add);
				}else{
					view.setVisibility(View.VISIBLE);
					findViewById(R.id.pic_btn_1).setBackgroundResource(R.drawable.im_close);
					findViewById(R.id.pic_btn_2).setBackgroundResource(R.drawable.im_close);
				}
				break;
			// Sends 1 to 500 characters as type 1; longer text only produces a toast giving the
			// count, and empty text does nothing. Clearing the field makes the watcher call
			// sendInputStatus while the flag is still true, so nothing is sent. The flag is reset
			// only after that, so the next keystroke reports typing again.
			case R.id.messge_send_btn:
	    		if(!MessageComposeActivity.this.isYX){
    				Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
    				return;
    			}
				String body = message_edit_text.getText().toString();
				if(body.length() >0 && body.length() <= 500){
					BroadcastUtil.sendMessage(mContext, 1, phone_number,body, thread_id , 0l,null);
					message_edit_text.setText(null);
					sentInputStatus = false;
				}else if(body.length() >500){
					Toast.makeText(mContext, "当前"+body.length()+"个文字,最多可发送500个文字", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Rebinds the adapter to the shared list and scrolls to setSelectionindex when it is 0 or
	 * more; -1 leaves the position alone. Exceptions are only logged, and the loading header is
	 * hidden in every case.
	 */
	public void notifyList(int setSelectionindex){
		try{
			
		if(notYXtitle_text!=null){
			if(MessageObject.msgList.size()>0)
				notYXtitle_text.setVisibility(isYX?View.GONE:View.VISIBLE);
			else if(!isYX){
				notYXtitle_text.setVisibility(View.VISIBLE);
			}
		}
		message_componse_adpater.setMsgList(MessageObject.msgList);
		message_componse_adpater.notifyDataSetChanged();
		if(setSelectionindex>=0){
			message_componse_list.setSelection(setSelectionindex);
		}
		}catch (Exception e) {
			CustomLog.e(TAG, e.toString());
		}finally{
			if(item_container!=null)
				item_container.setVisibility(View.GONE);
		}
	}
	
	public void notifyUpdate(){
		message_componse_adpater.notifyDataSetChanged();
	}
	
	/**
	 * Receives the seven actions registered in onResume.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { 

        @Override 
        public void onReceive(Context context, Intent intent) { 
        	CustomLog.i(TAG, "broadcastReceiver onReceive");
            String action = intent.getAction();
            if(null != action){
            	if(action.equals("com.belnotec.update_message_list")){
            		// Tag 0 answers an openMessage request. With limitCount still 20 this is the
            		// first load: scroll to the end, maybe add the daily help info, and welcome an
            		// empty conversation. After paging, the old top message is kept in view. For
            		// example, limitCount 40 with 40 loaded selects 40 + 20 − 40 = 20, and with 35
            		// loaded it selects 15.
            		int update_evnet_tag = intent.getIntExtra("update_evnet_tag", 0);
            		switch(update_evnet_tag){
						case 0:
							if(limitCount==20){
								notifyList(MessageObject.msgList.size());
								//首次进入，增加一个消息体样式
								addHelpInfoAutoAnswer();
								
								if(!phone_number.equals("8000")&&MessageObject.msgList.size()==0
										&&isYX){
									Toast.makeText(mContext,"邦邦掌柜好友间发短信、语音对讲全免费",Toast.LENGTH_SHORT).show();
								}
							}else{
								notifyList(MessageObject.msgList.size()+20-limitCount);
							}
			        		break;
			        	// Tag 1 means new messages: the page size follows the list so later paging
			        	// grows from there, and the list scrolls to the end. An incoming last
			        	// message (type 0) also ends the peer-typing title. Tag 2 refreshes
			        	// without scrolling.
			        	case 1:
			        		limitCount = MessageObject.msgList.size();
			        		notifyList(limitCount);
			        		//最后一条为对方发来的消息时，恢复标题
		            		if(MessageObject.msgList.get(MessageObject.msgList.size()-1).type == 0 &&
		            				currentTitleStatus){
		            			changedTitleFromInput(false);
		            		}
			        		break;
			        	case 2:
			        		limitCount = MessageObject.msgList.size();
			        		notifyList(-1);
			        		break;
            		}
            	}else if(action.equals("com.belnotec.create_conversation_response")){
            		CustomLog.i(TAG, "broadcastReceiver onReceive "
            				+"action=com.belnotec.create_conversation_response");
            		
            		// Takes the conversation id and input mode from the reply. A new isYX
            		// conversation other than "8000" gets the welcome toast; otherwise a stored
            		// draft is restored, or the input mode is set: text when the field is empty,
            		// voice when input_status is 2.
            		addHelpInfoAutoAnswer();
            		thread_id = intent.getIntExtra("_id", 0);
            		input_status = intent.getIntExtra("input_status", 1);
            		boolean new_conversation=intent.getBooleanExtra("new_conversation", true);
            		if(!phone_number.equals("8000")&&new_conversation
            				&&isYX){
            			Toast.makeText(mContext,"邦邦掌柜好友间发短信、语音对讲全免费",Toast.LENGTH_SHORT).show();
            		}else if(intent.hasExtra("message_draft")
            				&& intent.getStringExtra("message_draft") != null
            				&& !intent.getStringExtra("message_draft").equals("")){
            			CustomLog.e(TAG, "broadcastReceiver onReceive "
                				+"action=com.belnotec.create_conversation_response draft="+intent.getStringExtra("message_draft"));
            			message_edit_text.setText(intent.getStringExtra("message_draft"));
            		}else {
            			if(message_edit_text!=null
            					&&message_edit_text.getText().toString().length() <= 0){
            				changeInputMode(1);
            			}else if(input_status == 2)
            				changeInputMode(input_status);
            			CustomLog.e(TAG, "broadcastReceiver onReceive "
                				+"action=com.belnotec.create_conversation_response NO draft");
                	}
            		
            		CustomLog.i(TAG, "broadcastReceiver onReceive "
            				+"action=com.belnotec.create_conversation_response thread_id = "+thread_id);
                	// An image handed to this screen in the "body" and "extra_uri" extras is sent
                	// once, unless the number is "8000". The extras are removed so later replies
                	// do not send it again.
                	if(getIntent().hasExtra("body")&&getIntent().hasExtra("extra_uri")){
                		if(!phone_number.equals("8000"))
                			sendImage(getIntent().getStringExtra("body"), getIntent().getStringExtra("extra_uri"));
                	
                		getIntent().removeExtra("body");
                		getIntent().removeExtra("extra_uri");
                	}
            		
            	}else if(action.equals("com.belnotec.status.query_response")){
            		// An online peer is treated as isYX from then on: the banner hides and the
            		// status label shows.
            		if(status_text != null){
            			if(determineOnlineStatus()){
            				notYXtitle_layout.setVisibility(View.GONE);
            				status_text.setVisibility(View.VISIBLE);
            				isYX = true;
            			}else{
            				status_text.setVisibility(View.GONE);
            			}
            		}
            	}else if(action.equals("com.belnotec.send_img_progress")){
            		// Upload progress for one image, keyed by the "name" extra, is forwarded to
            		// findListViewItem.
            		String id = intent.getStringExtra("name");
            		String progress = intent.getStringExtra("progress");
            		findListViewItem(id,progress);
            	}else if( action.equals("com.belnotec.net_work_connection") ){
            		if( item_connection_state != null )
            			item_connection_state.setVisibility( (NetUtil.checkNet(MessageComposeActivity.this ) ? View.GONE : View.VISIBLE) );
            	}else if(action.equals("com.belnotec.login_response")) {
        			// A "result" of "4" in a login response starts the logout broadcast.
        			String mModifyPwdResult = intent.getExtras().getString("result");
        			if("4".equals(mModifyPwdResult)){
        				BroadcastUtil.wasLogoutBroadcast(mContext,2);
        			}
        		}else if(action.equals("com.belnotec.send_inupt_status_response")){
        			// Only statuses about this number count. Types 1 and 3 show the typing title;
        			// any other type restores the name if the title is showing typing.
        			if(phone_number.equals(intent.getStringExtra("phone"))){
        				int type = intent.getIntExtra("type", 1);
        				if(type == 1||type == 3){
	            			changedTitleFromInput(true);
	            		}else if(currentTitleStatus){
	            			changedTitleFromInput(false);
	            		}
        			}
        		}
        	}
        } 
	};

	/**
	 * actionId 0 (IME_NULL) on key down appends a newline and moves the cursor to the end. Every
	 * action returns true, so no default editor action runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch(actionId){
		case 0://EditorInfo.IME_NULL
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				CustomLog.d(TAG, "null for default_content: "+v.getText());
				EditText edit = (EditText)v;
				String newString = edit.getText()+"\n";
				edit.setText(newString);
				edit.setSelection(newString.length());
			}
			break;
		default:
			
		}
		return true;
	}

	/**
	 * The menu is rebuilt on every open; item 1's label offers the mode opposite to the current
	 * one.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if(UserData.getInstance().getPlayMultimediaMode()){
			menu.add(0,1, 0,"使用听筒模式").setIcon(R.drawable.ic_ear);
		}else
			menu.add(0,1, 0,"使用扬声器模式").setIcon(R.drawable.ic_speak);
		
		menu.add(0, 2,1,"呼叫").setIcon(R.drawable.ic_call);
		menu.add(0, 7, 2,"清空信息").setIcon(R.drawable.hi_mycard_del);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Item 1 shows a toast naming the mode being switched to, toggles the earpiece indicator, and
	 * then flips the stored mode. Audio that is playing restarts in the new mode. Item 7 deletes
	 * every message id in the shared list.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		if(item.getItemId() == 1){
			if(toast==null)
				toast = Toast.makeText(this, null,Toast.LENGTH_LONG);
			else
				toast.cancel();
			
			if(UserData.getInstance().getPlayMultimediaMode()){
				toast.setText("已切换为听筒模式");
				findViewById(R.id.msg_ic_ear_layout).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.msg_ic_ear_layout).setVisibility(View.GONE);
				toast.setText("已切换为扬声器模式");
			}
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
				
			UserData.getInstance().setPlayMultimediaMode(!UserData.getInstance().getPlayMultimediaMode());
			if(AudioProcess.getInstance().isPlay()){
				if(UserData.getInstance().getPlayMultimediaMode())
					AudioProcess.getInstance().resetPlayer(this);
				else
					AudioProcess.getInstance().rePlayer(AudioProcess.getInstance().getFile(), this);
			}
			
		}else if(item.getItemId() == 2){
			CallPrepareUtil.callEntrance(mContext, msg_name_text.getTag()+"", Operate.UNKNOW, true);
        }else if(item.getItemId() == 7){
        	
        	int[] msgIdList = new int[MessageObject.msgList.size()];
			for(int i = 0; i < MessageObject.msgList.size(); i++){
				msgIdList[i] = MessageObject.msgList.get(i).id;
			}
			BroadcastUtil.deleteMessage(mContext, msgIdList);
        	return true;
        }else{
        	return true;
        }
		return true;
	}
	
	/**
	 * Pattern {0, 100} with repeat -1 vibrates once for 100 ms with no delay.
	 */
	void recordAudioNotice(){
		Vibrator mVibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
		long[] patter = {0, 100};
		mVibrator.vibrate(patter, -1);
	}

	
	/**
	 * 1 shows the text bar and keyboard, 2 shows the voice bar and hides the keyboard; both close
	 * the emoji panel. Any other value changes nothing, including input_status.
	 */
	void changeInputMode(int input_mode){
		if(input_mode == 1){
			changeFace(3,false);
			findViewById(R.id.msg_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.audio_layout).setVisibility(View.GONE);
			input_status = 1;
			message_edit_text.setFocusableInTouchMode(true);
	    	message_edit_text.requestFocus();
	    	InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.showSoftInput(message_edit_text,0);
		}else if(input_mode == 2){
			input_status = 2;
			
			findViewById(R.id.msg_layout).setVisibility(View.GONE);
			changeFace(3,false);
			findViewById(R.id.audio_layout).setVisibility(View.VISIBLE);
			InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(message_edit_text.getWindowToken(), 0);
		}
	}
	
	/**
	 * Status 0 with isNeed, and status 2 with or without it, close the panel and show the
	 * keyboard, setting status_face to 1. Status 1 with isNeed hides the keyboard, sets
	 * status_face to 0, and shows the panel with keypad icons after 200 ms. Everything else, such
	 * as 3 or 0 without isNeed, only closes the panel. The button tags always hold the icon
	 * resource that is shown.
	 */
	void changeFace(int stauts,boolean isNeed){
		if(stauts == 0 && isNeed){
			findViewById(R.id.message_face_btn_1).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_1).setTag(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setTag(R.drawable.im_face);
			findViewById(R.id.face_lay).setVisibility(View.GONE);
			
			message_edit_text.setFocusableInTouchMode(true);
	    	message_edit_text.requestFocus();
	    	InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.showSoftInput(message_edit_text,0);
			status_face = 1;
		}else if(stauts == 1 && isNeed){
			 InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
		 	 inputMethodManager.hideSoftInputFromWindow(message_edit_text.getWindowToken(), 0);
		 	status_face = 0;
		 	
		 	message_edit_text.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.face_lay).setVisibility(View.VISIBLE);
					findViewById(R.id.message_face_btn_1).setBackgroundResource(R.drawable.im_keypad);
					findViewById(R.id.message_face_btn_2).setBackgroundResource(R.drawable.im_keypad);
					findViewById(R.id.message_face_btn_1).setTag(R.drawable.im_keypad);
					findViewById(R.id.message_face_btn_2).setTag(R.drawable.im_keypad);
				}
			}, 200);
			
		}else if(stauts == 2){
			findViewById(R.id.message_face_btn_1).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_1).setTag(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setTag(R.drawable.im_face);
			findViewById(R.id.face_lay).setVisibility(View.GONE);
			
			message_edit_text.setFocusableInTouchMode(true);
	    	message_edit_text.requestFocus();
	    	InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
	    	inputMethodManager.showSoftInput(message_edit_text,0);
			status_face = 1;
		}else {
			findViewById(R.id.message_face_btn_1).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setBackgroundResource(R.drawable.im_face);
			findViewById(R.id.message_face_btn_1).setTag(R.drawable.im_face);
			findViewById(R.id.message_face_btn_2).setTag(R.drawable.im_face);
			findViewById(R.id.face_lay).setVisibility(View.GONE);
			status_face = 1;
		}
	}

	/**
	 * Back with the emoji panel visible (visibility 0 is VISIBLE) only closes the panel and
	 * returns false without calling super, so the screen stays. On SDK versions below 7, Back is
	 * routed to onBackPressed by hand.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isVisib = findViewById(R.id.face_lay).getVisibility()==0;
		if(isVisib && keyCode==KeyEvent.KEYCODE_BACK){
			changeFace(3, false);
		}else{
			if(Resource.SDKVERSION < 7 && keyCode==KeyEvent.KEYCODE_BACK && 
					event.getRepeatCount() == 0){
				onBackPressed();
			}
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Back returns to ActivityYxMain on tab 2, clearing activities above it, and then finishes
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(mContext,ActivityYxMain.class);
		intent.putExtra("active_tab", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);    
		finish();
	}
	
	
	/**
	 * The peer counts as online only when DfineAction.onlineMap has a key for this number.
	 */
	public boolean determineOnlineStatus() {
		if(DfineAction.onlineMap.containsKey(phone_number)){
			return true;
		}else
			return false;
	}
	
	/**
	 * Page indices 0 to 3; pages 1 and 2 hold emoji 1–19 and 20–38, and the pager opens on page 1.
	 * Both grids report picks through mHandler.
	 */
	public void initFaceView(){
		dots = new ArrayList<View>(2);
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		views = new ArrayList<View>(4);
		
		//首尾两页为空白页
		View vf1=this.getLayoutInflater().inflate(R.layout.layout_face_screen, null);
		GridView gv=(GridView) vf1.findViewById(R.id.mygridview);
		gv.setVisibility(View.GONE);
		views.add(vf1);
		
		View vf2=this.getLayoutInflater().inflate(R.layout.layout_face_screen, null);
		gv=(GridView) vf2.findViewById(R.id.mygridview);
		ArrayList<String> list_2 = getList(1,19);
		ImageAdapter adapter_2 = new ImageAdapter(this,list_2,mHandler,0,message_edit_text);
		gv.setAdapter(adapter_2);
		views.add(vf2);
		
		View vf3=this.getLayoutInflater().inflate(R.layout.layout_face_screen, null);
		gv=(GridView) vf3.findViewById(R.id.mygridview);
		ArrayList<String> list_3 = getList(20,38);
		ImageAdapter adapter_3 = new ImageAdapter(this,list_3,mHandler,0,message_edit_text);
		gv.setAdapter(adapter_3);
		views.add(vf3);
		
		View vf4=this.getLayoutInflater().inflate(R.layout.layout_face_screen, null);
		gv=(GridView) vf4.findViewById(R.id.mygridview);
		gv.setVisibility(View.GONE);
		views.add(vf4);
		
		viewPager = (ViewPager)findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	//生成数据
	public ArrayList<String> getList(int begin,int finish) {
		// begin and finish are 1-based and inclusive into ExpressionUtil's string array, so
		// getList(1, 19) reads entries 0 to 18. A "del" entry is added for finish 19 or 38, giving
		// 20 items per page.
		ArrayList<String> itemList = new ArrayList<String>();
		for (int i = begin; i <= finish; i++) {
			itemList.add(ExpressionUtil.getInstance().getIamgeString()[i - 1]);
		}
		if (finish == 19 || finish == 38)
			itemList.add("del");
		return itemList;
	}

	/**
	 * Created on the main thread with the activity, so every case here runs on the UI thread,
	 * including those sent from timers and worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Inserts the emoji string at the cursor; afterTextChanged renders it only when
				// the text length changed by 3 or more characters.
				case callback:
					String image_item = (String) msg.obj;
					int index = message_edit_text.getSelectionStart();
					Editable edit = message_edit_text.getText();// 获取EditText的文字
					edit.insert(index, image_item);
					break;
				case 1:// 出现动作菜单类型
					showItemMenu(msg.getData());
					break;
				// Setting the tag to false makes the user's later release a no-op in
				// action_down_up, since recording has already stopped and been sent here.
				case HANDLE_RECORD_TIMEOUT:
					record_button.setTag(false);
					record_button.setText("按住  说话");
					record_layout.setVisibility(View.GONE);
					cancel_layout.setVisibility(View.VISIBLE);
					cancel_send_layout.setVisibility(View.GONE);
					record_button.setBackgroundResource(R.drawable.btn_black_bg_nor);
					stopRecordAudio(true);
					break;
				case HANDLE_MODIFY_CONTACT_NAME:
					msg_name_text.setText(name);
					// Same visibility rule as the first check in initView, without the contact-id
					// lookup.
					msg_add_contact_imgbtn.setVisibility(
							(null==name || name.length()<=0 || name.equals(phone_number) )?View.VISIBLE:View.GONE);
					break;
				case HANDLE_CHECK_UPDATE_PROGRESS:
					String versionCode = ConfigPorperties.getInstance().getVersionName();
					Toast.makeText(mContext,"当前版本："+versionCode
							+"为最新版本",Toast.LENGTH_SHORT).show();
					break;
				case HANDLE_START_PLAY_AUDIO:
					notifyUpdate();
					break;
				case HANDLE_INPUT_STATUS_TIME_OUT:
					changedTitleFromInput(false);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Same insertion as the callback case of mHandler, for direct callers.
	 */
	public void setEditImage(String url) {
		int index = message_edit_text.getSelectionStart();
		Editable edit = message_edit_text.getText();// 获取EditText的文字
		edit.insert(index, url);
	}
	
	/**
	 * Each message kind offers its own action list, and the switch below works by position, so
	 * every case checks extra_mime to match that list. For images, 0 is delete and 1 is forward.
	 * For voice, 0 is delete and 1 is resend. For location and type 20, 0 is delete. For text, 0
	 * to 3 are forward, copy, delete and resend. Any other kind gets a null list, so only the
	 * title and Cancel appear.
	 */
	private void showItemMenu( Bundle bundle ){
		final MessageObject.MsgItem msgItem = (MessageObject.MsgItem)bundle.getSerializable("item");
		CustomLog.d(TAG, "showItemMenu bodyString="+msgItem.body+" id="+msgItem.id
				+" status="+msgItem.status+" thread_id="+msgItem.thread_id );
		String bodyString = msgItem.body;
		final String[] actionList;
		if(msgItem.extra_mime==1){
			if(msgItem.status == 2)
				actionList = new String[]{"转发","复制","删除","重发"};
			else
				actionList = new String[]{"转发","复制","删除"};
		}else if(msgItem.extra_mime==3){
			// Voice and location titles use a placeholder label; type 20 uses the sender name from
			// SystemInfoConfig for the message address.
			bodyString = "[语音]";
			if(msgItem.status == 2)
				actionList = new String[]{"删除","重发"};
			else
				actionList = new String[]{"删除"};
		}else if(msgItem.extra_mime==7 || msgItem.extra_mime==20 ){
			if(msgItem.extra_mime != 20)
				bodyString = "[位置]";
			else bodyString = SystemInfoConfig.getInstance().getFromName( msgItem.address );
			actionList = new String[]{"删除"};
		}else if(msgItem.extra_mime==2){
			bodyString = "[图片]";
			actionList = new String[]{"删除","转发"};
		}else{
			actionList = null;
		}
		//系统通知去掉html标签
		if(msgItem.type==0 && Util.isSystemNum(msgItem.address)){
			// Only incoming messages from system numbers are stripped. Each pass removes the first
			// "<...>" pair, and every copy of it, until no "<" comes before a ">". For example,
			// "<b>Hi</b> there" becomes "Hi</b> there" and then "Hi there".
			if(bodyString.contains("<")&&bodyString.contains(">")){
				while(true){
				int startIndex = bodyString.indexOf("<");
				int endIndex = bodyString.indexOf(">");
					if(startIndex>=0&&endIndex>0&&endIndex>startIndex){
						bodyString=bodyString.replace(bodyString.substring(startIndex, endIndex+1), "");
					}else{
						break;
					}
				}
			}
		}
			
		final String body = bodyString;
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
		.setTitle(body)
		.setItems(actionList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
					case 0://转发
						if(msgItem.extra_mime==3||msgItem.extra_mime==7 
								||msgItem.extra_mime==2||msgItem.extra_mime==20){
							// Non-text position 0 is delete. The positive button is labelled with
							// btn_no and does nothing, and the negative button, btn_ok, deletes. A
							// voice file that is playing is stopped first.
							new AlertDialog.Builder(mContext)
								.setTitle(getString(R.string.is_delete )+"该消息?")
								.setMessage(body)
								.setPositiveButton( getString(R.string.btn_no), null)
								.setNegativeButton( getString(R.string.btn_ok) , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if(msgItem.extra_mime == 3 &&
												msgItem.body.equals(AudioProcess.getInstance().getFile()))
											AudioProcess.getInstance().stopPlay();
												
										BroadcastUtil.deleteMessage(mContext, new int[]{msgItem.id});
									}
								})
								.create().show();
							return;
						}
						// Text is forwarded through CreateNewMsgSelectYxUserActivity as type 1
						// with the cleaned title text as body.
						Intent intent=new Intent(mContext,CreateNewMsgSelectYxUserActivity.class);
						
						CustomLog.d(TAG, "转发 bodyString="+body);
						intent.putExtra("extra_mime", 1);
						intent.putExtra("body", body);
						startActivity(intent);
						break;
					case 1://复制
						// Voice resend moves the file to a fresh name from createAudioFileName,
						// deletes the old message, and sends the moved file as type 3 with its
						// original duration.
						if(msgItem.extra_mime==3){//语音重发
							String audio_filepath = AudioProcess.getInstance().createAudioFileName(phone_number); 
							File f1 = new File(msgItem.body);
							File f2=new File(audio_filepath);
						    f1.renameTo(f2); 
						    BroadcastUtil.deleteMessage(mContext, new int[]{msgItem.id});
							BroadcastUtil.sendMessage(mContext, msgItem.extra_mime, 
									phone_number, audio_filepath, msgItem.thread_id , msgItem.extra_duration,null);
							return;
						}else if(msgItem.extra_mime==2){
							
							// Image forward passes the local extra_uri unless it contains "http";
							// in that case body is passed as the uri too.
							Intent iIntent=new Intent(mContext, CreateNewMsgSelectYxUserActivity.class);
							CustomLog.d(TAG, "转发 body ="+msgItem.body);
							CustomLog.d(TAG, "转发 extra_uri ="+msgItem.extra_uri);
							iIntent.putExtra("extra_mime", 2);
							iIntent.putExtra("body", msgItem.body);
							if(msgItem.extra_uri!=null && !msgItem.extra_uri.contains("http"))
								iIntent.putExtra("extra_uri", msgItem.extra_uri);
							else
								iIntent.putExtra("extra_uri", msgItem.body);
							startActivity(iIntent);
							return;
						}
						
						// Text copy puts the cleaned title text on the clipboard.
						ClipboardManager clipboard = (ClipboardManager)MessageComposeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
						//将文本内容放到系统剪贴板里。
						clipboard.setText(body); 
						break;
					case 2://删除
						new AlertDialog.Builder(mContext)
						.setTitle(getString(R.string.is_delete )+"该消息?")
						.setMessage(body)
						.setPositiveButton( getString(R.string.btn_no), null)
						.setNegativeButton( getString(R.string.btn_ok) , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								BroadcastUtil.deleteMessage(mContext, new int[]{msgItem.id});
							}
						})
						.create().show();
						break;
					// Only text reaches position 3, and only when its status is 2. The message is
					// deleted and resent with duration 0.
					case 3://重发
						BroadcastUtil.deleteMessage(mContext, new int[]{msgItem.id});
						BroadcastUtil.sendMessage(mContext, msgItem.extra_mime, 
								phone_number, msgItem.body, msgItem.thread_id , 0l,null);
						break;
							
				}
			}
		})
		.setNegativeButton("取消", null);
		dialog.show();
	}
	
	/**
	 * progress is parsed as an int, so it must be numeric. Below 100 the mapped TextView shows
	 * "n%"; at 100 or more it is hidden and its mapping removed. An id with no mapped view is only
	 * logged.
	 */
	public void findListViewItem( String id , String progress ){
		CustomLog.i("ConnectionService", "发送图片进度返回  "+progress+"%");
		View view = (View)message_componse_adpater.getViewMapItem(id);
		if(view != null ){
			if(Integer.parseInt(progress)<100){
				CustomLog.i("ConnectionService", "界面显示"+progress+"%");
				TextView service_hit = (TextView)view;
				service_hit.setVisibility(View.VISIBLE);
				service_hit.setText(progress+"%");
			}else{
				view.setVisibility(View.GONE);
				message_componse_adpater.removeViewMapItem(id);
			}
		}else
			CustomLog.i("ConnectionService", "发送图片进度返回  view = null");
	}
	
	/**
	 * Reports typing, switches between the send and record buttons, and re-renders emoji codes as
	 * images when the text jumps by 3 or more characters, as after an emoji insertion, rather than
	 * on single keystrokes.
	 */
	class MessageEditTextWatcher implements TextWatcher{
		public void afterTextChanged(Editable s) {
			if(needTextRest){
				int sel = message_edit_text.getSelectionStart();
				if(s.toString() != null){
					SpannableString spannableString=ExpressionUtil.getInstance().getExpressionString(s.toString(), faceSize);
					if(spannableString != null){
						// The watcher removes itself around setText, because setText would
						// otherwise call it again and re-render without end. The cursor position
						// read beforehand is restored afterwards.
						message_edit_text.removeTextChangedListener(this);
						message_edit_text.setText(spannableString);
	                    message_edit_text.setSelection(sel);
	                    message_edit_text.addTextChangedListener(this);
	                    message_edit_text.refreshDrawableState();
					}
				}
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			char_before = s.toString();
		}

		public void onTextChanged(CharSequence s, int start, int before,int count) {
			sendInputStatus(1);
			// For example, from "ab" to "ab" plus a 4-character emoji code the length changes by
			// 4, so the next afterTextChanged re-renders; typing one letter changes it by 1 and
			// does not.
			if(Math.abs(s.toString().length()-(char_before==null? 0 :char_before.length()))>=3){
				needTextRest = true;
			}else{
				needTextRest = false;
			}
			
			if(s.length() >0){
				messge_send_btn.setVisibility(View.VISIBLE);
				message_im_record_btn.setVisibility(View.GONE);
			}else{
				messge_send_btn.setVisibility(View.GONE);
				message_im_record_btn.setVisibility(View.VISIBLE);
			}
		}
	 
	}
	
	/**
	 * Text before the current change, captured in beforeTextChanged for the length comparison.
	 */
	private String char_before;
	private boolean needTextRest = false;
	
	/**
	 * Reacts to autoCutover changes. While audio plays in the mode where getPlayMultimediaMode is
	 * true, true replays the current file with the mode flipped only for that call, and false
	 * turns the speaker back on. DfineAction.isPlayMultimediaModeChanged makes each switch
	 * announce itself once. While audio plays in the other mode, true only hides the window.
	 * Toasts are posted with runOnUiThread.
	 */
	@Override
	public void autoCutoverTrumpet(boolean autoCutover) {
		if(autoCutover==false){
			this.setVisible(true);
		}
		if(AudioProcess.getInstance().isPlay()){
			if(UserData.getInstance().getPlayMultimediaMode()){
				if(autoCutover){
					
					// The flip, replay and flip back leave the stored setting unchanged; only this
					// replay uses the other output.
					UserData.getInstance().setPlayMultimediaMode(!UserData.getInstance().getPlayMultimediaMode()); 
					AudioProcess.getInstance().rePlayer(AudioProcess.getInstance().getFile(), this);
					UserData.getInstance().setPlayMultimediaMode(!UserData.getInstance().getPlayMultimediaMode()); 
					if(!DfineAction.isPlayMultimediaModeChanged){
						DfineAction.isPlayMultimediaModeChanged = true;
						this.setVisible(false);
						
						this.runOnUiThread(new Runnable(){
							public void run(){
								if(toast==null)
									toast = Toast.makeText(MessageComposeActivity.this, null,Toast.LENGTH_LONG);
								else
									toast.cancel();
								toast.setText("已切换为听筒播放");
								toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
								toast.show();
							}
						});
					}
				}else{
					AudioPlayer.getInstance().setPlayoutSpeaker(true,8);
					if(DfineAction.isPlayMultimediaModeChanged){
						DfineAction.isPlayMultimediaModeChanged = false;
						this.runOnUiThread(new Runnable(){
							public void run(){
								if(toast==null)
									toast = Toast.makeText(MessageComposeActivity.this, null,Toast.LENGTH_LONG);
								else
									toast.cancel();
								toast.setText("已切换为扬声器播放");
								
								toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
								toast.show();
							}
						});
					}
				}
			}else{
				if(autoCutover){
					this.setVisible(false);
				}
			}
		}else{
			if(autoCutover){// 贴近耳边时自动播放最后一条未读语音
				// Plays the last message only if it is incoming voice (type 0, mime 3) with
				// read_status 1; it is marked 2, the list refreshes, and the read state is
				// reported.
				if(MessageObject.msgList.size()>0){
					MessageObject.MsgItem item = MessageObject.msgList.get(MessageObject.msgList.size()-1);
					if(item.extra_mime==3 && item.type == 0
									&& 1 == item.read_status){
						AudioProcess.getInstance().startPlay( item.body, this );
						item.read_status = 2;
						mHandler.sendEmptyMessage(HANDLE_START_PLAY_AUDIO);
						BroadcastUtil.updateAudioReadStatus(mContext, item.id);
						this.setVisible(false);
					}
				}
			}
		}
	}
	
	/**
	 * Pager adapter over menuViews. destroyItem removes the view at the position rather than the
	 * passed object, and no state is saved or restored.
	 */
	class SlideMenuAdapter extends PagerAdapter{//定义一个适配器
		
		
		@Override
		public int getCount() {//获得size
			return menuViews.size();
		}
	 
		
	 
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	 
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(menuViews.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {//这个方法用来实例化页卡
			((ViewPager) container).addView(menuViews.get(position));//添加页卡
			return menuViews.get(position);
		}
	 
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
	 
		@Override
		public Parcelable saveState() {
			return null;
		}
	 
		@Override
		public void startUpdate(View arg0) {
			
		}
		
	 
		@Override
		public void finishUpdate(View arg0) {
			
		}
	 
	}
	/**
	 * Pager adapter over the four emoji pages in views; pages are added and removed as they stand,
	 * and no state is kept.
	 */
	private class MyAdapter extends PagerAdapter{//定义一个适配器
		
		
		@Override
		public int getCount() {//获得size
			return views.size();
		}
	 
		
	 
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	 
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {//这个方法用来实例化页卡
			((ViewPager) container).addView(views.get(position));//添加页卡
			return views.get(position);
		}
	 
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
	 
		@Override
		public Parcelable saveState() {
			return null;
		}
	 
		@Override
		public void startUpdate(View arg0) {
			
		}
	 
		@Override
		public void finishUpdate(View arg0) {
			
		}
	 
	}
	  
	/**
	 * Selecting a blank edge page bounces back: page 0 becomes 1 and page 3 becomes 2. The dot
	 * index is position − 1, so page 2 lights dot 1. oldPosition remembers the lit dot so it can
	 * be cleared.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		  
	    private int oldPosition=0;
	 
	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	    }
	 
	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	    }

	    @Override
	    public void onPageSelected(int position) {
	    	if(position==0){
	    		position=position+1;
	    	}else if(position==views.size()-1){
	    		position=position-1;
	    	}
	    	dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position-1).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position-1;
			  
			viewPager.setCurrentItem(position);
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.photo_layout:
			case R.id.photo_view:
				onViewTouch(findViewById(R.id.photo_layout), event);
				break;
			case R.id.camera_layout:
			case R.id.camera_view:
				onViewTouch(findViewById(R.id.camera_layout), event);
				break;
			case R.id.place_layout:
			case R.id.place_view:
				onViewTouch(findViewById(R.id.place_layout), event);
				break;
		}
		return false;
	}
	
	/**
	 * Down highlights the cell. Up resets the picture icons and requires a network. The place cell
	 * then opens the map for an isYX recipient other than "8000". Photo and camera also require an
	 * SD card before checkImage runs.
	 */
	public void onViewTouch(View view,MotionEvent event){
	    if(event.getAction()==MotionEvent.ACTION_DOWN){
	    	view.setBackgroundResource(R.color.pic_background_r);
		   }else if(event.getAction()==MotionEvent.ACTION_UP){
		    findViewById(R.id.pic_btn_1).setBackgroundResource(R.drawable.im_add);
			findViewById(R.id.pic_btn_2).setBackgroundResource(R.drawable.im_add);
		    view.setBackgroundResource(R.color.pic_background_p);
		    if(NetUtil.checkNet(this)){
		    	if(view.getId()==R.id.place_layout){
		    		 if(phone_number.equals("8000")){
				    		Toast.makeText(mContext,
				    				"邦邦掌柜客服仅能接收文字或表情信息，" +
				    				"如紧急问题请拨打右上方电话咨询邦邦客服", Toast.LENGTH_SHORT).show();
				    	}else if(isYX){
		    			MapUtil.startMapActivity(this,null);
		    			findViewById(R.id.pic_layout).setVisibility(View.GONE);
		    		}else{
		    			Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
		    		}
			    	return;
			    }
		    	if(Util.checkSdCard()){
		    		 if(phone_number.equals("8000")){
				    		Toast.makeText(mContext,
				    				"邦邦掌柜客服仅能接收文字或表情信息，" +
				    				"如紧急问题请拨打右上方电话咨询邦邦掌柜客服", Toast.LENGTH_SHORT).show();
				    	}else if(isYX){
			    			checkImage(view.getId());
				    	}else{
			    			Toast.makeText(mContext, "对方为非邦邦掌柜用户,邀请TA加入邦邦掌柜即可免费畅聊.",Toast.LENGTH_SHORT).show();
			    		}
				    	
			    }else
			    	Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
			}else
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

    //客服号每天自动添加一次帮助信息
  	public void addHelpInfoAutoAnswer(){
  		// Only for "8000", at most once per calendar day, using the "yyyy-MM-dd" date stored in
  		// UserData. It runs when the conversation is empty or its last message has read_status
  		// other than 0, and the date is saved before the help info is requested.
  		if("8000".equals(phone_number)){
  			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
  			String date = DateFormat.format(new Date());
  			
  			if( !UserData.getInstance().getDataAutoSended().equals(date)){
  	  			
  	  	  		int count = MessageObject.msgList.size();
  	  	  		if( count == 0 || MessageObject.msgList.get(count-1).read_status != 0){
  		  			UserData.getInstance().setDataAutoSended(date);
  	  				UserData.getInstance().saveUserInfo();
  	  				BroadcastUtil.addSystemInfoAutoAnswer(mContext);
  		  		}
  			}
  		}
  	}
	
	/**
	 * true shows the typing text in place of the name and starts a fresh 15-second thread,
	 * interrupting the previous one, that posts HANDLE_INPUT_STATUS_TIME_OUT. false restores the
	 * name and shows the status label only when the peer is online.
	 */
	public void changedTitleFromInput(boolean inputing){
		currentTitleStatus = inputing;
		if(inputing ){
			status_text.setVisibility(View.GONE);
			msg_name_text.setText("对方正在输入...");
			if(inputingThread != null){
				inputingThread.interrupt();
				inputingThread = null;
			}
			inputingThread = new Thread(new Runnable(){
				public void run(){
					try {
						Thread.sleep(15000);
						mHandler.sendEmptyMessage(HANDLE_INPUT_STATUS_TIME_OUT);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			inputingThread.start();
		}else{
			msg_name_text.setText(name);
			if(determineOnlineStatus()){
				status_text.setVisibility(View.VISIBLE);
			}else{
				status_text.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * At most one status goes out per burst: the first call sends, and later calls do nothing
	 * until stopRecordAudio, onResume, a text send or cancelInputStatus clear the flag.
	 */
	public void sendInputStatus(int type){
		if(!sentInputStatus){
			sentInputStatus = true;
			BroadcastUtil.sendInputStatus(mContext,phone_number,type);
		}
	}
	
	/**
	 * Sends the closing status only when an opening one went out, so a discard without prior
	 * typing sends nothing.
	 */
	public void cancelInputStatus(int type){
		if(sentInputStatus){
			sentInputStatus = false;
			BroadcastUtil.sendInputStatus(mContext,phone_number,type);
		}
	}

	/**
	 * Photo opens ImageUtil's picker and camera starts a capture named after this phone number.
	 * Any other id starts nothing, but the attachment panel is hidden in all cases.
	 */
	public void checkImage(int id) {
		switch (id) {
		case R.id.photo_layout:
			ImageUtil.startPhoto(this);
			break;
		case R.id.camera_layout:
			ImageUtil.startCamera(this, ImageUtil.getPhotoName(phone_number));
			break;
		default:

		}
		findViewById(R.id.pic_layout).setVisibility(View.GONE);
	}
	
    /**
     * Only the default handling runs; no view state is rebuilt on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig); 
	}
	
    }
