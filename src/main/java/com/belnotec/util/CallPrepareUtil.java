/*
 * Chooses how an outgoing call is placed and starts it, either through the platform dialer via
 * toCallAndroidPhone or by launching IncallActivity through call() with an integer call mode.
 * callEntrance is the main entry: it checks the network and the PrefsFileAboutBB preferences, may
 * show consent dialogs, then reaches classifyCommonPhoneOrServerPhone. isManyPhoneNumber looks up
 * the contact, offers a picker when it has several numbers, and routes to the classifying and
 * mode-picking methods. Those read NetUtil's network type and the call_mode preference; numbers
 * lacking an area code get the saved area_code prefixed or prompt for one. Dialog callbacks
 * continue the flow, so methods often return before any call starts.
 */
package com.belnotec.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.R;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.LocalNameFinder;
import com.belnotec.modles.UserData;
import com.belnotec.settings.SetDefaultAreaCodeActivity;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.YxContactHelper;

import java.util.ArrayList;

import org.linphone.IncallActivity;

/**
 * Holds no fields; every method is static and reads state only from the passed Context and the
 * PrefsFileAboutBB preferences.
 */
public class CallPrepareUtil {
	/**
	 * Always ends at the platform dialer: when the number belongs to a contact with more than one
	 * number, showSelectPhone with type 2 lets the user pick which to dial, otherwise the given
	 * number is dialed directly.
	 */
	public static void selectCallAndroidPhone(final Context mContext,String phoneNumber) {
		
		String contactId = ContactHelper.getContactIdByPhoneNumber(mContext,null, phoneNumber);
		// The id comes back as a string; a parsed value above -1 means a contact matched, so the
		// string must be numeric or parseInt throws.
		if (Integer.parseInt(contactId) > -1) {
			ArrayList<String> phoneList = ContactHelper.fineContactIDByPhoneNumber(mContext, contactId);
			if(phoneList.size()>1){
		        showSelectPhone(mContext,phoneList,2, null);
			}else{
				toCallAndroidPhone(mContext, phoneNumber);				
			}
		} else {
			toCallAndroidPhone(mContext, phoneNumber);
		}
		return;
	}
	/**
	 * 系统打电话
	 * @param phone
	 */
	public static void toCallAndroidPhone(Context mContext,String phone) {

		// ACTION_CALL places the call without the dialer's confirm screen and needs the CALL_PHONE
		// permission; the record is inserted right after the activity starts, using the current
		// time in milliseconds as a string and the contact name looked up by number.
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		mContext.startActivity(it);

		/** 记录呼出记录 */
		DBmgt.getInstance().insertCallRecord(
				mContext,
				ContactHelper.getNameByPhone(mContext, phone),
				phone,
				String.valueOf(System.currentTimeMillis()), 0, 5,
				1, -1);
	}
	
