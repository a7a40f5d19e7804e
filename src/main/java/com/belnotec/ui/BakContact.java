/*
 * Shows a contact backup and restore screen with the device and server contact counts and the last
 * backup and restore times. A logged-in user can back up, restore or toggle automatic backup here.
 * Backup runs manualBakRunnable on a worker thread. Restore is started as a service, and its
 * outcome arrives through mReceiver. Both paths end by posting a numbered message to
 * updateHandler, which closes the shared progress dialog and shows the result on the main thread,
 * while stored counts and times are read from the ContactSync singleton.
 */
package com.belnotec.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.modles.UserData;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 联系人备份还原
 * 手机通讯录备份列表
 */
public class BakContact extends BaseActivity implements View.OnClickListener {
	static final String TAG = "BakContact";
	private LinearLayout bak_lay = null;//联系人备份按钮
	private LinearLayout recover_cover_lay = null;//覆盖还原
	private TextView contactNum = null;//本机联系人人数
	private TextView netNum = null;//网络联系人人数
	private TextView bakTime = null;//上次备份时间
	
	/**
	 * Login credentials, read again from UserData on every click and when onResume finds no server
	 * count; the runnables copy whatever these fields hold at the moment they run into
	 * ContactSync.
	 */
	private String usr_id = null;
	private String usr_pwd = null;
	/**
	 * Spinner shown while a backup or restore runs; it is created anew in each confirm handler,
	 * and the result cases check it for null and isShowing because a result can arrive when no
	 * dialog was shown.
	 */
	private ProgressDialog mpDialog = null;
	private CheckBox autoBakBox = null;//自动备份
	private LinearLayout auto_bak_contact_lay = null;
	private TextView text_renewal_ts = null;
	private TextView recoverTextView = null;
	private LinearLayout mBackFinish;

	private Context mContext = this;
	
