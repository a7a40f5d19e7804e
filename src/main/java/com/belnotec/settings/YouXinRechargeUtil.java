/*
 * Supplies the list of recharge amount options. requestGameRechargeList fetches the option list
 * from the server and stores its raw JSON text in UserData. resolveLocalData parses that stored
 * text into YouXinSelectItem objects sorted by show_order, and getDataFromLocal falls back to six
 * built-in options when nothing usable is stored. The network method blocks, so callers run it off
 * the main thread; it signals new data only through the "com.belnotec.game_recharge" broadcast,
 * after which readers call getDataFromLocal again.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;

import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.modles.YouXinSelectItem;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouXinRechargeUtil {
	
	/**
	 * Never returns null: both a null from resolveLocalData (parse failure or empty array) and an
	 * empty list fall through to the six defaults below, each with a money_number but no id or
	 * index set.
	 */
	public static ArrayList<YouXinSelectItem> getDataFromLocal(Context mContext){
		ArrayList<YouXinSelectItem> returnData=resolveLocalData();
		if (returnData == null) {
			returnData=new ArrayList<YouXinSelectItem>();
		}
		//本地没有数据时使用默认的充值选项
		if (returnData.size()==0) {
			YouXinSelectItem temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 30 U币";
			temp_msg.money_number="30";
			returnData.add(temp_msg);
			
			temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 50 U币";
			temp_msg.money_number="50";
			returnData.add(temp_msg);
			
			temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 100 U币";
			temp_msg.money_number="100";
			returnData.add(temp_msg);
			
			temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 200 U币";
			temp_msg.money_number="200";
			returnData.add(temp_msg);
			
			temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 300 U币";
			temp_msg.money_number="300";
			returnData.add(temp_msg);
			
			temp_msg=new YouXinSelectItem();
			temp_msg.money_text="充值 500 U币";
			temp_msg.money_number="500";
			returnData.add(temp_msg);	
		}
		return returnData;
	}
	
	/**
	 * Returns null when the stored text is an empty array or cannot be parsed, otherwise a
	 * non-empty list sorted by index.
	 */
	public static ArrayList<YouXinSelectItem> resolveLocalData(){
		ArrayList<YouXinSelectItem> msg_list = null;
		//JSON
		try {
			JSONArray mJsonArry = new JSONArray(UserData.getInstance().getGameRechargeList());
			int len = mJsonArry.length();
			// The list is created only for a non-empty array, so "[]" yields null rather than an
			// empty list.
			if (len > 0) {
				msg_list = new ArrayList<YouXinSelectItem>();
			}
			for (int i = 0; i < len; i++) {
				YouXinSelectItem temp_msg=new YouXinSelectItem();
				JSONObject mJsonObject2 = mJsonArry.getJSONObject(i);
				if (mJsonObject2 != null) {
					//json may not have all these properties
					if (mJsonObject2.has("id")) {
						temp_msg.id = mJsonObject2.getInt("id");
					}
					
					if (mJsonObject2.has("show_order")) {
						temp_msg.index = mJsonObject2.getInt("show_order");
					}
					
					if (mJsonObject2.has("money")) {
						temp_msg.money_number = mJsonObject2.getString("money");
					}
					
					if (mJsonObject2.has("desc")) {
						temp_msg.money_text = mJsonObject2.getString("desc");
					}
					
					//add msg info to list
					msg_list.add(temp_msg);	
				}
			}
			
			if (msg_list != null) {
				//sort by show_order
				Collections.sort(msg_list, new Comparator() {  
					  
			        public int compare(Object arg0, Object arg1) {  
			        	YouXinSelectItem msg0 = (YouXinSelectItem) arg0;  
			        	YouXinSelectItem msg1 = (YouXinSelectItem) arg1;  
			    
			            return msg0.index-msg1.index;  
			        }  
			    });  
				
			}
			
		} catch (Exception e) {
			// Any exception, for example a non-numeric show_order that getInt cannot convert,
			// discards the partly built list.
			msg_list=null;
		}
		return msg_list;
	}
	
	public static void requestGameRechargeList(Context mContext){
		StringBuilder httpUrl = new StringBuilder();
		// A stored server address takes precedence over Resource.URL; the endpoint name is
		// appended directly after whichever prefix is chosen.
		if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
			httpUrl.append(UserData.getInstance().getIpAndHttpServer());
		} else {
			httpUrl.append(Resource.URL);
		}
		String sn = Util.setSn();
		ConfigPorperties porp = ConfigPorperties.getInstance();
		// pv=平台 | v=版本号 | securityver=安全版本
		String version = porp.getVersionName();
		httpUrl.append("u_recharge_config?sn=").append(sn).append("&pv=")
		.append("android").append("&v=").append(version).append("&securityver=").append(1);
		// The sign is computed over the whole URL built so far and appended last, so any parameter
		// added after this point would not be covered by it.
		String param = Util.getSign(httpUrl.toString());
		httpUrl.append("&sign=").append(param);
			
		
		String url = httpUrl.toString();
		JSONObject json = HttpTools.doGetMethod(mContext, url,
				NetUtil.isWifi(mContext));
		
		if (json != null) {
			try {
				int result = json.getInt("result");
				switch (result) {
				// Only result 0 with a "list" field changes anything: the raw list text is stored,
				// persisted, and then broadcast so open screens re-read it. Other results and a
				// null response leave the stored list as it was.
				case 0:
					if (json.has("list")) {
						UserData.getInstance().setGameRechargeList(json.getString("list"));
						UserData.getInstance().saveUserInfo();
						mContext.sendBroadcast(new Intent("com.belnotec.game_recharge")); 
					}
					break;
					
				default:
					break;
				}			
				
			} catch (JSONException e) {
				e .printStackTrace();
			}
				
		
		}
	
	}
}
