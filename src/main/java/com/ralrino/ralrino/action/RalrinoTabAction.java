/*
 * Builds and drives the tab bar of a TabActivity, loading its tabs in the background and showing a
 * failure tab with retry when loading fails. The constructor registers a broadcast receiver and
 * lazily creates shared static maps and a downloader in CConstants. Callers must then call
 * initView, which inflates pTabHost, before setView, because every later step uses that host.
 * setView shows a placeholder tab, purges old cache and starts a worker thread that calls
 * getMenuList with ppHandler. The handler replies with 11 to build three fixed category tabs, with
 * -11 to show the failure tab, or with -1 to retry setView.
 */
package com.ralrino.ralrino.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.newImpl.apkDownload;
import com.ralrino.ralrino.views.RalrinoTab2Activity;
import com.ralrino.util.CDateTime;
import com.ralrino.util.MD5;
import com.ralrino.util.image.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 二级页面
 */
public class RalrinoTabAction {


	/**
	 * Stays null until initView runs; ppHandler drops every message while it is null.
	 */
	public TabHost pTabHost;
	private TabActivity context;
	private CCommon common = new CCommon();


	private LinearLayout tabimage;
	private LinearLayout ttLayout;


	private int currentpage=1;
	private DBAccesser _dbAccesser;
	private ActionDB_Service actionDB_Service;

	/**
	 * Set to 1 once the category tabs are built, after which ppHandler ignores all messages,
	 * retries included; a -11 failure sets it back to 0.
	 */
	private int isSetView_Havedo=0;
	/**
	 * 处理各种Msg
	 */
	private Handler ppHandler = new Handler() {
		// The Handler is created during construction, so messages sent from worker threads are
		// handled on the constructing thread's looper, where touching views is expected.
		public void handleMessage(Message msg) {

			if(pTabHost==null)return;
			if(isSetView_Havedo==1)return;

			switch (msg.what) {
				// Success reply: builds the category tabs and latches isSetView_Havedo so later
				// replies cannot rebuild them.
				case 11:

					setView2("service");
					isSetView_Havedo = 1;
					break;

				// Posted by the retry click on the failure tab; reruns the whole load from the
				// placeholder stage.
				case -1:
					setView();
					break;

				case -11:
					// arg1 carries the service error code as text, for example 101001, which
					// getTabView maps to the busy message.
					setViewFail("fail", new StringBuilder(String.valueOf(msg.arg1)).toString());
					isSetView_Havedo = 0 ;
					break;
				default:
					break;
			}
		}
	};

