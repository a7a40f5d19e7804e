/*
 * Serves as the SDK entry point through one lazily created shared instance. init stores the user,
 * app and channel identifiers and creates a shared downloader, start opens the ad wall's tab
 * activity, and addBanner builds a banner grid inside a layout the caller supplies.
 */
package com.ralrino.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralrino.banner.action.RalrinoGridviewAction;
import com.ralrino.common.CConstants;
import com.ralrino.common.download.newImpl.apkDownload;
import com.ralrino.ralrino.views.RalrinoTabActivity;
import com.ralrino.util.SysUtil;

/**
 * SDK入口类
 */
public class RalriNoSDK {

	private static RalriNoSDK mInstance;

	private RalriNoSDK() {

	}

	public static RalriNoSDK getInstance() {

		if(mInstance == null){
			mInstance = new RalriNoSDK();
		}

		return mInstance;
	}

	/**
	 * 初始化SDK
	 * @param context
	 * @param userName 用户名
	 * @param appId 应用ID
	 * @param channelid 渠道ID
	 */
	public void init(Context context, String userName, String appId, String channelid){

		// An empty value in any of the three identifiers returns at once, so neither the
		// downloader nor the saved identifiers are set up.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelid)){

			return;
		}

		// The downloader lives in CConstants and is created only by the first init that passes the
		// check; later calls keep that one.
		if(CConstants.mMulThread == null){

			CConstants.mMulThread = new apkDownload(context,3);
		}

		//保存传入的userName,appId,channelid
		SysUtil.save(context, userName, appId, channelid, "2");
	}

	/**
	 * 启动广告墙
	 * @param context
	 */
	public void start(Activity context){

		if(context != null){

			Intent intent = new Intent();
			intent.setClass(context, RalrinoTabActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 添加Banner
	 * @param context
	 * @param layout Banner父视图，开发者可以根据自己需要定义布局为此布局动态添加banner视图
	 */
	public void addBanner(Activity context,ViewGroup layout){

		if(context == null || layout == null){

			return;
		}

		// The constructor does all the work of inflating and filling the banner, so the object
		// need not be kept.
		new RalrinoGridviewAction(context,layout);
	}
}
