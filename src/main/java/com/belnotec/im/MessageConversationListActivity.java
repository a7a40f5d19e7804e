/*
 * Shows the list of message conversations and lets the user open, call or delete any of them. A
 * MessageListAdapter gets mHandler, and a message with code 1 on that handler carries one
 * conversation's Bundle to showItemMenu, which builds a context menu and the delete confirmations.
 * Deletions, the clear-all action and the opening of conversations all go through BroadcastUtil
 * with the application context. broadcastReceiver is registered in onCreate and unregistered in
 * onDestroy, so it refreshes the adapter and toggles the offline banner while the activity exists,
 * including while stopped.
 */
package com.belnotec.im;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnotec.BaseActivity;
import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.adapter.MessageListAdapter;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.Util;

/**
 *短信列表主界面
 */
public class MessageConversationListActivity extends BaseActivity {
	private final static String TAG = "MessageConversationListActivity";
	private ListView messageList;
	private MessageListAdapter messageListAdapter;
	/**
	 * Shown in place of the list when hintVisiable is called with VISIBLE.
	 */
	private LinearLayout hint_layout;
	/**
	 * Offline banner: visible whenever NetUtil.checkNet reports no connection, and a tap opens the
	 * system settings.
	 */
	private LinearLayout item_container;
	
	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread
	 * during activity construction, so showItemMenu runs where dialogs can be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// The only code handled; the Bundle must hold the keys read in showItemMenu.
			case 1:
				showItemMenu(msg.getData());
				break;
			
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	
	
	};
	/**
	 * 显示菜单
	 * @param data
	 */
	private void showItemMenu(Bundle data) {
		// Missing keys come back as null for strings and 0 for ints, so a Bundle without "_id"
		// yields thread id 0.
		final String phone_number = data.getString("recipient_number");
		final String contact_name = data.getString("contact_name");
		final int thread_id = data.getInt("_id");
		final int input_status = data.getInt("input_status");
		final String draft_message = data.getString("message_draft");
		
		String[] message_item_menu;
		// System numbers other than "8000" get a two-entry menu with no call, so index 1 means
		// delete there; any other number gives open=0, call=1, delete=2.
		if(Util.isSystemNum(phone_number)&&!"8000".equals(phone_number)){
			message_item_menu = new String[]{"打开信息","删除信息"};
		}else{
			message_item_menu = new String[]{"打开信息","呼叫","删除信息"};
		}
		new AlertDialog.Builder(this)
		.setTitle(contact_name!=null&&contact_name.length()>0?contact_name:phone_number)
		.setItems(message_item_menu, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(MessageConversationListActivity.this, MessageComposeActivity.class);
							intent.putExtra("recipient_number", phone_number);
							intent.putExtra("contact_name", contact_name);
							intent.putExtra("_id", thread_id);
							intent.putExtra("input_status", input_status);
							// The draft extra is added only when a draft exists.
							if(draft_message!=null)
								intent.putExtra("message_draft",draft_message);
							
							startActivity(intent);
							break;
						case 1:
							// Repeats the test from the menu build so that index 1 maps to the
							// entry actually shown: delete for system numbers, call otherwise.
							if(Util.isSystemNum(phone_number)&&!"8000".equals(phone_number)){
								new AlertDialog.Builder(MessageConversationListActivity.this)
								
				            	.setTitle(getString(R.string.is_delete)+"该信息?")
				            	.setMessage(contact_name!=null&&contact_name.length()>0?contact_name:phone_number)
				            	.setPositiveButton(getString(R.string.btn_no), null)
				            	.setNegativeButton(getString(R.string.btn_ok), 
				            			new DialogInterface.OnClickListener() {
				    						
				    						@Override
				    						public void onClick(DialogInterface dialog, int which) {
				    							// Sends a one-element id array, the same path that
				    							// clear-all uses with many ids.
				    							BroadcastUtil.deleteConversation(MainApplocation.getInstance().getApplicationContext(), new int[]{thread_id});
				    						}
				    					}).create()
				    					.show();
							}else{
								CallPrepareUtil.callEntrance(MessageConversationListActivity.this, phone_number,  Operate.UNKNOW,  true);
							}
							break;
						case 2:
							new AlertDialog.Builder(MessageConversationListActivity.this)
							
			            	.setTitle(getString(R.string.is_delete)+"该信息?")
			            	.setMessage(contact_name!=null&&contact_name.length()>0?contact_name:phone_number)
			            	.setPositiveButton(getString(R.string.btn_no), null)
			            	.setNegativeButton(getString(R.string.btn_ok), 
			            			new DialogInterface.OnClickListener() {
			    						
			    						@Override
			    						public void onClick(DialogInterface dialog, int which) {
			    							BroadcastUtil.deleteConversation(MainApplocation.getInstance().getApplicationContext(), new int[]{thread_id});
			    						}
			    					}).create()
			    					.show();
							break;
	
						default:
							break;
						}
						
					}
				})
		.setNegativeButton("取消", null).show();
		
	}

	/**
	 * 删除对话，当前为空实现
	 * @param threadIdList
	 */
	public void deleteConversation(final int[] threadIdList){

	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
			if(action != null) {
				// Only a redraw; the adapter is expected to read its data again on
				// notifyDataSetChanged.
				if(action.equals("com.belnotec.update_conversation_list")) {
					notifyList();
				} else if(action.equals("com.belnotec.net_work_connection")) {
					// Re-evaluates connectivity on every network broadcast rather than trusting
					// the intent's contents.
					if(item_container != null) {
						item_container.setVisibility( NetUtil.checkNet(MessageConversationListActivity.this) ? View.GONE : View.VISIBLE);
					}
				}
			}
		}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
    	CustomLog.e(TAG+" onCreate()");
    	// Window features must be requested before setContentView, so this precedes the layout.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_conversation_list);
        IntentFilter ift = new IntentFilter();
		ift.addAction("com.belnotec.update_conversation_list");
		ift.addAction("com.belnotec.del_conversation_response");
		ift.addAction("com.belnotec.net_work_connection");
		registerReceiver(broadcastReceiver, ift);
        initView();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	CustomLog.e(TAG, "this="+this +" "+TAG+" onRestart");
    }

	@Override
	protected void onStart() {
		super.onStart();
		CustomLog.e(TAG, "this="+this +" "+TAG+" onStart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		CustomLog.e(TAG, "this="+this +" "+TAG+" onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		CustomLog.e(TAG, "this="+this +" "+TAG+" onStop");
	}

	private void initView(){
    	hint_layout = (LinearLayout)findViewById(R.id.hint_layout);
    	messageList = (ListView)findViewById(R.id.message_conversation_list);
    	item_container = (LinearLayout) findViewById(R.id.item_container);
		// Sets the initial banner state before any network broadcast arrives.
		item_container.setVisibility(NetUtil.checkNet(this) ? View.GONE : View.VISIBLE);
		item_container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// From API 11 on the general settings screen opens; older versions open wireless
				// settings.
				if(Build.VERSION.SDK_INT > 10) {
					startActivity(new Intent("android.settings.SETTINGS"));
				} else {
					startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
				}
			}
			
		});
    	messageList.setDividerHeight(1);
    	//保持消息线程内容
    	messageListAdapter = new MessageListAdapter(this, mHandler);
    	messageList.setAdapter(messageListAdapter);
    	notifyList();
    	findViewById(R.id.add_message_text_layout).setOnClickListener(new View.OnClickListener(){
    		/**
    		 * 发起聊天按钮
    		 */
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageConversationListActivity.this, CreateNewMsgSelectYxUserActivity.class));
			}
    	});
    }
    
	@Override
	protected void onDestroy() {
		CustomLog.e(TAG, "this="+this +" "+TAG+" onDestroy");
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		CustomLog.e(TAG, "this="+this +" "+TAG+" onResume");
		// Clears notification 256 and the flag together so that both agree the user has seen the
		// messages.
		NotificationManagerUtil.getNotificationManager().cancel(256);
		DfineAction.MESSAGE_NOTIFICATION_EXIST = false;
		//打开会话
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				BroadcastUtil.openAllConversation(MainApplocation.getInstance().getApplicationContext());
				
			}
		}).start();
		
		// Connectivity may have changed while paused, so the banner is recomputed on each resume.
		if(item_container != null) {
			item_container.setVisibility(NetUtil.checkNet(this) ? View.GONE : View.VISIBLE);
		}
		super.onResume();
	}

	public void notifyList(){
		if(messageListAdapter!=null)
			messageListAdapter.notifyDataSetChanged();
	}
	/**
	 * VISIBLE hides the list and GONE shows it; INVISIBLE or any other value changes only the hint
	 * and leaves the list as it was.
	 */
	public void hintVisiable(int visiable){
		if(hint_layout!=null&&messageList!=null){
			hint_layout.setVisibility(visiable);
			switch (visiable) {
			case View.VISIBLE:
				messageList.setVisibility(View.GONE);
				break;
			case View.GONE:
				messageList.setVisibility(View.VISIBLE);
			default:
				break;
			}
		}
	}

	/**
     * 创建menu菜单
     */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs before each display, so clearing prevents the items from
		// piling up.
		menu.clear();
		// Item ids 4, 7 and 0 are the values matched in onOptionsItemSelected.
		menu.add(0, 4,  Menu.NONE, "新建信息").setIcon(R.drawable.hi_menu_add_im);
		menu.add(0, 7,  Menu.NONE, "清空信息").setIcon(R.drawable.hi_mycard_del);
		menu.add(0, 0,  Menu.NONE, "退出").setIcon(R.drawable.ic_tc);		
		return super.onPrepareOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		if(item.getItemId() == 7){
			// With no threads the action ends at once and no dialog appears.
			final int count = MessageObject.threadList.size();
			if(count==0)
				return true;
			new AlertDialog.Builder(this)
        	.setTitle("确定清空所邦邦掌柜息?")
        	.setPositiveButton(getString(R.string.btn_no), null)
        	.setNegativeButton(getString(R.string.btn_ok), 
        			new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick( DialogInterface dialog, int which) {
							// Ids are copied when the user confirms, using the list size at
							// that moment.
							int size = MessageObject.threadList.size();
							// For example, three threads at confirm time give an array of three
							// ids sent in a single delete call.
							int[] thread_id_list = new int[size];
							for(int i=0;i<size;i++){
								thread_id_list[i]=MessageObject.threadList.get(i).id;
							}
							BroadcastUtil.deleteConversation(MainApplocation.getInstance().getApplicationContext(), thread_id_list);
							
						}
					}).create()
					.show();
		
		}else if(item.getItemId() == 0) {
			// Exit is handled by broadcasting a logout instead of finishing this activity
			// directly.
			Util.sendLogoutBroadcast(this);
		}else if(item.getItemId() == 4) {
			startActivity(new Intent(this, CreateNewMsgSelectYxUserActivity.class));
		}
		// Reports every item as handled, including ids not matched above.
		return true;
	}
	

	
}