	/**
	 * Message codes for updateHandler: 5 refreshes the server figures, 1 and 2 are backup success
	 * and failure, 3 and 4 are restore success and failure, and 6 refreshes the manual-backup
	 * hint.
	 */
	final int CASE_REFLASH_NET_DATE = 5;
	final int back_up             = 6;//更新手动备份提示
	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper and
	 * worker threads can post to it to update views.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case CASE_REFLASH_NET_DATE:
				//未获取到网络联系人数时显示0
				int num = ContactSync.getInstance().getNetConNum(BakContact.this);
				// A count of -1 means the server figure is not known yet; it is shown as 0 rather
				// than as a negative number.
				if (num == -1)num = 0;
				netNum.setText("网络共有"+num+"人");
				String recoverDate = ContactSync.getInstance().getLastRecoverTime(BakContact.this);
				String bakDate = ContactSync.getInstance().getLastBakTime(BakContact.this);
				bakTime.setText("上次备份时间："+bakDate);
				recoverTextView.setText("上次恢复时间："+recoverDate);
				break;
			case 1:
				// Clears the manual-backup flag and then sets the hint's visibility from it, using
				// 0 for View.VISIBLE and 8 for View.GONE.
				ContactSync.getInstance().setManualBackup(mContext,false);
				text_renewal_ts.setVisibility((ContactSync.getInstance().getManualBackup(mContext))?0:8);
				if(mpDialog != null && mpDialog.isShowing() ) {
					mpDialog.cancel();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(BakContact.this);
			    builder.setTitle("备份信息");
			    builder.setMessage("你已成功备份联系人至服务器")
			           .setCancelable(false)
			           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert = builder.create();
			    alert.show();
			    
			    // Re-reads the backup time and server count, which manualBakRunnable refreshed
			    // through getContactNetworkInfo before posting this message.
			    bakTime.setText("上次备份时间："+ContactSync.getInstance().getLastBakTime(BakContact.this));
			    int bakMother = ContactSync.getInstance().getNetConNum(BakContact.this);
			    if (bakMother == -1)bakMother = 0;
			    netNum.setText("网络共有"+bakMother+"人");
				break;
		    case 2:
		    	// On failure the stored times and counts stay as they were; only the spinner
		    	// closes and an error dialog appears.
		    	if(mpDialog != null && mpDialog.isShowing() ) {
					mpDialog.cancel();
				}
		    	AlertDialog.Builder b = new AlertDialog.Builder(BakContact.this);
			    b.setTitle("备份信息");
			    b.setMessage("备份联系人至服务器失败，请检查网络是否正常连接并重试！")
			           .setCancelable(false)
			           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert1 = b.create();
			    alert1.show();
		    	break;
		    case 6:
		    	// The hint is visible only while ContactSync reports a manual backup pending, and
		    	// its text depends on whether getChangephone returns 0.
		    	text_renewal_ts.setVisibility((ContactSync.getInstance().getManualBackup(mContext))?0:8);
				  int changephone = ContactSync.getInstance().getChangephone(mContext);
		          text_renewal_ts.setText((changephone==0)?getString(R.string.manualbackup_changephone):getString(R.string.manualbackup_changephone_no));
		    	break;
			case 3:
				ContactSync.getInstance().setManualBackup(mContext,false);
				text_renewal_ts.setVisibility((ContactSync.getInstance().getManualBackup(mContext))?0:8);
			    //通知录入并同步本机恢复的联系人信息
			    sendBroadcast(new Intent("com.belnotec.intent.action.INIT_CONTACTS")); 
				if(mpDialog != null && mpDialog.isShowing() ) {
					mpDialog.cancel();
				}
				//记录上次还原时间
				SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				String   date   =   sDateFormat.format(new   Date());
				ContactSync.getInstance().setLastRecoverTime(BakContact.this, date);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(BakContact.this);
			    builder1.setTitle("恢复信息");
			    builder1.setMessage("你已成功恢复联系人至本机")
			           .setCancelable(false)
			           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert3 = builder1.create();
			    alert3.show();
	            recoverTextView.setText("上次恢复时间："+ContactSync.getInstance().getLastRecoverTime(BakContact.this));
			    // The local count is recomputed because a restore changes the contacts stored on
			    // the device.
			    contactNum.setText("本机共有"+new Integer(ContactHelper.getContactCount(BakContact.this)).toString()+"人");
				break;
			case 4:
				if(mpDialog != null && mpDialog.isShowing() ) {
					mpDialog.cancel();
				}
				AlertDialog.Builder b2 = new AlertDialog.Builder(BakContact.this);
			    b2.setTitle("恢复信息");
			    b2.setMessage("恢复联系人至本机失败！")
			           .setCancelable(false)
			           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert2 = b2.create();
			    alert2.show();
				break;
			}
		}
	};
	
	 /**
	  * Receives the result of the restore service started from onClick, mapping success to message
	  * 3 and failure to message 4 so both restore routes share the same UI handling.
	  */
	 private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
        @Override
        public void onReceive(Context context, Intent intent) {
        		String action = intent.getAction();
        		CustomLog.e(TAG, "BakContact,mReceiver####action:" + action);
        		if("com.belnotec.contact.cover.success".equals(action)) {//恢复成功
					updateHandler.sendEmptyMessage(3);
        		}else if("com.belnotec.contact.cover.failure".equals(action)) {//恢复失败
        			//恢复联系人至本机失败
        			updateHandler.sendEmptyMessage(4);
        		}
        
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.e(TAG, "Entering " + TAG + ".onCreate(Bundle savedInstanceState)...");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		this.getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.bakcontact);
		mBackFinish = (LinearLayout) findViewById(R.id.set_back_fh);
		mBackFinish.setOnClickListener(this);
		recoverTextView = (TextView)findViewById(R.id.coverTime);
		((TextView)findViewById(R.id.sys_title_txt)).setText("联系人备份");
		
		text_renewal_ts = (TextView)findViewById(R.id.text_ts);
		text_renewal_ts.setVisibility((ContactSync.getInstance().getManualBackup(mContext))?0:8);
		
		int changephone = ContactSync.getInstance().getChangephone(mContext);
		text_renewal_ts.setText((changephone==0)?getString(R.string.manualbackup_changephone_no):getString(R.string.manualbackup_changephone));
		
		bak_lay = (LinearLayout)findViewById(R.id.bak_contact_lay);
		bak_lay.setOnClickListener(this);
		recover_cover_lay = (LinearLayout)findViewById(R.id.recover_cover_contact_lay);
		recover_cover_lay.setOnClickListener(this);
		contactNum = (TextView)findViewById(R.id.contactNum);
		netNum = (TextView)findViewById(R.id.netContactNum);
		bakTime = (TextView)findViewById(R.id.bakTime);
		
		//自动备份
		auto_bak_contact_lay = (LinearLayout)findViewById(R.id.auto_bak_contact_lay);
		auto_bak_contact_lay.setOnClickListener(this);
		autoBakBox = (CheckBox)findViewById(R.id.autoBakCheck);
		// The box shows the stored auto-backup setting; taps on the surrounding row, handled in
		// onClick, are what change it.
		autoBakBox.setChecked(ContactSync.getInstance().isAutoBak(this));
		//注册恢复还原结果的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belnotec.contact.cover.success");
		intentFilter.addAction("com.belnotec.contact.cover.failure");
		// Registered here and unregistered in onDestroy, so restore results are handled only while
		// this activity exists.
		registerReceiver(mReceiver, intentFilter);
		// Sets ContactSync's backup-red flag to false each time this screen is created.
		ContactSync.getInstance().setBackupRed(mContext,false);
		
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		CustomLog.e(TAG, "Entering " + TAG + ".onResume()...");
		super.onResume();
		// Runs on every return to the foreground, so the device count, server count and times are
		// re-read even after another screen changed them.
		contactNum.setText("本机共有"+new Integer(ContactHelper.getContactCount(this)).toString()+"人");
		//当用户有登陆缓存信息的情况下,从服务器端手动请求网络联系人人数
		int check = ContactSync.getInstance().getNetConNum(this);
		if (check == -1 ){
			UserData usrInfo = UserData.getInstance();
			usr_id = usrInfo.getId();
			usr_pwd = usrInfo.getPassword();	
			if(usr_id != null && !"".equals(usr_id) 
					&& usr_pwd != null && !"".equals(usr_pwd)) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						ContactSync.getInstance().getContactNetworkInfo(BakContact.this);
						updateHandler.sendEmptyMessage(CASE_REFLASH_NET_DATE);
					}
				}).start();
			}
		}
		// Read again without waiting for the thread above; its newer figure reaches the screen
		// later through message 5.
		int shownNum = ContactSync.getInstance().getNetConNum(this);
		if (shownNum == -1)shownNum = 0;
		netNum.setText("网络共有"+shownNum+"人");
		//上次恢复还原时间
		String recoverDate = ContactSync.getInstance().getLastRecoverTime(this);
		String bakDate = ContactSync.getInstance().getLastBakTime(this);
		bakTime.setText("上次备份时间："+bakDate);
		recoverTextView.setText("上次恢复时间："+recoverDate);
		
	}
	
	/**
	 * 手动备份
	 */
	Runnable manualBakRunnable = new Runnable(){
		@Override
		public void run() {
			// Runs on a worker thread: it hands the credentials to the singleton, backs up with a
			// second argument of 0, and on success refreshes server info before posting 1 so the
			// handler shows new figures; otherwise it posts 2.
			ContactSync mContactSync = ContactSync.getInstance();
			mContactSync.usr_id = usr_id;
			mContactSync.usr_pwd = usr_pwd;
			boolean suc = mContactSync.bakContact(BakContact.this, 0);
			if(suc) {
        		mContactSync.getContactNetworkInfo(BakContact.this);
        		updateHandler.sendEmptyMessage(1);
        	}else {
        		updateHandler.sendEmptyMessage(2);
        	}
        	
		}
	};
	
	/**
	 * 恢复并添加到本机
	 */
	Runnable recover_add_Runnable = new Runnable(){
		@Override
		public void run() {
			// Same credential handoff as the backup task; the result of recoverPhoneContatcs_Add
			// becomes message 3 or 4.
			ContactSync mContactSync = ContactSync.getInstance();
			mContactSync.usr_id = usr_id;
			mContactSync.usr_pwd = usr_pwd;
			boolean suc = mContactSync.recoverPhoneContatcs_Add(BakContact.this);
			if(suc) updateHandler.sendEmptyMessage(3);
			else 	updateHandler.sendEmptyMessage(4);
		}
	};
	
	
	/**
	 * 恢复并覆盖到本机
	 */
	Runnable recover_cover_Runnable = new Runnable(){
		@Override
		public void run() {
			// Like the add variant but calls recoverPhoneContatcs_Cover, reporting through the
			// same messages 3 and 4.
			ContactSync mContactSync = ContactSync.getInstance();
			mContactSync.usr_id = usr_id;
			mContactSync.usr_pwd = usr_pwd;
			boolean suc = mContactSync.recoverPhoneContatcs_Cover(BakContact.this);
			if(suc)
				updateHandler.sendEmptyMessage(3);
			else 
				updateHandler.sendEmptyMessage(4);
		};
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Credentials are refreshed before the switch so the login checks below and any task
		// started from here see the current login state.
		UserData usrInfo = UserData.getInstance();
		usr_id = usrInfo.getId();
		usr_pwd = usrInfo.getPassword();	
		switch(id) {
		case R.id.set_back_fh:
			// The isFinishing check keeps a second tap from requesting finish again while the
			// activity is already closing.
			if (!isFinishing())finish();
			break;
		case R.id.auto_bak_contact_lay:
			// Tapping the row flips the box and saves the new state at once.
			autoBakBox.setChecked(!autoBakBox.isChecked()?true:false);
			ContactSync.getInstance().setAutoBak(this, autoBakBox.isChecked());
			break;
		case R.id.bak_contact_lay:
			// "".equals never throws on null, so this order is fine; a missing or empty id or
			// password blocks the backup with a toast.
			if("".equals(usr_id) || usr_id==null || "".equals(usr_pwd) || usr_pwd==null) {
				Toast toast = Toast.makeText(this, "请先登录,然后进行备份!", Toast.LENGTH_LONG);
            	toast.show();
			} else {
				//备份操作前先检测网络
				if(NetUtil.getSelfNetworkType(mContext) == 0) {
					
					// A network type of 0 ends the click here with a toast, before any confirm
					// dialog or thread is created.
					Toast toast = Toast.makeText(this, "请检查网络连接是否正常,然后进行备份!", Toast.LENGTH_LONG);
					toast.show();
					
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("联系人备份");
			    builder.setMessage("手机通讯录将完全备份至服务器,此过程请保持网络畅通,是否继续?")
			           .setCancelable(false)
			           .setPositiveButton("继续", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			            	   
			            	   // The spinner cannot be cancelled by the user, so it stays until
			            	   // handler case 1 or 2 closes it.
			            	   mpDialog = new ProgressDialog(BakContact.this);
			            	   mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			            	   mpDialog.setTitle("备份联系人");
			            	   mpDialog.setMessage("联系人备份中,请稍等...");
			            	   mpDialog.setIndeterminate(false);
			            	   mpDialog.setCancelable(false);
			            	   mpDialog.show();
	            	   
			            	   // The backup runs off the main thread; the thread's only link back
			            	   // to the screen is the message it posts to updateHandler.
			            	   Thread thread = new Thread(manualBakRunnable);
			            	   thread.start();
			               }
			           })
			           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert = builder.create();
			    alert.show();
			   
			}
			
			break;
		case R.id.recover_cover_contact_lay:
			//在用户信息不为空的情况下进行联系人的恢复
			if("".equals(usr_id) || usr_id==null || "".equals(usr_pwd) || usr_pwd==null) {
				Toast toast = Toast.makeText(this, "请先登录,然后进行恢复！", Toast.LENGTH_LONG);
            	toast.show();
			} else {
				//恢复操作前先检测网络
				if(NetUtil.getSelfNetworkType(mContext) == 0) {
					
					// Same network check as for backup; a type of 0 stops the restore before
					// anything is started.
					Toast toast = Toast.makeText(this, "请检查网络连接是否正常,然后进行恢复！", Toast.LENGTH_LONG);
					toast.show();
					
					return;
				}
				
				
				AlertDialog.Builder b = new AlertDialog.Builder(this);
			    b.setTitle("联系人恢复");
			    b.setMessage("服务器通讯录将完全覆盖至手机,此过程请保持网络畅通,是否继续?")
			           .setCancelable(false)
			           .setPositiveButton("继续", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			            	   
			            	   	// This spinner also cannot be cancelled; it stays until the
			            	   	// service's result broadcast reaches mReceiver and message 3 or 4
			            	   	// closes it.
			            	   	mpDialog = new ProgressDialog(BakContact.this);
			            	   	mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			            	   	mpDialog.setTitle("恢复联系人");
			            	   	mpDialog.setMessage("联系人恢复中,请稍等...");
			            	   	mpDialog.setIndeterminate(false);
			            	   	mpDialog.setCancelable(false);
			            	   	mpDialog.show();
	            	   
			            	   	//开启恢复所有联系人服务,结果通过广播返回
			            	   	startService(new Intent("action.com.bangbang.recoverService"));
			               }
			           })
			           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			    AlertDialog alert1 = b.create();
			    alert1.show();
	    
			}
			break;
		}
	}
	
}