	// 接收下一页信息
	BroadcastReceiver mybReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// "moretotab" jumps to the second tab (index 1); "gone" hides the loading image.
			if (action.equals("com.ralrino.sample.appshop.moretotab")) {
				pTabHost.setCurrentTab(1);
			} else if (action.equals("com.ralrino.sample.appshop.gone")) {
				tabimage.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 构造函数
	 */
	public RalrinoTabAction(TabActivity context) {
		this.context = context;
		common.getAppsHashMap(context);
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("com.ralrino.sample.appshop.moretotab");
		inFilter.addAction("com.ralrino.sample.appshop.gone");
		// Both broadcast actions are registered here; getMybReceiver exposes this same receiver
		// object.
		context.registerReceiver(this.mybReceiver, inFilter);// 注册接收器

		// 数据库
		_dbAccesser = new DBAccesser(context);
		// 图片加载器
		if(imageLoader==null)
			imageLoader = new ImageLoader(context);
		// 引入map
		actionDB_Service = new ActionDB_Service(context, null);
		// Each shared static map is created only if absent, so later instances reuse the data
		// earlier ones stored.
		if(CConstants.imageSR_Logo==null)
			CConstants.imageSR_Logo = new HashMap<>();
		if(CConstants.imageSR_uxBannerLogo==null)
			CConstants.imageSR_uxBannerLogo = new HashMap<>();
		if(CConstants.imageSR_bigImg==null)
			CConstants.imageSR_bigImg = new HashMap<>();//引入map
		if(CConstants.imageSR_tabLogo==null)
			CConstants.imageSR_tabLogo = new HashMap<>();
		if(CConstants.imageSR_recomLogo==null)
			CConstants.imageSR_recomLogo = new HashMap<>();
		if(CConstants.mMulThread==null)
			CConstants.mMulThread = new apkDownload(context,3);
		if(CConstants.mTimestampMap==null)
			CConstants.mTimestampMap = new HashMap<>();
		if(CConstants.ListTimeTaskBeanActive==null)
			CConstants.ListTimeTaskBeanActive = new HashMap<>();


	}

	public BroadcastReceiver getMybReceiver() {
		return mybReceiver;
	}

	/**
	 * 加载主界面 base layout
	 */
	public View initView() {
		// Inflated by resource name; setView, setView2 and setViewFail all read pTabHost, so this
		// must run first.
		pTabHost = (TabHost) common.getViewWithLayout(context, "ralrino_10_3_tabhost");
		return pTabHost;
	}

	public void setView() {

		// Both views are looked up inside pTabHost, so initView must already have inflated it.
		ttLayout 			=(LinearLayout) common.getViewWithID(context,"ralrino_10_2_TabTipLayout", pTabHost);
		tabimage 			=(LinearLayout) common.getViewWithID(context,"ralrino_10_2_TabImage", pTabHost);



		// The cached background image is stored under the MD5 of a fixed name in the image
		// directory.
		File file = new File(common.getDirectoryImg(), MD5.getMD5("imageindex.jpg"));
		if(file.exists()){
			Bitmap bm = null;
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first pass decodes only the bounds, reading the width and height without
				// allocating pixels.
				o.inJustDecodeBounds = true;
				FileInputStream in = new FileInputStream(file);
				BitmapFactory.decodeStream(in, null, o);
				in.close();

				int REQUIRED_SIZE = 250;
				int width_tmp = o.outWidth;
				int height_tmp = o.outHeight;
				int scale = 1;//显示的大小，即将宽高缩小这么多
				// Halves both sides while both halves stay at least 250; for example 1200x800
				// becomes 600x400 with scale 2, then stops because 400/2 = 200 < 250.
				while (true) {
					// 如果某向邉大于REQUIRED_SIZE则反复除2
					if (width_tmp / 2 < REQUIRED_SIZE|| height_tmp / 2 < REQUIRED_SIZE)
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				BitmapFactory.Options o2 = new BitmapFactory.Options();
				// The second pass decodes at 1/scale of the original size, here a power of two.
				o2.inSampleSize = scale;
				FileInputStream in2 = new FileInputStream(file);
				bm = BitmapFactory.decodeStream(in2, null, o2);
				in2.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// bm stays null if the decode failed or an IOException occurred, leaving the
			// background unchanged.
			if(bm!=null){
				ttLayout.setBackgroundDrawable(new BitmapDrawable(bm));
			}

		}

		// Shows a single placeholder tab; "start" leaves the widget text unchanged and adds no
		// error message or click handler.
		setViewFail("start", "0");


			//清除数据库和缓存

		try {
			//根据时间查询出来那些数据
			String nowdate = CDateTime.convertDateToString(CDateTime.overDay(CDateTime.getCurrentTimeString(), -2), "yyyy-MM-dd HH:mm:ss");
			_dbAccesser.deleteCache(nowdate);
			common.removeCache(common.getDirectoryImg(), MD5.getMD5("111"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 发送广告信息
		tabimage.setVisibility(View.VISIBLE);

		common.print("@hzy", "ssss---0---" + System.currentTimeMillis());

		// The query runs on its own thread to keep it off the handler thread; its result returns
		// as a message to ppHandler, which triggers setView2 or setViewFail.
		ppHandler.postDelayed(new Runnable(){
			public void run() {
				tabimage.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						// Requests page currentpage (1) for menu "90", the same key as the first
						// category tab.
						actionDB_Service.getMenuList(currentpage, "90" ,_dbAccesser, ppHandler);
					}
				}.start();
			}
		}, 10);

		//开启查询升级支持：
		getUserOpenByALM();
	}

	/**
	 * 每过15分钟,检测用户是否开通了功能
	 */
	private void getUserOpenByALM() {
		String ACTION_ELITOR_CLOCK = "com.ralrino.gameSDK.action.ELITOR_CLOCK";//闹铃action
		Intent intent = new Intent(ACTION_ELITOR_CLOCK);
		Bundle bund = new Bundle();
		bund.putString("packname", common.getThisAppPackageName(context));
		intent.putExtras(bund);
		// The same action, request code 0 and flags give the same PendingIntent, so cancel
		// followed by setRepeating keeps one schedule: it fires now and then every 900000 ms,
		// which is 15 minutes.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 900000L, pi);
	}

	/**
	 * 动态生成的menulist 从数据库里取...
	 */
	HashMap<String, String> tabmap;
	private void setView2(String fromIsDb) {

		// A LinkedHashMap keeps insertion order, so the loop index i lines up with keys 90, 91 and
		// 92 and their icons.
		tabmap=new LinkedHashMap<String,String>();
		tabmap.put("90", "推荐");
		tabmap.put("91", "网游");
		tabmap.put("92", "休闲");



		if(tabmap.size() > 0){

			Set<String> set = tabmap.keySet();
			Iterator<String> itab = set.iterator();
			try {
				pTabHost.clearAllTabs();
				String tabId;
				for (int i = 0; i < tabmap.size(); i++) {
					// The iterator has exactly tabmap.size() entries, so the "tab1" fallback is
					// not reached with this map.
					if (itab.hasNext())
						tabId = itab.next();
					else
						tabId = "tab1";
					common.print("@hzy","tabId="+tabId+"  "+tabmap.get(tabId));
					// The tab tag is the index as text ("0", "1", "2"), which onTabChanged
					// receives.
					TabHost.TabSpec pTabSpec = pTabHost.newTabSpec(new StringBuilder(String.valueOf(i)).toString());
					RelativeLayout pTabWidget = (RelativeLayout) common.getViewWithLayout(context, "ralrino_10_3_tab_widget");
					pTabWidget.setBackgroundDrawable(context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_3_tab_bg")));
					pTabWidget.setClickable(false);

					ImageView pTabWidgetImg = (ImageView) common.getViewWithID(context, "ralrino_10_tab_widget_img", pTabWidget);
					TextView pTabWidgetText = (TextView) common.getViewWithID(context, "ralrino_10_tab_widget_text", pTabWidget);



					Drawable dd1 = null;
					Drawable dd2 = null;
					// Icons are chosen by position; for an index above 2, dd1 and dd2 stay null.
					if(i == 0){
						dd1 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_recommend_nor"));
						dd2 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_recommend_sel"));
					}else if(i == 1){
						dd1 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_onlinegame_nor"));
						dd2 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_onlinegame_sel"));
					}else if(i == 2){
						dd1 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_arder_nor"));
						dd2 = context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_arder_sel"));
					}

					StateListDrawable stDraw = common.getSelectorSelect(dd1,dd2);
					pTabWidgetImg.setBackgroundDrawable(stDraw);

					pTabWidgetText.setText(tabmap.get(tabId));
					pTabWidgetText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);//显示在徽标中间
					((ViewGroup.MarginLayoutParams) pTabWidgetText.getLayoutParams()).topMargin = 3;

					pTabSpec.setIndicator(pTabWidget);
					// The indicator view is tagged with the tab's display name.
					pTabWidget.setTag(tabmap.get(tabId));
					// 设置内容
					intentSetting(pTabSpec, tabId, tabmap.get(tabId) , i);
				}
				pTabHost.setCurrentTab(0);

				// Highlights the first tab's text and hides the separator line of the last tab, so
				// no line follows the final tab.
				RelativeLayout  rlstart = (RelativeLayout) pTabHost.getTabWidget().getChildAt(0);
				TextView pTabWidgetTextstart = (TextView) common.getViewWithID(context, "ralrino_10_tab_widget_text", rlstart);
				pTabWidgetTextstart.setTextColor(0xffeaeaea);

				RelativeLayout rllast = (RelativeLayout) pTabHost.getTabWidget().getChildAt(tabmap.size()-1);
				View v = common.getViewWithID(context, "ralrino_10_tab_line", rllast);
				v.setVisibility(View.GONE);

				pTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabid) {
						Integer.valueOf(tabid);
						common.print("@hzy","ssss---ddd--1-" + System.currentTimeMillis());
					}
				});



			} catch (Exception e) {
				// Any exception while building the tabs is only logged, which can leave the host
				// with only some of its tabs.
				e.printStackTrace();
			}
		}
		System.out.print("@hzy"+"@@@@@@@@@@@@@"+"time1="+System.currentTimeMillis());
	}