	/**
	 * 呼叫入口
	 * @param operate 呼叫方式
	 * @param isCpuFreq 是否允许弹出降低CPU频率提示框
	 */
	public static void callEntrance(Context mContext,String phoneNumber,Operate operate, boolean isCpuFreq){
			
			//没有网络或拨打客服电话时按照系统电话拨打
			if(!NetUtil.checkNet(mContext) || phoneNumber.equals("4008723588")){
				
				// Either branch of the ternary yields the same string; showSysCallPhone then dials
				// a service number at once and asks first for any other number.
				showSysCallPhone(mContext,phoneNumber.equals("4008723588")?"4008723588":phoneNumber);
				return;
			}
			
			// Mode 0 is MODE_PRIVATE; call_mode_controler defaults to true, so the Yx phone path
			// stays on until the user turns it off.
			SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
			final boolean isOpenYxPhone = settings.getBoolean("call_mode_controler", true);
			
			if(!isOpenYxPhone){
				showDialogCloseYxPhone(mContext,phoneNumber);
				return;
			}
			
			// call_Expenses stays false until the user confirms the expenses dialog, which writes
			// true so later calls skip straight to the CPU step.
			boolean expenses = settings.getBoolean("call_Expenses", false);
			if(!expenses){
				showDialogExpenses(mContext,phoneNumber,operate,isCpuFreq);
				return ;
			}

			showDialogCpuFreq(mContext,phoneNumber,operate,isCpuFreq);
		}
	
	
	 /**
		 * 降低CPU频率加速拨打 处理对话框
		 * @param mContext
		 * @param phoneNumber
		 * @param operate
		 * @param isCpuFreq
		 */
	public static void showDialogCpuFreq(final Context mContext,final String phoneNumber,final Operate operate, boolean isCpuFreq){
		
			// The same preferences file is reused by the cancel listener below to persist the
			// user's choice.
			final SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
			
			boolean cpu_freq = sp.getBoolean("CPU_FREQ_KEY", true);
			

			// The prompt shows only when all three hold: CpuUtil reports frequency support,
			// CPU_FREQ_KEY is still true, and the caller passed isCpuFreq true; any false value
			// calls at once.
			if(!CpuUtil.isCpuFreq() || !cpu_freq || !isCpuFreq){//不弹出提示框，直接呼叫
				classifyCommonPhoneOrServerPhone(mContext,phoneNumber,operate);
				return ;
			}
			
			View view = LayoutInflater.from(mContext).inflate(R.layout.cpu_freq_dialog, null);
			
			final Dialog reNameDialog = new Dialog(mContext,R.style.FullScreenDialog);
			
			Button cancle_btn = (Button)view.findViewById(R.id.cancle_btn);
			cancle_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saving false before continuing means every later call takes the early return
					// above instead of showing this dialog again.
					sp.edit().putBoolean("CPU_FREQ_KEY", false).commit();
					
					reNameDialog.dismiss();
					
					// The call continues only from this click, so the flow waits on the dialog
					// rather than running after show().
					classifyCommonPhoneOrServerPhone(mContext,phoneNumber,operate);
				}
			});
			
			reNameDialog.setContentView(view);
			
			reNameDialog.show();
	}
	
	/**
	 * 关闭邦邦电话弹出提示框
	 * @param mContext
	 */
	public static void showDialogCloseYxPhone(final Context mContext,final String phoneNumber){
		// Reached when call_mode_controler is false. The button roles and labels are swapped: the
		// negative button carries the confirm text and dials through the system, replacing 8000
		// with 4008723588 as callServicePhone does for Mode_AndroidDial; the positive button
		// cancels.
		new AlertDialog.Builder(mContext).
				setTitle("提示").
				setMessage("您已选择手机系统电话拨打,是否呼叫?(如需邦邦掌柜拨打,请在设置->呼叫方式处开启邦邦电话)").
				setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										toCallAndroidPhone(mContext,phoneNumber.equals("8000")?"4008723588":phoneNumber);
										dialog.dismiss();
									}
								})	
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}).create().show();

	}
	
	
	/**
	 * 拨打 本地电话,便民服务,邦邦客服电话 分类放置
	 * @param mContext
	 * @param phoneNumber
	 * @param operate
	 */
	
	public static void classifyCommonPhoneOrServerPhone(Context mContext,String phoneNumber,Operate operate){
		
		// Both service numbers skip the contact lookup and area-code handling; every other number
		// has its prefix stripped by TelephoneNumberUtil.removePrefix before the duplicate-number
		// check.
		if(phoneNumber.equals("4008723588") || phoneNumber.equals("8000")){
			callServicePhone(mContext,phoneNumber);
			return ;
		}
		isManyPhoneNumber(mContext,TelephoneNumberUtil.removePrefix(phoneNumber), operate);
		
	}
	
	/**
	 * 加速拨打超费提示框
	 * @param mContext
	 * @param phoneNumber
	 * @param operate
	 * @param isCpuFreq
	 */
	public static void showDialogExpenses(final Context mContext,final String phoneNumber,final Operate operate, boolean isCpuFreq){

		// Confirming stores call_Expenses true and moves on to showDialogCpuFreq with the same
		// arguments; cancelling only closes the dialog, so no call is made.
		View view = LayoutInflater.from(mContext).inflate(R.layout.expenses_dialog, null);
		

		final Dialog reNameDialog = new Dialog(mContext,R.style.FullScreenDialog);
		final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
		
		Button call_btn = (Button)view.findViewById(R.id.call_btn);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("call_Expenses", true);
				editor.commit();
				
				reNameDialog.dismiss();
				
				showDialogCpuFreq(mContext,phoneNumber,operate,isCpuFreq);
			}
		});
		
		Button cancle_btn = (Button)view.findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				reNameDialog.dismiss();
				
			}
		});
		reNameDialog.setContentView(view);
		
		reNameDialog.show();

	}
	
	/**
	 * 加速拨打超费提示框
	 * @param mContext
	 * @param phoneNumber
	 */
	public static void showDialogExpenses(final Context mContext,final String phoneNumber){
		
		// Same consent dialog as the four-argument overload, but confirming goes straight to
		// classifyTelephoneOrMobilephone, bypassing the CPU prompt and the contact lookup.
		View view = LayoutInflater.from(mContext).inflate(R.layout.expenses_dialog, null);
		

		final Dialog reNameDialog = new Dialog(mContext,R.style.FullScreenDialog);
		final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
		
		Button call_btn = (Button)view.findViewById(R.id.call_btn);
		// The number rides on the button's tag and is read back with v.getTag() in the listener.
		call_btn.setTag(phoneNumber);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("call_Expenses", true);
				editor.commit();
				
				reNameDialog.dismiss();
				
				classifyTelephoneOrMobilephone(mContext,v.getTag().toString());
			}
		});
		
		Button cancle_btn = (Button)view.findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				reNameDialog.dismiss();
				
			}
		});
		reNameDialog.setContentView(view);
		
		reNameDialog.show();

	}
	
	/**
	 * 呼叫客服电话
	 * @param mContext
	 * @param telephoneNumber
	 */
	public static void callServicePhone(Context mContext,String telephoneNumber) {

		// Network types 1 and 2 always call 8000 through call(), in modes 1 and 3; type 3 follows
		// call_mode, whose default Mode_CallBackDial gives mode 3, while Mode_AndroidDial dials
		// 4008723588 through the system. An unmatched call_mode under type 3 places no call; only
		// other network types reach the toast.
		int netWorkMode = NetUtil.getSelfNetworkType(mContext);

		switch (netWorkMode) {

		case 1:
			call(mContext,"8000",1,false);
			break;

		case 3:
			String mCallMode = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString("call_mode","Mode_CallBackDial");
			if ("Mode_DirectDial".equals(mCallMode)) {
				call(mContext,"8000",2,false);
			} else if ("Mode_CallBackDial".equals(mCallMode)) {
				call(mContext,"8000",3,false);
			} else if ("Mode_AndroidDial".equals(mCallMode)) {
				CallPrepareUtil.toCallAndroidPhone(mContext,"4008723588");
			}
			break;

		case 2:
			
			call(mContext,"8000",3,false);

			break;

		default:
			Toast.makeText(mContext, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * 弹出对话框 选择呼叫号码
	 * @param mContext
	 * @param phoneList
	 */

	public static void showSelectPhone(final Context mContext,final ArrayList<String> phoneList, final int type, Operate operate) {

		// type selects what tapping a row does: 1 goes through classifyTelephoneOrMobilephone, 2
		// dials through the system, 3 uses callFreePhone, and any other value just closes the
		// dialog.
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View callPhoneView = mInflater.inflate(R.layout.select_call_view, null);
		LinearLayout call_layout = (LinearLayout) callPhoneView.findViewById(R.id.select_call_layout);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		for (String phone : phoneList) {
			// A number passing neither the mobile nor the landline check gets the saved area_code
			// prefixed, e.g. code 0571 and 8765432 become 05718765432; with no saved code the
			// empty default leaves it unchanged.
			if(!TelephoneNumberUtil.checkMobilephone(phone)&& !TelephoneNumberUtil.checkTelphoneNumber(phone)){
    			final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
    			String area_code = settings.getString("area_code", ""); // 有的用户输入了电话号码，没有带区号，
    			phone = area_code+phone;
			}
			View view = LayoutInflater.from(mContext).inflate(R.layout.select_call_item, null);
			TextView phoneTv = (TextView) view.findViewById(R.id.item_call_phone);
			phoneTv.setText(phone);
			
			TextView addressTv = (TextView) view.findViewById(R.id.item_call_local);
			// Each row shows the number, the place name LocalNameFinder returns for it, and a
			// marker visible only when YxContactHelper reports a Yx user.
			addressTv.setText(LocalNameFinder.getInstance().findLocalName(phone,false));
			
			view.findViewById(R.id.item_call_yx).setVisibility(YxContactHelper.getInstance().isYxUsr(mContext, phone) ? View.VISIBLE : View.INVISIBLE);
			call_layout.addView(view);
			// The possibly prefixed number is kept as the row's tag, so the click handler dials
			// exactly what the row displays.
			view.setTag(phone);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing first closes the picker whichever branch runs, including the
					// default one.
					dialog.dismiss();
					switch(type){
					case 1:
                        classifyTelephoneOrMobilephone(mContext,v.getTag().toString());
						break;
					case 2:
						toCallAndroidPhone(mContext, v.getTag().toString());
						break;
					case 3:
                        callFreePhone(mContext,v.getTag().toString());
						break;
					default:
							break;
					
					}
				}
			});
		}

		dialog.setTitle("请选择呼叫号码");
		// The container from select_call_view, now holding one row per number, becomes the
		// dialog's view.
		dialog.setView(call_layout);
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		dialog.show();

	}
	
	/**
	 * 判断是否有重号电话号码
	 * @param mContext
	 * @param phoneNumber
	 * @param operate
	 */
	public static void isManyPhoneNumber(final Context mContext,String phoneNumber,Operate operate){
		
		// A contactId above -1 means the number belongs to a known contact and its other numbers
		// are considered; otherwise operate alone picks how the typed number is called.
		String contactId = ContactHelper.getContactIdByPhoneNumber(mContext,null, phoneNumber);
		
		if (Integer.parseInt(contactId) > -1) {
			ArrayList<String> phoneList = null;
			// YX lists only the contact's Yx numbers and ALL lists every number; UNKNOW sets no
			// list, so it always falls through to classifyTelephoneOrMobilephone with the typed
			// number.
			if(operate==Operate.YX || operate==Operate.ALL || operate==Operate.UNKNOW){
				if(operate==Operate.YX){
					phoneList = YxContactHelper.getInstance().getPhoneNumberByContactID(mContext, contactId, phoneNumber);
				}else if(operate==Operate.ALL){
					phoneList = ContactHelper.fineContactIDByPhoneNumber(mContext, contactId);
				}
				// A picker appears only for two or more numbers; a null or single-entry list calls
				// the typed number itself.
				if(phoneList!=null && phoneList.size()>1){
			        showSelectPhone(mContext,phoneList,1, null);
				}else{
					classifyTelephoneOrMobilephone(mContext, phoneNumber);
				}
			}else if(operate==Operate.YX_FREE_CALL){
				phoneList = YxContactHelper.getInstance().getPhoneNumberByContactID(mContext, contactId, phoneNumber);
				if(phoneList!=null && phoneList.size()>1){
			        showSelectPhone(mContext,phoneList,3,Operate.FREE_CALL);
				}else{
					callFreePhone(mContext, phoneNumber);
				}
			}else{
				// Remaining operate values prefix the saved area code onto numbers that are
				// neither mobile nor landline, then hand off to functionCallPhone so the call
				// method still follows operate.
				if(!TelephoneNumberUtil.checkMobilephone(phoneNumber) && !TelephoneNumberUtil.checkTelphoneNumber(phoneNumber)){
					final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
					String mSavedAreaCode = settings.getString("area_code", "");
					// An empty saved code cannot repair the number, so the user is asked to set
					// one and no call is placed.
					if(mSavedAreaCode.equals("")){
						showNotAreaCodeDialog(mContext);
					}else{
						final String s = mSavedAreaCode+phoneNumber;
						// should_show_set_area_code_dialog defaults to true; once the checkbox is
						// ticked it is false and the prefixed number is called without asking.
						final boolean mShouldShowDialog = settings.getBoolean("should_show_set_area_code_dialog", true);
						if(mShouldShowDialog){
							StringBuffer newPhoneSB = new StringBuffer();
							newPhoneSB.append("呼叫");
							newPhoneSB.append(s);
							final String newPhone = s;
							// Item 0 shows the call label plus the prefixed number and calls it;
							// item 1 opens area-code settings.
							final String[] arrays = new String[] {newPhoneSB.toString(), "更改城市区号"};

							LayoutInflater mInflater = LayoutInflater.from(mContext);
							LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.confirm_do_not_set_area_code_again, null);
							CheckBox mConfirmSetAreaCodeCheckBox = (CheckBox) layout.findViewById(R.id.ConfirmSetAreaCodeCheckBox);
							// The preference is written as soon as the box changes, even if the
							// user then leaves the dialog without picking an item.
							mConfirmSetAreaCodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					            @Override                
					            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					            	SharedPreferences.Editor editor = settings.edit();
									if(isChecked){
										editor.putBoolean("should_show_set_area_code_dialog", false);
									}else{
										editor.putBoolean("should_show_set_area_code_dialog", true);
									}
									editor.commit();
					            }            
					        });
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle("请选择");
							builder.setView(layout);
							builder.setItems(arrays, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									switch(which){
									case 0:
										// operate is captured from the enclosing call, so the
										// prefixed number keeps the original call method.
										functionCallPhone(mContext, newPhone, operate);
										break;
									case 1:
										// Only a logged-in user may open the area-code screen;
										// others get a toast and no call is placed.
										if(UserData.getInstance().isLogin()){
											Intent setDefaultAreaCodeIntent = new Intent(mContext, SetDefaultAreaCodeActivity.class);
											setDefaultAreaCodeIntent.putExtra("is_not_from_module_setting", true);
											// FLAG_ACTIVITY_CLEAR_TOP reuses an existing
											// SetDefaultAreaCodeActivity in the task, finishing
											// activities above it.
											setDefaultAreaCodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											mContext.startActivity(setDefaultAreaCodeIntent);
										}else{
											Toast.makeText(mContext, "未登录用户不能设置区号", Toast.LENGTH_SHORT).show();
										}
										break;
									}
								}
							});					
							AlertDialog alert = builder.create();
							alert.show();	
							
						}else{
							functionCallPhone(mContext, s, operate);
						}
					}
				}else{
					functionCallPhone(mContext, phoneNumber, operate);
				}
			}
		} else {
			// With no matching contact the number is used as given: FREE_CALL uses mode 1,
			// BACK_CALL mode 3, STRAIGHE_CALL picks by network type, and any other operate goes
			// through classifyTelephoneOrMobilephone.
			if(operate==Operate.FREE_CALL){
                call(mContext,phoneNumber,1,false);
			}else if(operate==Operate.STRAIGHE_CALL){
				int netWorkMode = NetUtil.getSelfNetworkType(mContext);
				// A network type other than 1, 2 or 3, or a call_mode other than the two tested,
				// leads to no call and no message.
				switch (netWorkMode){
				case 1:
		            call(mContext,phoneNumber,2,false);
					break;
				case 3:
					String mCallMode = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString("call_mode","Mode_CallBackDial");
					if ("Mode_DirectDial".equals(mCallMode)) {
				        call(mContext,phoneNumber,2,false);

					} else if ("Mode_CallBackDial".equals(mCallMode)) {
	                    call(mContext,phoneNumber,3,false);
					}
					break;
				case 2:
					call(mContext,phoneNumber,3,false);
					break;
				}
			}else if(operate==Operate.BACK_CALL){
				call(mContext,phoneNumber,3,false);
			}else{
				classifyTelephoneOrMobilephone(mContext, phoneNumber);
			}
			
		}
	}
	
	/**
	 * Maps operate to an IncallActivity mode: FREE_CALL gives 1, BACK_CALL 3, and any value other
	 * than STRAIGHE_CALL gives 2. STRAIGHE_CALL uses the network type: 1 gives 2, 2 gives 3, and 3
	 * follows call_mode (Mode_DirectDial 2, Mode_CallBackDial 3).
	 */
	public static void functionCallPhone(Context mContext, String phoneNumber, Operate operate){
		if(operate==Operate.FREE_CALL){
            call(mContext,phoneNumber,1,false);
		}else if(operate==Operate.STRAIGHE_CALL){
			int netWorkMode = NetUtil.getSelfNetworkType(mContext);
			switch (netWorkMode) {
			case 1:
	            call(mContext,phoneNumber,2,false);
				break;
			case 3:
				// Mode_AndroidDial is not tested here, so with that setting a type 3 network
				// places no call.
				String mCallMode = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString("call_mode","Mode_CallBackDial");
				if ("Mode_DirectDial".equals(mCallMode)) {
		            call(mContext,phoneNumber,2,false);

				} else if ("Mode_CallBackDial".equals(mCallMode)) {
					call(mContext,phoneNumber,3,false);
				}
				break;
			case 2:
				call(mContext,phoneNumber,3,false);
				break;
			}
		}else if(operate==Operate.BACK_CALL){
			call(mContext,phoneNumber,3,false);
		}else{
			call(mContext,phoneNumber,2,false);
		}
	}
	
	/**
	 * Types 1 and 3 use mode 1 with autoSwitch true, the only place that passes true to call();
	 * type 2 uses mode 3 without it. Under type 3 both tested call_mode values give the same call,
	 * while Mode_AndroidDial or another network type places none.
	 */
	public static void callFreePhone(Context mContext, String phoneNumber){
		int netWorkMode = NetUtil.getSelfNetworkType(mContext);
		switch (netWorkMode) {
		case 1:
            call(mContext,phoneNumber,1,true);
			break;
		case 3:
			String mCallMode = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString(
					"call_mode", "Mode_CallBackDial");
			if ("Mode_DirectDial".equals(mCallMode)) {
				 call(mContext,phoneNumber,1,true);

			} else if ("Mode_CallBackDial".equals(mCallMode)) {
				call(mContext,phoneNumber,1,true);
			}
			break;
		case 2:
			call(mContext,phoneNumber,3,false);
			break;
		}
	}
	

	
	/**
	 * 区分固定电话和手机号码
	 * 
	 * @param mContext
	 * @param phoneNumber
	 */
	public static void classifyTelephoneOrMobilephone(Context mContext, String phoneNumber) {

			// The 00 test comes first, so an international number goes to callTelephoneNumber even
			// if it also fits a mobile pattern; anything matching neither pattern goes to
			// showAddAreaCode.
			if (phoneNumber.startsWith("00")) {//呼叫国际号码
				callTelephoneNumber(mContext, phoneNumber);
			} else if(TelephoneNumberUtil.checkMobilephone(phoneNumber)){
				callMobilePhoneNumber(mContext, phoneNumber);
			}else if(TelephoneNumberUtil.checkTelphoneNumber(phoneNumber)){
                callTelephoneNumber(mContext,phoneNumber);
			}else {
				 showAddAreaCode(mContext, phoneNumber);
			}
	}
	
	/**
	 * 弹出是否加区号对话框
	 * @param mContext
	 * @param phoneNumber
	 */
	public static void showAddAreaCode(Context mContext, String phoneNumber) {
		// With a saved code, the number is called as is if it already validates as a landline,
		// else with the code prefixed if that validates, e.g. 0571 and 8765432 are tried as
		// 05718765432; if neither validates an invalid-number toast is shown.
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
		String mSavedAreaCode = settings.getString("area_code", "");
		if(mSavedAreaCode.equals("")){
			showNotAreaCodeDialog(mContext);
		}else{
			if(TelephoneNumberUtil.checkTelphoneNumber(phoneNumber)){
				callTelephoneNumber(mContext, phoneNumber);
			}else if(TelephoneNumberUtil.checkTelphoneNumber(mSavedAreaCode+phoneNumber)){
				String s = mSavedAreaCode+phoneNumber;
				final boolean mShouldShowDialog = settings.getBoolean("should_show_set_area_code_dialog", true);
				// The confirmation list appears until the user ticks the checkbox in
				// showAreaCodeDialog, after which the prefixed number is dialed directly.
				if(mShouldShowDialog){
					StringBuffer newPhoneSB = new StringBuffer();
					newPhoneSB.append("呼叫");
					newPhoneSB.append(s);
					showAreaCodeDialog(mContext, newPhoneSB.toString(), s);	
				}else{
					callTelephoneNumber(mContext, s);
				}
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.invalide_phone), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 拨打手机
	 * 
	 * @param mContext
	 * @param mobilephoneNumber
	 */
	public static void callMobilePhoneNumber(Context mContext, String mobilephoneNumber) {
		
		// Rechecks call_mode_controler and uses the system dialer when it is off, which matters
		// for callers such as the type 1 picker and the two-argument expenses dialog that do not
		// pass through callEntrance.
		final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
		final boolean isOpenYxPhone = settings.getBoolean("call_mode_controler", true);
		
		if(!isOpenYxPhone){
			toCallAndroidPhone(mContext,mobilephoneNumber);
		}else{
			String mCallMode = settings.getString("call_mode", "Mode_CallBackDial");
			// Types 1 and 2 ignore call_mode and use modes 2 and 3; type 3 follows it, with
			// Mode_AndroidDial using the system dialer. Any other network type does nothing here,
			// with no toast.
			int netWorkMode = NetUtil.getSelfNetworkType(mContext);
			switch (netWorkMode) {
	
			case 1:
                call(mContext,mobilephoneNumber,2,false);
				break;
			case 3:
	            if ("Mode_DirectDial".equals(mCallMode)) {
	            	
	                call(mContext,mobilephoneNumber,2,false);

				} else if ("Mode_CallBackDial".equals(mCallMode)) {
					call(mContext,mobilephoneNumber,3,false);

				} else if ("Mode_AndroidDial".equals(mCallMode)) {
					/**android 系统拨打*/
					toCallAndroidPhone(mContext,mobilephoneNumber);
				}
				break;
	
			case 2:
				call(mContext,mobilephoneNumber,3,false);
				break;
	
			}	
		}

	}

	/**
	 * 拨打固定电话
	 * 
	 * @param mContext
	 * @param telephoneNumber
	 */
	public static void callTelephoneNumber(Context mContext, String telephoneNumber) {

		// Same mode choice as callMobilePhoneNumber but without the call_mode_controler check, and
		// any network type other than 1, 2 or 3 shows the no-network toast.
		int netWorkMode = NetUtil.getSelfNetworkType(mContext);

		switch (netWorkMode) {

		case 1:
            call(mContext,telephoneNumber,2,false);
			break;

		case 3:
			String mCallMode = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString("call_mode","Mode_CallBackDial");
			if ("Mode_DirectDial".equals(mCallMode)) {
				call(mContext,telephoneNumber,2,false);

			} else if ("Mode_CallBackDial".equals(mCallMode)) {
				call(mContext,telephoneNumber,3,false);
			} else if ("Mode_AndroidDial".equals(mCallMode)) {
				CallPrepareUtil.toCallAndroidPhone(mContext,telephoneNumber);
			}
			break;

		case 2:
			call(mContext,telephoneNumber,3,false);
			break;
		default:
			Toast.makeText(mContext, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	public static void showSysCallPhone(final Context context,final String phoneNumber){
		
		// Both service numbers are dialed through the system at once; any other number first gets
		// a confirmation built from string resources, whose negative button dials.
		if(phoneNumber.equals("8000") || phoneNumber.equals("4008723588")){
			toCallAndroidPhone(context, phoneNumber);
			return ;
		}
		
		new AlertDialog.Builder(context)
		.setMessage(R.string.setting_network_tip)
		.setNegativeButton(R.string.pf_progressbar_recover_button_done,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				CallPrepareUtil.toCallAndroidPhone(context, phoneNumber);
				dialog.dismiss();
			}
		})
		.setPositiveButton(R.string.pf_progressbar_recover_button_cancel, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
			
		}).create().show();
	}
	
	


	/**
	 * Every call not made through the platform dialer ends here; FLAG_ACTIVITY_NEW_TASK lets a
	 * non-activity Context start IncallActivity, and the extras carry the mode, the autoSwitch
	 * flag and the number chosen by the caller.
	 */
	public static void call(Context mContext, String phoneNumber, int callMode, boolean autoSwitch) {

		Intent it = new Intent(mContext, IncallActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("callMode", callMode);
		it.putExtra("autoSwitch", autoSwitch);
		it.putExtra("phone_number", phoneNumber);
		mContext.startActivity(it);

	}
	
	/**
	 * newPhoneSB is the label for the first item and newPhone the number it dials; the dialog
	 * matches the inline one in isManyPhoneNumber, except item 0 goes to callTelephoneNumber
	 * rather than functionCallPhone.
	 */
	public static void showAreaCodeDialog(final Context mContext, String newPhoneSB, final String newPhone){
		
		final String[] arrays = new String[] {newPhoneSB, "更改城市区号"};

	    final SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", 0);
	    LayoutInflater mInflater = LayoutInflater.from(mContext);
	    
		LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.confirm_do_not_set_area_code_again, null);

		CheckBox mConfirmSetAreaCodeCheckBox = (CheckBox) layout.findViewById(R.id.ConfirmSetAreaCodeCheckBox);
		mConfirmSetAreaCodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override                
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	SharedPreferences.Editor editor = settings.edit();
				if(isChecked){
					editor.putBoolean("should_show_set_area_code_dialog", false);
				}else{
					editor.putBoolean("should_show_set_area_code_dialog", true);
				}
				editor.commit();
            }            
        });
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("请选择");
		builder.setView(layout);
		builder.setItems(arrays, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
						callTelephoneNumber(mContext, newPhone);
					break;
				case 1:
					if(UserData.getInstance().isLogin()){
						Intent setDefaultAreaCodeIntent = new Intent(mContext, SetDefaultAreaCodeActivity.class);
						setDefaultAreaCodeIntent.putExtra("is_not_from_module_setting", true);
						setDefaultAreaCodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(setDefaultAreaCodeIntent);
					}else{
						Toast.makeText(mContext, "未登录用户不能设置区号", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});					
		AlertDialog alert = builder.create();
		alert.show();	 
	}
	
	/**
	 * The confirm text sits on the negative button and opens area-code settings; unlike item 1 of
	 * the area-code lists, no login check is made on this path.
	 */
	private static void showNotAreaCodeDialog(final Context mContext){
		//显示未设置区号对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("您呼叫的固话没有区号，是否设置区号?").setNegativeButton(
					mContext.getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							jumpToSetAreaCodeActivity(mContext);
						}
					}).setPositiveButton(mContext.getString(R.string.btn_no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		
	}
	
	/**
	 * Builds the same intent as the change-area-code items, with is_not_from_module_setting set
	 * true and FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private static void jumpToSetAreaCodeActivity(Context mContext) {
		Intent setDefaultAreaCodeIntent = new Intent(mContext, SetDefaultAreaCodeActivity.class);
		setDefaultAreaCodeIntent.putExtra("is_not_from_module_setting", true);
		setDefaultAreaCodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(setDefaultAreaCodeIntent);
	}
}
