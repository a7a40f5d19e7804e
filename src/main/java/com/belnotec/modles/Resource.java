/*
 * Shared static state and helpers: server base URLs, in-memory contact and call-log lists,
 * preference keys, and menu and call codes. getBoCast builds a signed update-check request. When
 * the reply's result is 0, it saves fields from the reply into the PrefsFileAboutBB preferences
 * and into the static RupdateUrl, updatemsg and LASTVERSION fields. getSomeClientInfo reads two
 * ids back from that same preferences file. OtherOperating saves a contact, then updates call
 * records with either TEMPPHONE or the contact name. phoneSubFooter11 strips dashes from a number
 * and keeps its last 11 characters.
 */
package com.belnotec.modles;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactManager;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;
import com.gl.softphone.KeyEncrypt;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 常量类，存储一些常量数据
 */
public class Resource {
	public static final String TAG = "Resource";
	
	/**
	 * Read once when the class loads; Integer.parseInt throws if the SDK string is not a plain
	 * number.
	 */
	public static int SDKVERSION = Integer.parseInt(Build.VERSION.SDK); //系統的版本

	public static final String PV = "android";//平台

	/**
	 * These base URLs are static but not final, so any code can reassign them at runtime.
	 * getBoCast reads SYSTEM_NOTICE_MODULE_TEST_URL each time it is called.
	 */
	public static String URL = "http://im.service.example:8887/"; // 服务器路径
	public static String HTTP_REGISTER_RUL = "http://auto.partner.example:8081/";
	public static String HTTP_MEMORY_UTL = "http://www.service.example/api/pay?";

	/** 系统消息模块地址 */
	public static String SYSTEM_NOTICE_MODULE_TEST_URL = "http://m.service.example";

	/** 联系人模块地址： */
	public static String CONTACT_MODULE_TEST_URL = "http://commbook.voip.example:9098/";
	public static String GET_IP_URL = "http://www.service.example/api/cip";
	public static String CONTACT_MODULE_TEST_URL_SKIP = "http://wap.service.example/voip_commbook/";

	public static final String ACTIVITY = "activity", T9ACTIVITY = "t9activity";

	/**
	 * Mutable lists held for the life of the process and shared by every class that touches them.
	 * ArrayList is not synchronized, so access from several threads needs outside coordination.
	 */
	public static ArrayList<ContactItem> CONTACTLIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> YX_CONTACTLIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> ACTIVITY_CONTACTLIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> ACTIVITY_YX_CONTACTLIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> ACTIVITY_FILTER_CONTACTLIST = new ArrayList<ContactItem>();	
	public static ArrayList<ContactItem> SEARCH_LIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> SEARCH_YX_LIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> CONTACTIONFOLIST = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> ACTIVITY_YX_USER = new ArrayList<ContactItem>();
	public static ArrayList<ContactItem> ACTIVITY_USER = new ArrayList<ContactItem>();
	//通讯录CallLog列表
	public static ArrayList<CallRecordItem> CALL_LOG_LIST = new ArrayList<CallRecordItem>();
	//CallLog信息列表
	public static ArrayList<CallRecordItem> CALL_LOG_INFO_LIST=new ArrayList<CallRecordItem>();
	/**
	 * Same value as CONTACT_ID below, the standard Android row id column name.
	 */
	public static final String ID = "_id";
	public static final String PREFS_KEY_MSG_ID = "msgId";
	public static final String PREFS_KEY_CONFIG_ID = "cfgId";

	/**
	 * getBoCast overwrites this with the version name from ConfigPorperties before it builds the
	 * request.
	 */
	public static String V = "1.0.0";

	public static final String ISYXUSER = "isYxUser";

	public static String ACTIVITY_GAMECENTER_URL = "http://api.voip.example/mobile/game";
	public static String CONTACT = "CONTACT";
	/**
	 * Set by getBoCast: empty when the request returns nothing, null when a result-0 reply lacks
	 * downloadUrl, otherwise the reply's value.
	 */
	public static String RupdateUrl = "";
	public static String updatemsg = "";
	public static String LASTVERSION = "";
	/**
	 * Read by OtherOperating: when it is non-empty and differs from the contact's phone, it is
	 * used in place of the contact name as the call-record value.
	 */
	public static String TEMPPHONE = "";
	public static String TEMPCONTACTID = "";
	/**
	 * OtherOperating inserts when WhichOnclick is 1 and updates the name for any other value, so
	 * these two constants fit that argument.
	 */
	public static int INSERTCONTACT = 1;
	public static int UPDATECONTACT = 0;
	public static ArrayList<String> voipServerList = new ArrayList<String>();
	public static String AUTO_REG_MARK = "a";
	public static final String CONTACT_ID = "_id";

