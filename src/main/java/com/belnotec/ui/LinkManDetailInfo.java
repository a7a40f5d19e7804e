/*
 * Shows one contact's details, entered from a call-log record, a search, or the contact list, as
 * chosen by intent extras in onCreate. In call-record mode onCreate fills the call row and calls
 * callData for the cost line. initData then loads the contact's numbers and splits them into
 * numbers that isYxUsr accepts and other mobile numbers. Those lists and the matching arrays drive
 * the IM button, its number picker, and the invite button and its picker, while initUi sets the
 * button images by network type. The static blRecord and blSearch flags record the entry mode for
 * the menu and the usage counters, and onActivityResult reloads through Resource.TEMPCONTACTID and
 * Resource.TEMPPHONE, which are set before the add or edit screen opens.
 */
package com.belnotec.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseListActivity;
import com.belnotec.R;
import com.belnotec.adapter.LinkManDetailAdapter;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactManager;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.im.ImUtil;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.Resource;
import com.belnotec.tools.CursorHelper;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.DateUtil;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the free-voice and invite buttons; every other view gets an
 * anonymous listener.
 */
public class LinkManDetailInfo extends BaseListActivity implements OnClickListener{
	
	static final String TAG = "LinkManDetailInfo";
	private Context mContext = LinkManDetailInfo.this;
	private String contactId = null;
	private String contactPhone = null;
	private String contactName = null;
	private String contactLocal = null;
	private CallRecordItem item = null;
	private TextView tv_title = null;
	private TextView call_phone = null;
	private TextView call_local_duration = null;
	private TextView call_date = null;
	private TextView call_time = null;
	private LinearLayout callinfo = null;
	private ImageView call_type_image = null;
	private ImageButton free_voice_button = null;
	private Button invite_button = null;
	
	private LinearLayout image_free_layout ;
	
	private ImageButton image_free_im;
	private LinearLayout nameLinearLayout_sign;
	private TextView signEditText;
	private LinearLayout insert_lm_layout=null;
	/**
	 * Request code for the insert-contact screen; onActivityResult handles any code other than
	 * Resource.UPDATECONTACT as an insert, so this value is never compared.
	 */
	private int add_contact_code = 10;
	/**
	 * Filled by initData from mobileNumber_YX_list, one slot per number, in list order.
	 */
	private String[] callPhone = null;
	/**
	 * Filled by initData from mobileNumber_NotYX_list and read by the invite click handler; a
	 * later initData that finds no such numbers leaves the previous array in place.
	 */
	private String[] invitePhone = null;
	