	/**
	 * instance content
	 */
	private void intentSetting(TabHost.TabSpec pTabSpec,String tabid,String tabname,int i) {
		// Each tab hosts its own RalrinoTab2Activity; the first tab gets menutype "home", the
		// others "list", with the menu id and name from tabmap.
		Intent ii = new Intent(context, RalrinoTab2Activity.class);

		Bundle bund = new Bundle();

		if(i == 0){
			bund.putString("menutype", "home");
		}else{
			bund.putString("menutype", "list");
		}
		bund.putString("menuid", tabid);
		bund.putString("menuname", tabname);
		bund.putInt("menuorderno",0);

		ii.putExtras(bund);

		pTabSpec.setContent(ii);
		pTabHost.addTab(pTabSpec);
	}

	/**
	 * 设置失败标签页
	 */
	private void setViewFail(String fromTagIsSucc,String CallServiceErrTag) {
		// Clearing first means the placeholder or failure tab replaces whatever tabs were shown.
		pTabHost.clearAllTabs();
		final TabHost.TabSpec pTabSpec = pTabHost.newTabSpec("0000");
		LinearLayout pTabWidget = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_tab_widget");

		TextView pTabWidgetText = (TextView) common.getViewWithID(context, "ralrino_10_tab_widget_text", pTabWidget);
		if(!fromTagIsSucc.equals("start")){
			pTabWidgetText.setText("加载失败");
		}

		pTabSpec.setIndicator(pTabWidget);
		// 页面layout
		ResponseAD ad = new ResponseAD();
		ad.setMenuName("");
		// The content view is built once here; the factory returns that same instance.
		final LinearLayout _pTabContent = getTabView(ad, 0, fromTagIsSucc ,pTabWidget,"", CallServiceErrTag);
		pTabSpec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return _pTabContent;
			}
		});
		pTabHost.addTab(pTabSpec);
		pTabHost.setCurrentTab(0);
		tabimage.setVisibility(View.GONE);
	}

	/**
	 * 标签页 layout 展示页面   fromTagIsSucc:是否加载成功
	 */
	private LinearLayout getTabView(ResponseAD ad, int i, String fromTagIsSucc, LinearLayout pTabWidget, String fromTagIsDB, String CallServiceErrTag) {

		// Only index 0 with "fail" gets error text and a click handler; in every other case the
		// inflated layout is returned unchanged.
		LinearLayout pTabContent = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_tab_content");

		// 第0个标签页
		if (i == 0) {
			if(fromTagIsSucc.equals("fail")){ ////显示失败信息

				//显示为失败页面:
				final TextView nodata =(TextView)common.getViewWithID(context,"ralrino_10_nodata", pTabContent);
				nodata.setVisibility(View.VISIBLE);

				//如果网络未链接
				if(common.checkNetworkInfo(context).equals("_NO_NETWORK")){
					nodata.setText("\n\n网络未连接"+"\n\n点击屏幕尝试设置网络连接");

					pTabContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// API levels above 10 open the general settings screen; older ones
							// open the wireless settings.
							if (Build.VERSION.SDK_INT > 10 ) {
								context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
							} else {
								context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}
					});

				}else{
					String nextTabNodata_middle="";
					// Codes 101001 and 201001 both show the server-busy text; any other code shows
					// the generic slow-loading text.
					if(CallServiceErrTag.equals("101001")){
						nextTabNodata_middle ="\n\n服务器网络繁忙,请稍后再试";
					}else if(CallServiceErrTag.equals("201001")){
						nextTabNodata_middle ="\n\n服务器网络繁忙,请稍后再试";
					}else {
						nextTabNodata_middle="\n\n当前加载不给力,请稍后再试";
					}
					nodata.setText(nextTabNodata_middle+"\n\n点击屏幕尝试重新获取数据");
					// 点击后重新加载页面
					pTabContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							tabimage.setVisibility(View.VISIBLE);

							new Thread(){
								public void run(){

									// Posts -1 so that setView runs on the handler's thread;
									// because -11 reset isSetView_Havedo to 0, this retry is not
									// ignored.
									Message msg = Message.obtain(ppHandler);
									msg.what = -1;
									msg.sendToTarget();
								}
							}.start();
						}
					});
				}
			}
		}

		return pTabContent;
	}

	/**
	 * 异步加载图片
	 */
	private ImageLoader imageLoader;


}