	public static final String A_NAME = "name";
	public static final String A_PHONE = "phone";
	public static final String A_WHICH = "which";
	public static final String A_BEGING = "beging";
	public static final String A_STATUS = "status";
	public static final String INDEX = "index";
	public static final String ITEM_ID = "id";
	public static final String ITEM_CALLSTATUS = "callstatus";
	public static final String ITEM_TEXT = "text";
	public static final String ITEM_INFO_TEXT = "infotext";
	public static final String ITEM_DATELENGTH = "duration";
	public static final String CONTACT_KEY = "YOUR_CONTACT_KEY";//加密秘钥

	/**menu command*/
	public static final int MENU_EDIT = 2;
	public static final int MENU_DELETE = 3;
	public static final int MENU_CREATE_NEW = 4;
	public static final int MENU_ALL_DELETE_CALLOG = 7;
	public static final int MENU_DEL_RECORD = 9;

	/********callrecord type********/
	public static final int CALL_STATE_OUT = 1;
	public static final int CALL_STATE_IN = 2;
	
	//option call type
	public static final int CALL_TYPE_FREE = 1;
	/**
	 * Codes 1 to 3 match the CallRecordItem.call_type comment (free, direct, callback); 5 is an
	 * extra kind beyond that comment.
	 */
	public static final int CALL_TYPE_DIRECT = 2;
	public static final int CALL_TYPE_BACK = 3;
	public static final int CALL_TYPE_BD = 5;
	

	/**
	 * Values for CallRecordItem.accept; -1 is also that class's constructor default.
	 */
	public static final int CALL_ACCEPT_NONE = -1;
	public static final int CALL_ACCEPT_REFUSE = 0;
	public static final int CALL_ACCEPT_ALLOW = 1;
	
	
	/*********help information**********/
	
	public static final String HELP_NAME = "在线客服";
	public static final String HELP_NUMBER = "4001234567";
	public static final String YX_HELP_NUMBER = "8000";
	public static final String HELP_SIGN = "若您在使用中需要帮助,请联系我!";
	public static final String HELP_CENTER_URL = "http://m.service.example/index.php?help/index/product/yx";
	
	public static final String ADD_CURRENT_CONTACT = "添加到已有联系人";
	public static final String CREATE_CONTACT = "新建联系人";
	
	/***********Case Operation***********/
	
	public static final int CASE_ONE = 111;
	public static final int CASE_TWO = 222;
	public static final int CASE_THEE = 333;
	public static final int CASE_FOUR = 444;
	public static final int CASE_OTTFFS = 42798;
	
	/*****************Action*****************/
	public static String INVITE_FRIEND = "1";
	public static String FXCODE_FRIEND = "2";
	public static String DELETE_CONTACT = "3";


