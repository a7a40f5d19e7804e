/*
 * Wraps the WeChat open SDK for the app as a lazily created singleton bound to the application
 * context. checkSupportWX checks whether WeChat is installed and supports the API, and if not
 * shows a yes/no prompt whose positive button opens the WeChat download page. getWeiXinApi returns
 * a registered API object for sending requests, or null when WeChat is absent or registration
 * fails.
 */
package com.belnotec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belnotec.MainApplocation;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinApi {
	private Context context;

	public static String WX_APPID = "YOUR_WX_APP_ID";
	public static WeiXinApi ur = null;

	public static WeiXinApi getInstance(){
		if(ur == null){
			ur = new WeiXinApi();	
		}
		return ur;
	}
	
	private WeiXinApi(){
		this.context = MainApplocation.getInstance().getApplicationContext();
		WXAPIFactory.createWXAPI(context, WX_APPID, true);							
	}

	/**
	 * Returns false right away when either check fails; the dialog is only shown and the method
	 * does not wait for the user's answer. The caller's context builds the dialog and starts the
	 * browser intent, so it must be able to show windows.
	 */
	@SuppressWarnings("deprecation")
	public boolean checkSupportWX(final Context context){
		boolean result = true;
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APPID);
		boolean isWXAppInstalled = api.isWXAppInstalled();
		boolean isWXAppSupportAPI = api.isWXAppSupportAPI();
		
		if(!isWXAppInstalled || !isWXAppSupportAPI){
			result = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("您未安装最新版微信,是否现在就下载更新呢?");
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/m"));
					context.startActivity(i);
				}
			});
			builder .create().show();
		}
		return result;
	}
	
	/**
	 * Builds a fresh API object from the application context on each call; null means WeChat is
	 * not installed or registerApp with the app id returned false.
	 */
	public IWXAPI getWeiXinApi(){
		IWXAPI api = null;
		api = WXAPIFactory.createWXAPI(context, WX_APPID);
		if(api.isWXAppInstalled()){
			if(!api.registerApp(WX_APPID)){
				api = null;
			}
		}else{
			api = null;
		}
		return api;
	}

}
