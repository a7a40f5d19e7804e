package com.ralrino.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  应用程序工具类
 */
public class SysUtil {
	
	private static String username="0";//用户名
	private static String m="0";//密码
	private static String appid="0";//应用ID
	private static String channelid="";//渠道id
	public static final String PREFS_REF_NAME="userLogin"; //用户信息
	
	/**
	 * 保存用户名、应用ID、渠道ID和密码
	 * @param:context Context
	 * @param:username	顾客名
	 * @param:appid		应用Id
	 * @param:channelid	渠道id
	 * @param:m 			密码
	 * @return void
	 */
	public static void save(Context context,String username,String appid,String channelid,String m) {
		SharedPreferences sp=context.getSharedPreferences(PREFS_REF_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor=sp.edit();
		editor.putString("username", username);
		editor.putString("m", m);
		editor.putString("appid", appid);
		editor.putString("channelid", channelid);
		editor.commit();
		
		SysUtil.username=username;
		SysUtil.appid=appid;
		SysUtil.channelid = channelid;
		SysUtil.m=m;
	}
	
	/**
	 * 获取顾客Id
	 * @param:context Context
	 * @return username 顾客Id
	 */
	public static String getUsername(Context context) {
		if("0".equals(username)) {
			init(context);
		}
		
		return username;
	}
	
	/**
	 * 获取顾客Password
	 * @param:context Context
	 * @return m 顾客密码
	 */
	public static String getM(Context context) {
		if("0".equals(m)) {
			init(context);
		}
		
		return m;
	}
	
	/**
	 * 获取应用ID
	 * @param:context Context
	 * @return appid 应用Id
	 */
	public static String getAppid(Context context) {
		if("0".equals(appid)) {
			init(context);
		}
		return appid;
	}
	
	/**
	 * 获取渠道ID
	 * @param:context Context
	 * @return channelid 渠道Id
	 */
	public static String getChannelid(Context context){
		if("".equals(channelid)){
			init(context);
		}
		return channelid;
	}
	
	/**
	 * 顾客登录记录取值
	 * @param:context Context
	 * @return void 
	 */
	private static void init(Context context) {
		SharedPreferences sp=context.getSharedPreferences(PREFS_REF_NAME, Context.MODE_PRIVATE);
		
		username = sp.getString("username", "0");
		m = sp.getString("m", "0");
		appid = sp.getString("appid", "0");
		channelid = sp.getString("channelid", "");
	}
}