	/**
	 * 检查版本更新，并保存更新信息
	 * */
	public static void getBoCast(Context context) {
		CustomLog.v(TAG, "Entering Resource.getBoCast(Context context)...");
		
		String inviete_id = ConfigPorperties.getInstance().getInviete();
		
		V = ConfigPorperties.getInstance().getVersionName();
		// A null IMEI becomes empty, so neither the URL nor the signature contains the text null.
		String deviceId = Util.getIMEI(context);
		if(deviceId == null)
			deviceId = "";

		StringBuilder httpUrl = new StringBuilder();

		// Each value is added as a /key/value path segment. The signature is what pub_Md5Encrypt
		// returns for the invite id followed by the device id.
		httpUrl.append(SYSTEM_NOTICE_MODULE_TEST_URL)
		.append("/index.php?update/index/version/").append(V)
		.append("/os/").append(PV)
		.append("/invite/").append(inviete_id)
		.append("/imei/").append(deviceId)
		.append("/sign/").append(KeyEncrypt.getInstance().pub_Md5Encrypt(inviete_id + deviceId))
		.append("/package/").append(context.getPackageName())
		;
		
		// The Wi-Fi state is passed through to HttpTools. A null reply is treated as no update and
		// clears RupdateUrl below.
		JSONObject jObj = HttpTools.doGetMethod(context, httpUrl.toString(), NetUtil.isWifi(context));
		CustomLog.v(TAG, "test update version,jObj:" + ((jObj != null) ? jObj:"null"));
		if (jObj != null) {
			try {
				// getInt throws if result is missing; control then jumps to the catch and skips
				// commit, so no preference changes are saved.
				int gresult = jObj.getInt("result");
				
				SharedPreferences prefs=context.getSharedPreferences("PrefsFileAboutBB",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=prefs.edit();
				
				// Only result 0 writes anything; any other code reaches commit with no pending
				// edits.
				switch (gresult) {
				case 0:
					if (jObj.has("fileName")) {
						String sfileName = jObj.getString("fileName");
						if (sfileName.length()>0)
							editor.putString("fileName", sfileName);
					}

					if (jObj.has("downloadUrl")) {
						String sRupdateUrl = jObj.getString("downloadUrl");
						// The preferences keep downloadUrl only when it is longer than one
						// character, but the static field takes any value. For example, a
						// one-character URL reaches RupdateUrl but not the preferences.
						if (sRupdateUrl != null && sRupdateUrl.length() > 1)
							editor.putString("downloadUrl", sRupdateUrl);
						RupdateUrl = sRupdateUrl;
					}
					else
						RupdateUrl = null;
					// msg is kept only in memory and is never written to the preferences.
					if (jObj.has("msg"))
						updatemsg = jObj.getString("msg");

					// Same rule as downloadUrl: the preference needs a length over one, while the
					// static field takes any value.
					if (jObj.has("lastVersion")) {
						String sLASTVERSION = jObj.getString("lastVersion");
						if (sLASTVERSION != null && sLASTVERSION.length() > 1)
							editor.putString("lastVersion", sLASTVERSION);
						LASTVERSION = sLASTVERSION;
					}
					
					if (jObj.has("updateMsg")) {
						String sUpdateMsg = jObj.getString("updateMsg");
						
						if (sUpdateMsg != null && sUpdateMsg.length() > 1)
							editor.putString("updateMsg", sUpdateMsg);
					}				
					break;

				default:
					break;
				}

				// Commit runs after the switch and inside the try. A JSON exception thrown earlier
				// therefore discards all pending edits, while static fields already set keep their
				// new values.
				editor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// No reply sets the URL to empty, which differs from the null set when a reply lacks
			// downloadUrl.
			RupdateUrl = "";
		}
	}


	/** 根据传入的全名(phone) 取后 11 位数字字符并 替换掉 - */
	public static String phoneSubFooter11(String phone){
		// Null input returns null. Dashes are removed before the length check. Example:
		// 0086-12345678901 becomes 008612345678901, 15 characters, so only the last 11,
		// 12345678901, are kept; results of 11 characters or fewer are returned whole.
		String tempphone= null ;

		if(phone!=null ){
			tempphone = phone.replace("-", "") ; //去掉 - 符号
			if(tempphone.length()>11){
				tempphone = tempphone.substring(tempphone.length()-11) ; //取得后十一位数字
			}
		}

		return tempphone;

	}
	
	/**
	 * Saves the contact first, then passes either TEMPPHONE or the contact name, together with the
	 * contact's phone, to DBmgt.updateCallRecordUserName. A null contactItem does nothing.
	 */
	public static void OtherOperating(Context context,ContactItem contactItem,int WhichOnclick) {
		if (contactItem != null ) {
			// 新建或更新联系人
			if (WhichOnclick == 1) 
				ContactManager.insertContact(contactItem);
			else 
				ContactManager.updateContactName(contactItem);
			
			// 更新通讯录明细
			String number;
			
			// Example: TEMPPHONE 123 with contact phone 456 picks 123; an empty TEMPPHONE, or one
			// equal to the contact's phone, picks the contact name instead.
			if(Resource.TEMPPHONE!=null && !"".equals(Resource.TEMPPHONE) &&!Resource.TEMPPHONE.equals(contactItem.mContactPhoneNumber))  
				number = Resource.TEMPPHONE ;
			else 
				number = contactItem.mContactName ;
			
			DBmgt dbmgt= DBmgt.getInstance() ;
			
			dbmgt.updateCallRecordUserName(number, contactItem.mContactPhoneNumber) ;
			
		}
	}
	
	
	/**
	 * Reads the config id into index 0 and the message id into index 1 from the preferences file
	 * that getBoCast writes; each defaults to the string 0 when absent.
	 */
	public static String[] getSomeClientInfo(Context context) 
	{
		String[] str = new String[2];
		SharedPreferences prefs = context.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		str[0] = prefs.getString(Resource.PREFS_KEY_CONFIG_ID,"0");
		str[1] = prefs.getString(Resource.PREFS_KEY_MSG_ID,"0");
		
		return str;
	}

}