	/**
	 * Static, so shared by every instance: set in onCreate for call-record and search entry,
	 * cleared again in onDestroy.
	 */
	public static boolean blRecord = false;
	public static boolean blSearch = false;
	//存储联系人的所有信息
	private List<ContactItem> numberlist_data = null;
	//存储联系人的非邦邦号码
	private List<String> mobileNumber_NotYX_list = null;
	/**
	 * Numbers that YxContactHelper.isYxUsr accepts; first filled in onCreate from
	 * getPhoneNumberByContactID, then cleared and rebuilt by initData for ordinary numbers.
	 */
	private List<String> mobileNumber_YX_list = null;
	@Override
	protected void onDestroy() {
		// Resets the static entry-mode flags so the next detail screen does not inherit this one's
		// mode.
		blRecord = false;
		blSearch = false;
		if(numberlist_data != null){
			numberlist_data.clear();
		}
		if(mobileNumber_NotYX_list!=null){
			mobileNumber_NotYX_list.clear();
		}
		if(mobileNumber_YX_list!=null){
			mobileNumber_YX_list.clear();
		}
		
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_contact_detail);
		View backimg = findViewById(R.id.set_back_fh);
		backimg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!isFinishing())
					finish();
			}
		});
		
		insert_lm_layout = (LinearLayout)findViewById(R.id.insert_lm);
		invite_button=(Button)findViewById(R.id.button_invite);
		invite_button.setOnClickListener(this);
		image_free_layout =(LinearLayout)findViewById(R.id.image_free_layout);
		image_free_im = (ImageButton)findViewById(R.id.image_free_im);
		free_voice_button = (ImageButton)findViewById(R.id.image_free_voice);
		free_voice_button.setOnClickListener(this);
		nameLinearLayout_sign = ((LinearLayout)findViewById(R.id.nameLinearLayout_sign));
		signEditText = ((TextView)findViewById(R.id.signEditText));
		boolean isYx = false;
		boolean callIsYx = false;
		Intent intent = getIntent();
		// The entry-mode branches are exclusive: a "t9activity" extra marks search, a
		// service-account name only hides the add-contact row, and only an "activity" extra enters
		// call-record setup.
		if(intent != null && intent.hasExtra("t9activity")){
			blSearch = true;
		}else 
		if("邦邦掌柜客服".equals(intent.getStringExtra("name"))){
			insert_lm_layout.setVisibility(View.GONE);
		}else if(intent!=null && intent.hasExtra("activity")){
			blRecord = true;
			callinfo = (LinearLayout)findViewById(R.id.callinfo);
			call_type_image = (ImageView)findViewById(R.id.img_call_type);
			call_phone = (TextView)findViewById(R.id.phone);
			call_local_duration= (TextView)findViewById(R.id.local_duaraion);
			call_date = (TextView)findViewById(R.id.date);
			call_time = (TextView)findViewById(R.id.time);
			callinfo.setVisibility(View.VISIBLE);
			
			Bundle bdl = intent.getExtras();
			// The CallRecordItem arrives as a serializable extra and supplies call type, duration,
			// time and id for the rest of this branch and for callData and the delete menu.
			item = (CallRecordItem)bdl.getSerializable("item");
			contactPhone = intent.getStringExtra("phone");
			
			CustomLog.v("contactPhone3423:"+ contactPhone);
			contactLocal = intent.getStringExtra("beging");
			
			// A null, empty or "-1" id counts as no saved contact; then the add-contact row is
			// shown and the signature row hidden.
			String contact_id = ContactHelper.getContactIdByPhoneNumber(mContext, null, contactPhone);
			if(contact_id == null || contact_id.length() == 0 || "-1".equals(contact_id)){
				insert_lm_layout.setVisibility(View.VISIBLE);
				
				nameLinearLayout_sign.setVisibility(View.GONE);
				insert_lm_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent addContactIntent = new Intent(); 
						addContactIntent.setAction(Intent.ACTION_INSERT);
						addContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
						addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE,
								contactPhone);
						// Kept in Resource so onActivityResult can look up the id of the contact
						// created by the insert screen.
						Resource.TEMPPHONE = contactPhone;
						startActivityForResult(addContactIntent, add_contact_code);
					}
				});
			}else{
				insert_lm_layout.setVisibility(View.GONE);
			}
			// A label suffix is appended for display only; the bare number is restored right after
			// setText so later lookups use it unchanged.
			String temp = contactPhone;
			// Outgoing calls: type 1 is labelled free, hides invite and enables IM; types 2, 3 and
			// 5 get their own labels; any other type gets no suffix and no icon.
			if(item.call_type == 1){//呼出
				if(item.type==1){
					invite_button.setVisibility(View.GONE);
					image_free_layout.setVisibility(View.VISIBLE);
					contactPhone +="(免费)";
					callIsYx = true;
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_outgoing_mf));
				}else if(item.type==2){
					contactPhone +="(直拨)";
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_outgoing));
				}else if(item.type==3){
					contactPhone +="(回拨)";
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_outgoing));
				}
				else if(item.type==5){
					contactPhone +="(手机拨打)";
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_outgoing));
				}
			}else if(item.call_type == 2){//呼入
				invite_button.setVisibility(View.GONE);
				image_free_layout.setVisibility(View.VISIBLE);
				contactPhone +="(免费)";
				callIsYx = true;
				if(1 == item.accept){
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_incomming));
				}else{
					call_type_image.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.ic_calllog_missed));
				}
			}
			call_phone.setText(contactPhone);
			contactPhone =temp;
			CustomLog.d("dbg", "duration = " + item.duration);
			// Duration is in seconds. Type 5 shows only the location; under a minute, 45 s shows
			// "45秒" except type 3, which shows only the location; 125 s gives min_new 2 and sec 5,
			// shown as "2分5秒".
			float min = item.duration / 60.0F;
			if(item.type==5){
				call_local_duration.setText(item.local);
			}else if(min < 1){
				int sec = (item.duration -( 0 * 60)) ;
				CustomLog.d("dbg", " sec = " + sec);
				call_local_duration.setText(item.local + "  " + sec+"秒");
				if(item.type==3){
					call_local_duration.setText(item.local);
				}
				else{
					call_local_duration.setText(item.local + "  " + sec+"秒");
				}
			}else{
				int min_new = (int)min;
				int sec = (item.duration -min_new * 60) ;
				CustomLog.d("dbg", " min_new = " + min_new + " sec = " + sec);
				call_local_duration.setText(item.local + "  " + min_new+"分"+sec+"秒");
			}
			
			// Relies on DateUtil.fDate returning the date in the first six characters and the time
			// from index 7 on; index 6 is skipped.
			String tempDate = DateUtil.fDate(item.unix_time);
			call_date.setText(tempDate.substring(0,6));
			call_time.setText(tempDate.substring(7));
			
			// Provider lookup of the id; an "id" extra below replaces it.
			if(contactPhone !=null && !"".equals(contactPhone)){
				contactId = getContactIdByPhone(mContext, contactPhone);
			}
			// Incoming calls hide the cost line, while outgoing calls pass duration, number and
			// type so callData can work out the cost and saving.
			if(item.call_type == 2){
				callData(false,-1,"",0);
			}else{
				callData(true,item.duration,item.phone,item.type);
			}
			
		}
		// An "id" extra wins over any looked-up id and hides the add row; its callData call also
		// hides a cost line that call-record mode may have shown just before.
		if(intent!=null && intent.hasExtra("id")){
		   try{
			   contactId = intent.getStringExtra("id");
			   insert_lm_layout.setVisibility(View.GONE);
		   }catch (Exception e) {
		   }
		   callData(false,-1,"",0);
		}

		if(intent!=null && intent.hasExtra("name")){
			contactName  = intent.getStringExtra("name");
		}
		// Read again in every mode, so contactPhone ends as the bare "phone" extra, which
		// initData, the menus and the click handlers use.
		if(intent!=null && intent.hasExtra("phone")){
			contactPhone = intent.getStringExtra("phone");
		}
		
		tv_title = ((TextView)findViewById(R.id.user_detail_name));

		tv_title.setText(contactName);
		
		
		ImageView imgDeital =(ImageView)findViewById(R.id.user_detail_image);
		imgDeital.setAdjustViewBounds(true);
		// The "index" extra is a numeric string into a shared list: with isYxUser "yx" it indexes
		// ACTIVITY_YX_CONTACTLIST, otherwise ACTIVITY_CONTACTLIST with a bounds check, where the
		// signature is shown only when mContactIsYxUser is "1" and the text is non-empty.
		if(intent!=null && intent.hasExtra("index")){
			
			String isyx="all";
			if(intent.hasExtra("isYxUser")){
				isyx = intent.getStringExtra("isYxUser");
			}
			int index = Integer.parseInt(intent.getStringExtra("index"));
			if(isyx.equals("yx")){ 
				
				Drawable bit = Resource.ACTIVITY_YX_CONTACTLIST.get(index).mContactUserHeader;
				if(bit != null){
					imgDeital.setBackgroundDrawable(null);
					imgDeital.setImageDrawable(bit);
				}
				String sign=Resource.ACTIVITY_YX_CONTACTLIST.get(index).mSign;
				if(sign!=null&&sign.length()>0){
					nameLinearLayout_sign.setVisibility(View.VISIBLE);
					signEditText.setText(sign);
				}else{
					nameLinearLayout_sign.setVisibility(View.GONE);
				}
			}else{
				
				if(Resource.ACTIVITY_CONTACTLIST.size()>index){
					Drawable bit = Resource.ACTIVITY_CONTACTLIST.get(index).mContactUserHeader;
					String sign=Resource.ACTIVITY_CONTACTLIST.get(index).mSign;
					if(Resource.ACTIVITY_CONTACTLIST.get(index).mContactIsYxUser.equals("1")){
						if(sign!=null&&sign.length()>0){

							nameLinearLayout_sign.setVisibility(View.VISIBLE);
							signEditText.setText(sign);
						}else{
							nameLinearLayout_sign.setVisibility(View.GONE);
						}
					}else{
						nameLinearLayout_sign.setVisibility(View.GONE);
					}
					if(bit != null){
						imgDeital.setBackgroundDrawable(null);
						imgDeital.setImageDrawable(bit);
					}
				}
				
				
			}
			
		}
		
		// Any number returned here sets isYx. initData then clears and rebuilds the list for
		// ordinary numbers, but isYx keeps its value.
		ArrayList<String> callphones = YxContactHelper.getInstance().getPhoneNumberByContactID(this, contactId, contactPhone);
		for(String phone:callphones){
			isYx = true;
			if(mobileNumber_YX_list ==null)
				mobileNumber_YX_list = new ArrayList<String>();
			mobileNumber_YX_list.add(phone);
		}
		initData(contactId); 
		String phone = contactPhone;
		// These two fixed numbers always count as IM-capable; initData also treats them specially.
		if(contactPhone.equals("4001234567") || contactPhone.equals("8000")){
			isYx = true;
		}

		initUi(phone, isYx, callIsYx);
		
		// Final copies so the anonymous IM listener can read the computed flags.
		final boolean isYx_ = isYx;
		final boolean temp = callIsYx;
		image_free_im.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The IM tap needs isYx or callIsYx and a network. The fixed numbers always
				// message "8000", several IM numbers open a picker, and otherwise the first IM
				// number, or contactPhone when none, is used.
				if(!isYx_ && !temp){
					Toast.makeText(LinkManDetailInfo.this, "对方非邦邦掌柜用户不能使用此功能", Toast.LENGTH_SHORT).show();
				}else{
					if(NetUtil.checkNet(LinkManDetailInfo.this)){
						if(contactPhone.equals("4001234567")||contactPhone.equals("8000")){
							ImUtil.toSendMessageActivity(LinkManDetailInfo.this, contactName, contactId, "8000");
						}else{
							if(mobileNumber_YX_list != null && mobileNumber_YX_list.size() > 1){
								LayoutInflater   inflater   =  LayoutInflater.from(mContext);
								View linear = inflater.inflate(R.layout.select_call_view, null);
								LinearLayout call_layout   =(LinearLayout)linear.findViewById(R.id.select_call_layout);
								final   AlertDialog dialog   =   new   AlertDialog.Builder(mContext).create();  
								for(String phone:mobileNumber_YX_list){
									View view = inflater.inflate(R.layout.select_call_item, null);
									TextView call_phone =(TextView)view.findViewById(R.id.item_call_phone);
									TextView call_local =(TextView)view.findViewById(R.id.item_call_local);
									call_phone.setText(phone);
								
									// Each row shows the number with the location that
									// LocalNameFinder reports for it.
									call_local.setText(LocalNameFinder.getInstance().findLocalName(phone, false));
									
									view.findViewById(R.id.item_call_yx).setVisibility(View.VISIBLE);
									call_layout.addView(view);
									// The tag carries the row's number so the shared listener
									// below knows which one was tapped.
									view.setTag(phone);
									view.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											ImUtil.toSendMessageActivity(LinkManDetailInfo.this, contactName, contactId, v.getTag().toString());
										}
									}); 
								}
								dialog.setTitle("请选择号码");
								dialog.setView(call_layout);
								dialog.setButton("取消", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								
								dialog.show(); 
							}else{
								ImUtil.toSendMessageActivity(LinkManDetailInfo.this, contactName, contactId,
										mobileNumber_YX_list.size()>0?mobileNumber_YX_list.get(0):contactPhone);
							}
						}
					}else{
						Toast.makeText(LinkManDetailInfo.this, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	}
	
	/**
	 * Network types 1 and 3 tag the voice button "2" with the enabled image, type 2 tags it "1"
	 * with the disabled image, and any other type tags it "0" and disables both images. In the
	 * first two cases the IM image follows isYx or callIsYx.
	 */
	private void initUi(String phone,boolean isYx,boolean callIsYx){
		int netType = NetUtil.getSelfNetworkType(mContext);
		switch (netType) {
		case 1:
		case 3:
			free_voice_button.setTag("2");
			free_voice_button.setImageDrawable(getResources().getDrawable(R.drawable.call_free_nor));
			if(isYx || callIsYx){
				image_free_im.setImageDrawable(getResources().getDrawable(R.drawable.im_free));
			}else{
				image_free_im.setImageDrawable(getResources().getDrawable(R.drawable.im_free_disb));
			}
			break;
		case 2:
			free_voice_button.setTag("1");
			free_voice_button.setImageDrawable(getResources().getDrawable(R.drawable.call_free_dis));
			if(isYx || callIsYx){
				image_free_im.setImageDrawable(getResources().getDrawable(R.drawable.im_free));
			}else{
				image_free_im.setImageDrawable(getResources().getDrawable(R.drawable.im_free_disb));
			}
			break;
		default:
			free_voice_button.setTag("0");
			free_voice_button.setImageDrawable(getResources().getDrawable(R.drawable.call_free_dis));
			image_free_im.setImageDrawable(getResources().getDrawable(R.drawable.im_free_disb));
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Resource.UPDATECONTACT){
			CustomLog.d("dbg", "in linman onactivityresout requestCode1　= " + requestCode);
			List<ContactItem> list = CursorHelper.allDetailData(mContext, Resource.TEMPCONTACTID, contactName, contactPhone);
			// Only the first detail row supplies the new title and number before the list is
			// rebuilt.
			if(list != null && list.size() > 0){
				ContactItem contactItem = list.get(0);
				tv_title.setText(contactItem.mContactName);
				contactPhone = contactItem.mContactPhoneNumber;	
				initData(Resource.TEMPCONTACTID);
			}
		}else{
			CustomLog.d("dbg", "in linman onactivityresout requestCode2　= " + requestCode);
			Resource.TEMPCONTACTID = ContactHelper.getContactIdByPhoneNumber(mContext, null, Resource.TEMPPHONE);
			CustomLog.d("dbg", "id = " + Resource.TEMPCONTACTID);
			List<ContactItem> list = CursorHelper.allDetailData(mContext, Resource.TEMPCONTACTID, contactName, contactPhone);
			ContactItem contactItem = null;
			CustomLog.d("dbg", " list size  = " + (list == null ? 0 : list.size()));
			if(list != null && list.size() > 0){
				contactItem = list.get(0);
				tv_title.setText(contactItem.mContactName);
				contactPhone = contactItem.mContactPhoneNumber;	
				initData(Resource.TEMPCONTACTID);
			}
			

			Resource.OtherOperating(mContext, contactItem, 1);
			
			setResult(1); 
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on every display. The service account gets no items, and a contact entry with an
		// id gets delete (3) and edit (2). Record mode or a missing id gets delete-record (9)
		// only.
		menu.clear();
		if(!"邦邦掌柜客服".equals(contactName)){
			if(!blRecord && contactId !=null && !"".equals(contactId)){
				menu.add(0, 3, 1, getResources().getString(R.string.buttom_delete)).setIcon(
						R.drawable.hi_mycard_del
						);
				menu.add(0, 2, 0, getResources().getString(R.string.buttom_edit)).setIcon(
						R.drawable.ic_menu_edit_contact
						);
			}else{
				menu.add(0, 9,0, getResources().getString(R.string.buttom_record_delete)).setIcon(
						R.drawable.hi_mycard_del
						);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem items) {
		// Item 3 asks for confirmation, then deletes the contact and finishes. Item 2 stores id
		// and phone in Resource for onActivityResult and opens the editor. Item 9 deletes the call
		// record and finishes only when a row was removed.
		super.onContextItemSelected(items);
		if(items.getItemId()==3){
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.is_delete)+ getResources().getString(R.string.tab_linkman)
					)
			.setMessage(contactName)
			.setNegativeButton(
					getResources().getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 删除本地
							deleteContactsById(contactId);
							// 删除手机联系人
							
							ContactManager.deleteContact(LinkManDetailInfo.this,contactId);
							finish();
						}
					}).setPositiveButton(getResources().getString(R.string.btn_no), null)
			.create().show();
		
		}else if(items.getItemId()==2){//编辑 
			
			Resource.TEMPCONTACTID = contactId;
			Resource.TEMPPHONE = contactPhone;
			ContactHelper.updateContact(mContext, contactId);
		
		}else if(items.getItemId()==9){
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.is_delete)+ getResources().getString(R.string.tab_callrecord)
					)
			.setMessage(contactPhone)
			.setNegativeButton(
					getResources().getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							int raw = item != null ? DBmgt.getInstance().deleteCallRecord(item.item_id) : 0;
							
							if(raw >0){
								finish();
							}
						}
					}).setPositiveButton(getResources().getString(R.string.btn_no), null)	
			.create().show();
		
		}
		return true;
	}
	/**
	 * Builds numberlist_data. The two fixed numbers filter Resource.YX_CONTACTLIST by exact
	 * number, an empty or null id makes one row from contactName, contactPhone and contactLocal,
	 * and otherwise rows come from CursorHelper.allDetailData.
	 */
	public void  initData(String id){
		if(!contactPhone.equals("4001234567") && !contactPhone.equals("8000")){	
			if(id==null ||"".equals(id)){
				numberlist_data = new ArrayList<ContactItem>();
				ContactItem conItem = new ContactItem();
				conItem.mContactName = contactName;
				if("4001234567".equals(contactPhone)){
					conItem.mContactPhoneNumber= "8000";
					conItem.mContactType = "固话";
					conItem.mContactBelongTo = "广东 深圳";
				}else{
					conItem.mContactPhoneNumber= contactPhone;
					conItem.mContactType = getResources().getString(R.string.phone_type_wz);
					conItem.mContactBelongTo = contactLocal;
				}
				numberlist_data.add(conItem);
			}else{
				numberlist_data = CursorHelper.allDetailData(this, id,contactName,contactPhone);
			}
		}else{
			numberlist_data = new ArrayList<ContactItem>();
			for(ContactItem conItem: Resource.YX_CONTACTLIST){
				if(conItem.mContactPhoneNumber.equals(contactPhone)){
					numberlist_data.add(conItem);
				}
			}
		}
		// A null list skips every update, and an empty list keeps the old adapter and only re-runs
		// the button logic.
		if(numberlist_data != null){
			if(numberlist_data.size() >0){
				LinkManDetailAdapter mListAdapter = new LinkManDetailAdapter(this, numberlist_data);
				getListView().setAdapter(mListAdapter);
				try {
					Util.setListViewHeightBasedOnChildren(getListView());
				} catch (Exception e) {
					e.printStackTrace();
				}
				getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				getListView().setCacheColorHint(Color.TRANSPARENT);
				getListView().setSelected(false);
				getListView().setFocusable(false);
				getListView().setPressed(false);
				getListView().setSelected(false);
			}
			if(contactPhone.equals("4001234567") || contactPhone.equals("8000")){
				invite_button.setVisibility(View.GONE);
				image_free_layout.setVisibility(View.VISIBLE);
			}else{				
				// Each number is stripped of its prefix; IM numbers go to the IM list, and the
				// first one hides invite and shows IM. Other numbers are kept only if
				// checkMobilephone accepts them. Example: one IM number, one plain mobile and one
				// landline give IM [first], invite [mobile], and the landline is dropped.
				int cNumber = 0;
				
				if(mobileNumber_YX_list == null){
					mobileNumber_YX_list = new ArrayList<String>();
				}
				mobileNumber_YX_list.clear();
				mobileNumber_NotYX_list = new ArrayList<String>();
				String formatNum = null;
				for(ContactItem item : numberlist_data){
					formatNum = TelephoneNumberUtil.removePrefix(item.mContactPhoneNumber);
					if(YxContactHelper.getInstance().isYxUsr(mContext, formatNum)){
						mobileNumber_YX_list.add(formatNum);
						if(mobileNumber_YX_list.size() == 1){
							invite_button.setVisibility(View.GONE);
							image_free_layout.setVisibility(View.VISIBLE);
						}
					}else{
						if(TelephoneNumberUtil.checkMobilephone(formatNum)){
							mobileNumber_NotYX_list.add(formatNum);
						}
					}
				}
				if(mobileNumber_YX_list.size()> 0){
					callPhone = new String[mobileNumber_YX_list.size()];
					for(String callstring : mobileNumber_YX_list){
						callPhone[cNumber] = callstring;
						cNumber++;
					}
				}
				if(mobileNumber_NotYX_list.size() >0){
					cNumber = 0;
					invitePhone = new String[mobileNumber_NotYX_list.size()];
					for(String callstring : mobileNumber_NotYX_list){
						invitePhone[cNumber] = callstring;
						cNumber++;
					}
				}
				
				// With no IM number and no mobile number at all there is nothing to invite, so the
				// invite button is hidden.
				if(mobileNumber_YX_list.size() == 0){
					boolean hasNotYX_Mobile = false;
					for(ContactItem item : numberlist_data){
						formatNum = TelephoneNumberUtil.removePrefix(item.mContactPhoneNumber);
						if(TelephoneNumberUtil.checkMobilephone(formatNum)){
							hasNotYX_Mobile =true;
						}
					}
					if(!hasNotYX_Mobile){
						invite_button.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	/**
	 * Type 5 always shows the carrier notice, even when needShow is false. Otherwise, when
	 * needShow is true, whole minutes are rounded up: 0 s gives 0, 45 s gives 1, 120 s gives 2 and
	 * 125 s (2.083 min) gives 3.
	 */
	public void callData(boolean needShow,int duration,String phone,int type){
		TextView tvSave=(TextView)findViewById(R.id.savemoney);
		LinearLayout saveLinearLayout=(LinearLayout)findViewById(R.id.layout_savemoney);
		if(type==5){
			tvSave.setText("本次通话费用由运营商收取");
			saveLinearLayout.setVisibility(View.VISIBLE);
		}
		else if(needShow){
			float min = duration / 60.0F;
			// 不足一分钟按一分钟计，超过整分钟向上取整
			float showmin;
			if(min<1){
				if(min!=0)
				showmin=1;
				else 
					showmin=0;
			}
			else {
				if(min*10%10!=0){
					showmin=(float)((int)min+1);
				}
				else showmin=min;
			}
			
			// Type 3 keeps the layout's text but makes its URL spans clickable, and item must be
			// set, which only call-record mode ensures.
			if(item.type == 3)
			{
				tvSave.setMovementMethod(LinkMovementMethod.getInstance());    
				changeLinkAction(tvSave);
				saveLinearLayout.setVisibility(View.VISIBLE);
			}
			else if("8000".equals(phone)){
				// Free-rate cases save showmin × 0.3; the last branch charges showmin × 0.05 and
				// saves showmin × 0.25, so 125 s gives showmin 3, cost 0.15 and saving 0.75.
				float money =(float)(showmin * 0.3);
				tvSave.setText("本次通话消费" + 0.0 + "元,"+ "为您节省约" +money+ "元");
				saveLinearLayout.setVisibility(View.VISIBLE);
			}else if("4001234567".equals(phone)){
				float money =(float)(showmin * 0.3);
				tvSave.setText("本次通话消费" + 0.0 + "元,"+ "为您节省约" +money+ "元");
				saveLinearLayout.setVisibility(View.VISIBLE);
			}else if(duration == 0){
				tvSave.setText("本次通话消费" + 0.0 + "元,"+ "为您节省约" +0.0 + "元");
				saveLinearLayout.setVisibility(View.VISIBLE);
			}else if(item.type == 1){
				float money =(float)(showmin * 0.3);
				tvSave.setText("本次通话消费" + 0.0 + "元,"+ "为您节省约" +money+ "元");
				saveLinearLayout.setVisibility(View.VISIBLE);
			}else{
				float money =(float)(showmin * 0.25);
				float moneyj=(float)((showmin * 0.05));
				tvSave.setText("本次通话消费约" + moneyj + "元,"+ "为您节省约" +money+ "元");
				saveLinearLayout.setVisibility(View.VISIBLE);
			}
			
		}else{
			saveLinearLayout.setVisibility(View.GONE);
		}
	}
	
	//删除联系人
	private void deleteContactsById(String id) {
		int r = 0;
		// Only a return value of exactly 1 removes the cached entry; the break right after remove
		// ends the for-each before it can hit a ConcurrentModificationException.
		r = ContactManager.delete(mContext, id);
		if(r == 1){
			for(ContactItem item : Resource.CONTACTLIST){
				if(id.equals(item.mContactId)){
					Resource.CONTACTLIST.remove(item); 
					break;
				}
			}
		}
	}
	
	/**
	 * Queries PhoneLookup with the URL-encoded number and returns the first row's _ID. It returns
	 * null for empty input, no match or any exception, and the cursor is closed in finally on
	 * every path.
	 */
	private String getContactIdByPhone(Context context,String phoneNumber){
		if(phoneNumber ==null || "".equals(phoneNumber)){
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = null;
		String contactId=null;
		try {
			Uri phoneUri = Uri.withAppendedPath( ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(phoneNumber));
			phoneCursor = resolver.query(phoneUri,new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			if (phoneCursor != null) {
				if(phoneCursor.moveToFirst()  && phoneCursor.getCount() >0){
					contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
				}
			} 
		} catch (Exception e) {
			return null;
		}finally{
			if (phoneCursor!=null) {
				phoneCursor.close();
			}
		}
		return contactId;
	}
	
	/**
	 * Copies the text, drops every span, then puts a MyURLSpan over each former URLSpan range, so
	 * a tap opens the in-app screen instead of the URL. Plain text that is not Spannable is left
	 * untouched.
	 */
	private void changeLinkAction(TextView view) {  
		CharSequence text = view.getText();  
		
		if(text instanceof Spannable){  
			
			int end = text.length();  
			Spannable sp = (Spannable) view.getText();  
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
			
			SpannableStringBuilder style = new SpannableStringBuilder(text);  
			style.clearSpans();//should clear old spans  
			for(URLSpan url : urls){  
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), mContext);  
				style.setSpan(myURLSpan, sp.getSpanStart(url),  
						sp.getSpanEnd(url),  
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			}  
			
			view.setText(style); 
		}  
	}
	
	/**
	 * Whatever URL it is given, a click starts the same DYNAMIC_BUSINESS action with business
	 * "check_bill", using FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private class MyURLSpan extends ClickableSpan  
	{  
		private Context myContext ;  
		MyURLSpan(String url, Context context)  
		{  
			myContext =   context ;
		}  
		
		@Override  
		public void onClick(View widget) {  
			Intent intent = new Intent();
        	intent.putExtra("business", "check_bill");
    	    intent.setAction("com.belnotec.intent.action.DYNAMIC_BUSINESS");
    	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    myContext.startActivity(intent);
		}  
	} 
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.image_free_voice){
			// The fixed numbers always dial "8000" with Operate.UNKNOW. Other numbers first add
			// one usage count, chosen by the blRecord or blSearch flag, and then dial straight
			// unless the network type is 2.
			if(contactPhone.equals("8000")||contactPhone.equals("4001234567")){
				CallPrepareUtil.callEntrance(LinkManDetailInfo.this, "8000", Operate.UNKNOW,true);
			}else{
				if(blRecord){
					UserBehaviorReport.getInstance().saveInt("calllog_free", 1);
				}else if(blSearch){
					UserBehaviorReport.getInstance().saveInt("tsearch_detail_call_f", 1);
				}else{
					UserBehaviorReport.getInstance().saveInt("contact_free", 1);
				}
				int netType = NetUtil.getSelfNetworkType(mContext);
				switch (netType) {
				case 2:
					break;
				default:
					CallPrepareUtil.callEntrance(mContext,contactPhone, Operate.STRAIGHE_CALL,true);
					break;
				}
			}
		}else if(v.getId() == R.id.button_invite){
			
			// One invite number sends the SMS at once, and several open a list whose choice is
			// picked by index.
			if(invitePhone.length <=1){
				InviteUtil.sendInviteSms(mContext, invitePhone[0]);
			}else{
				new AlertDialog.Builder(mContext)
				.setTitle(contactName)
				.setItems(invitePhone,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								InviteUtil.sendInviteSms(mContext, invitePhone[which]);
							}
						})
						.setPositiveButton(mContext.getResources().getString(R.string.btn_no), null)
				.create().show(); 
			
			}
			
		}
		
	}
	
	
}
