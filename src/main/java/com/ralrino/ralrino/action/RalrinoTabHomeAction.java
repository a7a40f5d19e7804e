/*
 * Builds one home tab of an ad and app list screen and keeps it updated. The constructor registers
 * a download-progress receiver. initView then creates the root layout and the load-more footer,
 * and must run before setView because the handler paths use those views. setView loads the first
 * page from the database service on a worker thread. The result comes back through ppHandler,
 * which stores it in bean or bean_loadmore and rebuilds the banner carousel, the two shortcut
 * tiles and the list, or appends a page. Carousel timers are kept in the shared
 * CConstants.ListTimeTaskBeanActive map, and every rebuild or banner touch stops the matching
 * timers before new ones start.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.common.download.bean.TimeTaskLBBean;
import com.ralrino.common.download.impl.TimeTaskLB;
import com.ralrino.ralrino.comp.adapter.RalrinoRecomBannerGalleryBaseAdapter;
import com.ralrino.ralrino.comp.adapter.RalrinoTabBaseAdapter_2;
import com.ralrino.ralrino.comp.adapter.RalrinoViewPageAdapter;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.ralrino.views.RalrinoActActivity;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RalrinoTabHomeAction {
	private Activity context;
	private CCommon common = new CCommon();
	
	/**
	 * Both beans are written only by ppHandler from msg.obj: a message with what 55 goes to
	 * bean_loadmore, and any other message with a non-null obj replaces bean.
	 */
	private CBean bean;//数据接口bean
	private CBean bean_loadmore;//数据接口bean（加载更多的时候使用）
	private DBAccesser _dbAccesser;
	
	/**
	 * loadMoreData sets this to 0 and setLoadMoreData sets it back to 1, so scrolling can start
	 * only one page request at a time.
	 */
	private int isLoadMore = 1;//1:可以加载更多 0:不可以加载更多
	/**
	 * Total number of items the server reports. It stays 1000 until the stored adlist_num_datasize
	 * preference or a load-more response overwrites it, and it is compared with getSize to decide
	 * whether the footer and further loading remain.
	 */
	private int datasize = 1000;
	/**
	 * Page number passed to getADListMore. ppHandler overwrites it from msg.arg2 whenever arg2 is
	 * non-zero, and it resets to 1 when the stored total is read on a database rebuild.
	 */
	private int currentpage = 1;
	/**
	 * Running count of items shown: the first page's size, plus the size of each load-more batch.
	 */
	private int getSize = 0;
	/**
	 * Written by onScroll and compared with the adapter count to detect the end of the list.
	 */
	private int visibleLastIndex = 0;
	
	private RalrinoTabBaseAdapter_2 gridViewBaseAdapter;
	private ListView gridViewlist;
	private LinearLayout pTabContent;
	private TextView nodata;
	
	private LinearLayout loadmore_button_layout;
	private ProgressBar loadmore_button_bar;
	private Button loadmore_button;
	
	private ImageLoader imageLoader;
	private ActionDB_Service actionDB_Service;
	private String menuid;
	private SharedPreferences sp;
	
	/**
	 * Reads the last saved banner image count (default 1) and registers the receiver before any
	 * view exists. onReceive returns early until gridViewlist has been set. menuname and
	 * menuorderno are not kept.
	 */
	public RalrinoTabHomeAction(Activity context, String menuid, String menuname, int menuorderno){
		this.context = context;
		this.menuid = menuid;
		_dbAccesser = new DBAccesser(context);
		imageLoader = new ImageLoader(context);//异步加载图片类
		sp = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
		// Only the starting value; setRecomAndList recomputes imagenum from the banner data and
		// saves it back under the same key.
		imagenum = sp.getInt("imagenum", 1);
		//广播注册
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");
		// Registered on the Activity, so every broadcast with this action reaches
		// MyBroadcastReciver for as long as the registration lasts.
		context.registerReceiver(myBroadcastReciver, intentFilter);
		
		actionDB_Service = new ActionDB_Service(context, null);
		mmHandler = new MMHandler(context, _dbAccesser);
	}
	
	/**
	 * Returns the root view for the caller to attach. The nodata label and the footer views
	 * created here are used later by the handler-driven methods, which would fail on null fields
	 * if this had not run.
	 */
	public View initView(){
		common.print("@dev", menuid + "ssss---1--1-" + System.currentTimeMillis());
		
		pTabContent = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_tab_content");
		nodata = (TextView) common.getViewWithID(context, "ralrino_10_nodata", pTabContent);
		// The loading text is set but kept hidden; setViewFailSingle shows this label and replaces
		// its text on failure.
		nodata.setText("正在加载数据. . .");
		nodata.setVisibility(View.GONE);
		
		// The footer is created once here and then added or removed as the list footer by
		// setRecomAndList and setLoadMoreData.
		loadmore_button_layout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_loadmore_button_layout");
		loadmore_button_bar = (ProgressBar) common.getViewWithID(context, "ralrino_10_loadmore_button_bar", loadmore_button_layout);
		loadmore_button = (Button) common.getViewWithID(context, "ralrino_10_loadmore_button", loadmore_button_layout);
		loadmore_button.setText("点击此处查看更多");
		loadmore_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return pTabContent;
	}
	/**
	 * Waits 10 ms and then queries the database on a new thread with request code 44. The service
	 * gets ppHandler, so its result is handled on the thread whose Looper that Handler was bound
	 * to, the one that built this object.
	 */
	public void setView(){
		ppHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(){
					public void run() {
						actionDB_Service.getADListFromDB(44, bean, menuid, _dbAccesser, ppHandler);
					};
				}.start();
			}
		}, 10);
	}
	/**
	 * Example: what 444 goes to the int overload and only restarts the carousel timer, what 4444
	 * goes there and changes nothing, and what 44 passes "db" to the full rebuild.
	 */
	private void updateViewData(String fromTag, int what){
		if(what == 4444 || what == 444){
			setRecomAndList(what);
		}else{
			setRecomAndList(fromTag);
		}
	}
	
	/**
	 * Pages built by setRecom2; the carousel timer's view size is taken from its length.
	 */
	private List<View> list;
	/**
	 * Re-arms the existing carousel timer with the last interval and stores the new id in
	 * taskBean, which setRecom and setRecom2 fill on the same worker run that creates taskLB.
	 */
	private void setRecomAndList(int what){
		if(what == 444){
			if(taskLB != null){
				String id = taskLB.setTimer(taskBean, taskLB_time);
				taskBean.setmTimerId(id);
			}
		}
	}
	
	/**
	 * Carousel timer state: taskBean, taskLB and taskLB_time are assigned on the worker threads
	 * started by setRecom and setRecom2.
	 */
	private RalrinoViewPageAdapter adapter;
	private TimeTaskLBBean taskBean;
	private TimeTaskLB taskLB;
	private int taskLB_time;
	/**
	 * Full rebuild from bean, in this order: read the stored total, stop this tab's old timers,
	 * pick the banner style, build the banner, the shortcut tiles and the divider, then attach
	 * them as list headers and fill the list.
	 */
	private void setRecomAndList(String fromTagIsDB){
		nodata.setVisibility(View.GONE);
		
		if(fromTagIsDB.equals("db")){
			SharedPreferences sp = context.getSharedPreferences("adlist_num", Context.MODE_APPEND);
			// The total is stored as a string; an empty or missing value leaves datasize
			// unchanged, and a non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			String allnum = sp.getString("adlist_num_datasize", "");
			if(allnum != null && !allnum.equals("")){
				datasize = Integer.valueOf(allnum);
				currentpage = 1;
			}
		}
		
		// Stops every active carousel timer whose menu id equals this tab's, so a timer from an
		// earlier build does not keep driving views that have been replaced. The timer ids are
		// collected first and removed as map keys after the loop, so the map is not changed while
		// its entries are being iterated.
		if(CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()){
			List<String> timeidList = new ArrayList<String>();
			for(Map.Entry<String, TimeTaskLBBean> entry : CConstants.ListTimeTaskBeanActive.entrySet()){
				TimeTaskLBBean loBean = entry.getValue();
				if(loBean != null){
					if(null != loBean.getmTimeTaskLB()){
						String _menuid = loBean.getmMenuid();
						if(CCheckForm.isExistString(_menuid) && _menuid.equals(menuid)){
							loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
							timeidList.add(loBean.getmTimerId());
						}
					}
				}
			}
			if(timeidList != null && timeidList.size() > 0){
				for(String string : timeidList){
					CConstants.ListTimeTaskBeanActive.remove(string);
				}
			}
		}
		
		// imagenum is reset to 1 and then taken from the first banner's recomImagenum when that
		// value is present, with anything below 1 raised to 1. Example: "2" gives 2 and the
		// ViewPager branch, "0" gives 1 and the gallery branch, and a missing value gives 1. A
		// non-numeric value throws.
		List<ResponseAD> recomBannerList = bean.getAdRecomListBanner();
		imagenum = 1;
		if(recomBannerList != null && recomBannerList.size() != 0){
			String numString = recomBannerList.get(0).getRecomImagenum();
			if(CCheckForm.isExistString(numString)){
				imagenum = Integer.parseInt(numString);
				if(imagenum < 1) imagenum = 1;
			}
		}
		// Saved so the constructor of a later instance starts with the same count.
		this.sp.edit().putInt("imagenum", imagenum).commit();
		
		RelativeLayout recomAllLayout = null;
		if(imagenum == 1){
			recomAllLayout = (RelativeLayout) common.getViewWithLayout(context, "ralrino_10_tab_content_recom_banner_layout");
			RelativeLayout recomAllLayout_layout2 = (RelativeLayout) common.getViewWithID(context, "ralrino_10_tab_content_recom_all_layout", recomAllLayout);
			RalrinoGallery v4Gallery = (RalrinoGallery) common.getViewWithID(context, "ralrino_10_tab_content_recom_GuidePages", recomAllLayout);
			ViewGroup v4Group2 = (ViewGroup) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewGroup", recomAllLayout);
			// Empties the indicator group so repeated rebuilds do not keep children from earlier
			// runs.
			v4Group2.removeAllViews();
	
			if(recomBannerList != null && recomBannerList.size() > 0){
				recomAllLayout_layout2.setVisibility(View.VISIBLE);
				String recomTime = recomBannerList.get(0).getRecomtime();//banner轮转时间
				setRecom("recom_banner", v4Gallery, v4Group2, 
						recomBannerList, 
						1, 
						menuid, 
						recomTime);//推荐（广告）
			}else{
				recomAllLayout_layout2.setVisibility(View.GONE);
			}
		}else{
			viewpageLayout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_viewpage_banner_layout");
			RelativeLayout recomAllLayout_layout = (RelativeLayout) common.getViewWithID(context, "ralrino_10_tab_content_recom_all_layout", viewpageLayout);
			ViewPager viewPager = (ViewPager) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewPage", viewpageLayout);
			// This height is temporary; setRecom2 replaces the pager's params with RelativeLayout
			// params based on 180.
			int px2dip_height = common.px2dip_height(context, 175);
			viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, px2dip_height));
			ViewGroup v4Group = (ViewGroup) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewGroup", viewpageLayout);
			v4Group.removeAllViews();
			if(recomBannerList != null && recomBannerList.size() > 0){
				recomAllLayout_layout.setVisibility(View.VISIBLE);
				String recomTime = recomBannerList.get(0).getRecomtime();//banner轮转时间
				// setRecom2 reads the interval again from the first item, so recomTime is not
				// passed on.
				setRecom2(viewPager, recomBannerList, v4Group);
			}else{
				recomAllLayout_layout.setVisibility(View.GONE);
			}
		}
		
		LinearLayout top_recom = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_homepage_lunbo");
		// Removing before adding keeps the banner from being attached twice to the same container.
		if(imagenum == 1){
			top_recom.removeView(recomAllLayout);
			top_recom.addView(recomAllLayout);//添加轮播图
		}else{
			top_recom.removeView(viewpageLayout);
			top_recom.addView(viewpageLayout);//添加轮播图
		}
		
		
		// The click is chosen by the view's tag, which the tile loop sets to the tile's label
		// text. The first label opens an activity with fromView "28". The second opens another
		// with fromView "27" and clicktype "303". Either way a click report is then sent on a
		// worker thread, with click type 302 or 303 and menu id "90". A tag matching neither label
		// opens nothing but still sends a report without a click type.
		View.OnClickListener skip_click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = (String) v.getTag();
				if(name.equals("活动奖励专区")){
					Intent intent = new Intent(context, RalrinoActActivity.class);
					Bundle extras = new Bundle();// 跳转传参
					extras.putString("fromView", "28");// 跳转来源
					intent.putExtras(extras);
					context.startActivity(intent);
				}else if(name.equals("今日美女推荐")){
					Intent intent = new Intent(context, Ralrino30ViewActivity.class);
					Bundle extras = new Bundle();// 跳转传参
					extras.putString("fromView", "27");// 跳转来源
					extras.putString("clicktype", "303");
					intent.putExtras(extras);
					context.startActivity(intent);
				}
				new Thread(){
					public void run() {
						List<RequestAD> questList = new ArrayList<RequestAD>();
						RequestAD reqAD = new RequestAD();
						
						if(name.equals("活动奖励专区")){
							reqAD.setClicktype("302");
						}else if(name.equals("今日美女推荐")){
							reqAD.setClicktype("303");
						}
						reqAD.setClickstatus("0");
						reqAD.setMenuid("90");
						questList.add(reqAD);
						common.sendClickAD(context, questList);
					};
				}.start();
			}
		};
		
		LinearLayout skip_layout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_homepage_2linear");
		// Exactly two tiles are built. The first has a right margin of 2 and the second a left
		// margin of 2, giving a gap of 4 between them, and weight 1 splits the row width evenly.
		for(int i=0;i<2;i++){
			LinearLayout skip = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_skip");
			LinearLayout skip_back = (LinearLayout) common.getViewWithID(context, "ralrino_10_skip_back", skip);
			ImageView skip_img = (ImageView) common.getViewWithID(context, "ralrino_10_skip_img", skip);
			TextView skip_text = (TextView) common.getViewWithID(context, "ralrino_10_skip_text", skip);
			
			skip_layout.addView(skip);
			
			// Sizing comes after addView, so the tile's params are the ones it holds as a child of
			// the LinearLayout, which the cast to LinearLayout.LayoutParams below relies on.
			skip.getLayoutParams().width = common.px2dip_width(context,240);
			skip.getLayoutParams().height = common.px2dip_width(context, 74);
			
			
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) skip_back.getLayoutParams();
			String img_;
			String text_;
			if(i==0){
				img_ = "ralrino_10_skip_1";
				text_ = "活动奖励专区";
				lp.leftMargin = 0;
				lp.rightMargin = 2;
			}else{
				img_ = "ralrino_10_skip_2";
				text_ = "今日美女推荐";
				lp.rightMargin = 0;
				lp.leftMargin = 2;
			}
			lp.topMargin = 2;
			lp.bottomMargin = 2;
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)skip.getLayoutParams();
			lp2.weight=1;
			
			skip_img.setImageDrawable(context.getResources().getDrawable(common.getResidWithDrawable(context, img_)));
			skip_text.setText(text_);
			
			skip_back.setTag(text_);
			// Both the icon and the background are looked up by the same resource name, one as a
			// drawable and one as an anim resource.
			skip_back.setBackgroundDrawable(context.getResources().getDrawable(common.getResidWithAnim(context, img_)));
			skip_back.setOnClickListener(skip_click);
		}
		skip_layout.requestLayout();
		
		View line = common.getViewWithLayout(context, "ralrino_10_homepage_line");
		// The divider becomes a list header, so it gets AbsListView params with a height of 1.
		line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 1));
		
		gridViewlist = (ListView)common.getViewWithID(context, "listview", pTabContent);
		
		// Headers are added before setAdapter below; on older platform versions ListView rejects
		// addHeaderView after an adapter is set.
		gridViewlist.addHeaderView(top_recom);//轮播图
		gridViewlist.addHeaderView(skip_layout);
		gridViewlist.addHeaderView(line);
		gridViewlist.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// The adapter and scroll listener are set only when the first page has items; an empty
		// page leaves the list with headers only and nodata stays hidden.
		List<ResponseAD> mResponseADList = bean.getAdList();
		if(mResponseADList != null && mResponseADList.size()>0){
			getSize = mResponseADList.size();
			gridViewBaseAdapter = new RalrinoTabBaseAdapter_2(context, mResponseADList, imageLoader);
			
			gridViewlist.removeFooterView(loadmore_button_layout);
			// Example: with 20 items and datasize 1000 the footer is added; with datasize 20 it is
			// left off. The removal first keeps the footer from being added twice.
			if(getSize < datasize){
				gridViewlist.addFooterView(loadmore_button_layout);
			}
			gridViewlist.setAdapter(gridViewBaseAdapter);
			// Alpha 0, so the list is transparent over the white content background.
			gridViewlist.setBackgroundColor(0x00FFFFFF);
			gridViewlist.setDividerHeight(0);
			pTabContent.setBackgroundColor(Color.WHITE);
			
			//-----listview滑动事件
			MyScrollListener scoll = new MyScrollListener();
			gridViewlist.setOnScrollListener(scoll);
		}
		
		context.sendBroadcast(new Intent("com.ralrino.sample.appshop.gone"));
	}
	
	private LinearLayout viewpageLayout;//viewpage父容器
	private int imagenum = 1;//普通轮播图中图片的个数
	/**
	 * Gallery carousel used when imagenum is 1. The touch listener stops this tab's timers and
	 * returns false, so the gallery still receives the gesture. After 200 ms a worker builds the
	 * timer bean and starts the timer.
	 */
	private void setRecom(final String fromTag, final RalrinoGallery v4Gallery, final ViewGroup v4Group, final List<ResponseAD> recomList, final int nums, final String menuid, final String recomTime){
		int size_int = 0;
		final List<View> pageViews = new ArrayList<View>();
		// Example: imagenum 2 with one banner becomes 1; this value is later passed to the
		// TimeTaskLB constructor.
		if(imagenum > recomList.size()){
			imagenum = recomList.size();
		}
		
		RalrinoRecomBannerGalleryBaseAdapter galleryBaseAdapter = new RalrinoRecomBannerGalleryBaseAdapter(context, recomList, v4Gallery);
		v4Gallery.setAdapter(galleryBaseAdapter);
		RalrinoRecomBannerGalleryBaseAdapter.ItemClickEvent itemClickEvent = galleryBaseAdapter.new ItemClickEvent();
		v4Gallery.setOnItemClickListener(itemClickEvent);
		v4Gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Unlike the pager's listener, this one stops only timers whose menu id matches
				// this tab's, and only when both ids are non-empty.
				if(CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()){
					List<String> timeidList = new ArrayList<String>();
					for(Map.Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()){
						TimeTaskLBBean loBean = ent.getValue();
						if(loBean != null){
							if(null != loBean.getmTimeTaskLB()){
								String _menuid = loBean.getmMenuid();
								if(CCheckForm.isExistString(_menuid) && CCheckForm.isExistString(menuid) && _menuid.equals(menuid)){
									loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
									timeidList.add(loBean.getmTimerId());
								}
							}
						}
					}
					if(timeidList != null && timeidList.size() > 0){
						for(String string : timeidList){
							CConstants.ListTimeTaskBeanActive.remove(string);
						}
					}
				}
				return false;
			}
		});
		CApplication.ralrinoPoint(context, common, recomList.size(), v4Gallery, v4Group);
		
		if(size_int == 1){
			v4Group.setVisibility(View.GONE);
		}else{
			// The interval is recomTime parsed as an int, or 2000 when it is empty. setTimer
			// returns the id stored in taskBean, which killTimer and the 444 path use later.
			ppHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(){
						public void run() {
							taskBean = new TimeTaskLBBean();
							taskBean.setmActivity(context);
							taskBean.setmMenuid(menuid);
							if(fromTag.equals("recom_banner")){
								taskBean.setmGallery(v4Gallery);
								taskBean.setmViewSize(recomList.size());
							}else{
								taskBean.setmViewSize(pageViews.size());
							}
							taskBean.setmCurrentPage(0);
							taskBean.setmHandler(ppHandler);
							
							if(CCheckForm.isExistString(recomTime)){
								taskLB_time = Integer.parseInt(recomTime);
							}else{
								taskLB_time = 2000;
							}
							taskBean.setmTime(taskLB_time);
							
							taskLB = new TimeTaskLB(context, menuid, imagenum);
							taskBean.setmTimeTaskLB(taskLB);
							String id = taskLB.setTimer(taskBean, taskLB_time);
							taskBean.setmTimerId(id);
						};
					}.start();
	
				}
			}, 200);
		}
	}
	
	/**
	 * ViewPager carousel used when imagenum is above 1; each page shows two banners side by side.
	 * Example: 4 banners with imagenum 2 take the first branch, i = 0 fills items 0 and 1 and i =
	 * 2 fills 2 and 3, giving 2 pages. 5 banners take the second branch: the loop stops at i = 4
	 * because the bound is 4, and a last page shows item 4 alone with its second image hidden,
	 * giving 3 pages.
	 */
	private void setRecom2(final ViewPager viewPager, final List<ResponseAD> recomBannerList, final ViewGroup v4Group){
		int size_int = 0;
		
		list = new ArrayList<View>();
		if((recomBannerList.size() % imagenum) == 0){
			// each page holds two images, so the index advances twice per page
			for(int i=0;i<recomBannerList.size()-1;i++){
				View view = null;
				view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");

				ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
				ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);
				
				setImage(iv1, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				i++;
				setImage(iv2, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				// Only this branch gives the second image a left margin, from px2dip_width(12).
				ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) iv2.getLayoutParams();
				lp3.leftMargin = common.px2dip_width(context, 12);
				
				list.add(view);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv1.getLayoutParams();
				lp.height = common.px2dip_height(context, 176);
				lp.weight = 1;
				
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)iv2.getLayoutParams();
				lp2.height = common.px2dip_height(context, 176);
				lp2.weight = 1;
			}
		}else{
			for(int i=0;i<recomBannerList.size()-1;i++){
				View view = null;
				view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");

				ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
				ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);
				
				setImage(iv1, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				i++;
				setImage(iv2, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				list.add(view);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv1.getLayoutParams();
				lp.height = common.px2dip_height(context, 176);
				lp.weight = 1;
				
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)iv2.getLayoutParams();
				lp2.height = common.px2dip_height(context, 176);
				lp2.weight = 1;
			}
			
			View view = null;
			view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");

			ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
			ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);
			
			setImage(iv1, recomBannerList.get(recomBannerList.size()-1).getAppicon(), recomBannerList.get(recomBannerList.size()-1));
			iv2.setVisibility(View.GONE);
			list.add(view);
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv1.getLayoutParams();
			lp.height = common.px2dip_height(context, 176);
			lp.weight = 1;
			
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)iv2.getLayoutParams();
			lp2.height = common.px2dip_height(context, 176);
			lp2.weight = 1;
		}
		
		
		
		// Overrides the LinearLayout params the caller set, so the pager's parent is treated as a
		// RelativeLayout with a height of px2dip_height(180).
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, common.px2dip_height(context, 180)));
		adapter = new RalrinoViewPageAdapter(context, list, recomBannerList);
		viewPager.setAdapter(adapter);
		
		// Stops every active timer, whatever its menu, and then clears the whole shared map, so
		// touching this pager also stops other tabs' carousels.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()){
					for(Map.Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()){
						TimeTaskLBBean loBean = ent.getValue();
						if(loBean != null){
							if(null != loBean.getmTimeTaskLB()){
								loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
							}
						}
					}
					CConstants.ListTimeTaskBeanActive.clear();
				}
				return false;
			}
		});
		
		// Same timer setup as the gallery path, except the view size is the number of pages and
		// the interval comes from the first banner's recomtime, or 2000 when empty.
		ppHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(){
					public void run() {
						taskBean = new TimeTaskLBBean();
						taskBean.setmActivity(context);
						taskBean.setmMenuid(menuid);
						
						taskBean.setmViewPager(viewPager);
						taskBean.setmViewSize(list.size());
						
						taskBean.setmCurrentPage(0);
						taskBean.setmHandler(ppHandler);
						
						if(CCheckForm.isExistString(recomBannerList.get(0).getRecomtime())){
							taskLB_time = Integer.parseInt(recomBannerList.get(0).getRecomtime());
						}else{
							taskLB_time = 2000;
						}
						taskBean.setmTime(taskLB_time);
						
						taskLB = new TimeTaskLB(context, menuid, imagenum);
						taskBean.setmTimeTaskLB(taskLB);
						String id = taskLB.setTimer(taskBean, taskLB_time);
						taskBean.setmTimerId(id);
					};
				}.start();

			}
		}, 200);
		
		
		// Indicator count is the banner count divided by imagenum, rounded up. Example: 5 banners
		// with imagenum 2 give 2 + 1 = 3, and 4 give 2. With a single banner no indicator is
		// drawn.
		if(recomBannerList != null && recomBannerList.size() > 1){
			if(recomBannerList.size() % imagenum == 0){
				size_int = recomBannerList.size() / imagenum;
			}else{
				size_int = recomBannerList.size() / imagenum + 1;
			}
			
			CApplication.ralrinoPoint(context, common, size_int, viewPager, v4Group);
		}
	}
	
	/**
	 * The URL is stored as the view's tag before the image is requested. A click does nothing when
	 * ad is null. Otherwise adclicktype "1" opens the detail screen with code 301, "3" opens a
	 * screen with fromView "25" and the app link, "5" opens it with fromView "24" and the menu id,
	 * and any other type navigates nowhere.
	 */
	private void setImage(ImageView iView, final String downUrl, final ResponseAD ad) {
		iView.setTag(downUrl);//加载数据请求的WEB地址
		imageLoader.displayImage(downUrl, iView, "Icon_recomLogo");
		
		iView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ad != null){
					if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("1")){
						common.gotoADDetail(context, ad, "301");//点击推荐，跳转详情
					}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("3")){
						Intent i = new Intent(context, Ralrino30ViewActivity.class);
						Bundle bund = new Bundle();// 创建Bundle对象，并封装
						bund.putString("fromView", "25");// 跳转来源
						bund.putString("keywords", ad.getAppname());
						bund.putString("p_recomid", ad.getP_recomid());
						bund.putString("applink", ad.getApplink());
						bund.putString("keyid", ad.getKeyid());
						i.putExtras(bund);
						context.startActivity(i);
					}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("5")){
						Intent i = new Intent(context, Ralrino30ViewActivity.class);
						Bundle bund = new Bundle();// 创建Bundle对象，并封装
						bund.putString("fromView", "24");// 跳转来源
						bund.putString("keywords", ad.getAppname());
						bund.putString("p_recomid", ad.getP_recomid());
						bund.putString("menuid", ad.getMenuId());
						bund.putString("keyid", ad.getKeyid());
						i.putExtras(bund);
						context.startActivity(i);
					}
					
					// The report always uses click type 301. Its status is "111" when setupstatus
					// is 3 and "0" otherwise, and p_recomid is added only for click types 3 and 5.
					new Thread() {
						public void run() {
							List<RequestAD> questList = new ArrayList<RequestAD>();
							RequestAD reqAD = new RequestAD();
							reqAD.setClicktype("301");
							if (ad.getSetupstatus() == 3) {
								reqAD.setClickstatus("111");
							} else {
								reqAD.setClickstatus("0");
							}
							reqAD.setReqid(ad.getReqid());
							reqAD.setAdid(ad.getAdid());
							reqAD.setMenuid(ad.getMenuId());
							reqAD.setKeyid(ad.getKeyid());
							
							if("3".equals(ad.getAdclicktype())){
								reqAD.setP_recomid(ad.getP_recomid());
								reqAD.setKeyid(ad.getKeyid());
							}else if("5".equals(ad.getAdclicktype())){
								reqAD.setP_recomid(ad.getP_recomid());
								reqAD.setKeyid(ad.getKeyid());
							}
							
							questList.add(reqAD);
							common.sendClickAD(context, questList);
						}
					}.start();
				}
			}
		});
	}
	
	/**
	 * The error tag is msg.arg1 turned into a string. With no network the label says so, and
	 * tapping the content opens general settings on API levels above 10 or wireless settings
	 * below. Codes 101001 and 201001 show the same server-busy text, and any other code shows the
	 * generic retry text.
	 */
	private void setViewFailSingle(String callServiceErrTag) {
		nodata.setVisibility(View.VISIBLE);
		if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
			nodata.setText("\n\n" + "网络未连接" + "\n\n" + "点击屏幕尝试设置网络连接");
			pTabContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Build.VERSION.SDK_INT > 10){
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}else{
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});
		} else {
			String nextTabNodata_middle = "";
			if (callServiceErrTag.equals("101001")) {
				nextTabNodata_middle = "\n\n" + "服务器网络繁忙,请稍后再试";
			} else if (callServiceErrTag.equals("201001")) {
				nextTabNodata_middle = "\n\n" + "服务器网络繁忙,请稍后再试";
			} else {
				nextTabNodata_middle = "\n\n" + "当前加载不给力,请稍后再试";
			}
			nodata.setText(nextTabNodata_middle + "\n\n" + "点击屏幕尝试重新获取数据");
		}
	}
	
	/**
	 * Blocks further triggers and locks the image loader before fetching page currentpage on a
	 * worker. The service answers through ppHandler with what 55 or -55, which reaches
	 * setLoadMoreData; that method unlocks the loader and sets isLoadMore back to 1.
	 */
	private void loadMoreData() {
		isLoadMore = 0;
		imageLoader.lock();
		new Thread() {
			public void run() {
				actionDB_Service.getADListMore(bean_loadmore, menuid, currentpage, _dbAccesser, ppHandler);
			};
		}.start();
	}

	/**
	 * Only codes 100, 200 and 300 count as data. Example: datasize 45 and getSize 20 plus a batch
	 * of 20 gives 40 and the footer stays; the next batch of 5 gives 45 and the footer is removed.
	 * On page 1 the adapter is emptied before adding, so the batch replaces the list instead of
	 * extending it. Any other code removes the footer.
	 */
	private void setLoadMoreData(String isSucc) {
		if (isSucc.equals("succ")) {
			loadmore_button.setText("点击此处查看更多");
			loadmore_button_bar.setVisibility(View.GONE);
			if(bean_loadmore != null){
				if(bean_loadmore.getCode().equals("100") || bean_loadmore.getCode().equals("200") || bean_loadmore.getCode().equals("300")){
					if(currentpage == 1 || currentpage == 2){
						if(CCheckForm.isExistString(bean_loadmore.getDatasize())){
							datasize = Integer.parseInt(bean_loadmore.getDatasize());
						}
					}
					if(bean_loadmore.getAdList() != null){
						getSize += bean_loadmore.getAdList().size();
					}
					if(getSize >= datasize){
						gridViewlist.removeFooterView(loadmore_button_layout);
					}
					if(bean_loadmore.getAdList() != null && bean_loadmore.getAdList().size()>0){
						if(currentpage == 1){
							if(CCheckForm.isExistString(bean_loadmore.getDatasize())){
								datasize = Integer.parseInt(bean_loadmore.getDatasize());
							}
							gridViewBaseAdapter.removeAllObj();
							gridViewBaseAdapter.notifyDataSetChanged();
						}
						
						gridViewBaseAdapter.addNews(bean_loadmore.getAdList());
					}
					
				}else{
					gridViewlist.removeFooterView(loadmore_button_layout);
				}
			}
		} else if (isSucc.equals("fail")) {
			if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
				loadmore_button.setText("网络未连接,点击此处设置网络连接");
				loadmore_button_bar.setVisibility(View.GONE);
				// This listener replaces the footer button's existing one and stays in place after
				// the network returns.
				loadmore_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(Build.VERSION.SDK_INT > 10){
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						}else{
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
			} else {
				if (bean_loadmore.getCode().equals("101001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
				} else if (bean_loadmore.getCode().equals("201001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
				} else {
					loadmore_button.setText("当前加载不给力,请稍后再试");
				}
				loadmore_button_bar.setVisibility(View.GONE);
			}
		}
		// Runs on success and failure alike; the loader is unlocked 500 ms later, after the list
		// has had time to redraw.
		gridViewBaseAdapter.notifyDataSetChanged();
		ppHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageLoader.unlock();
			}
		}, 500);
		isLoadMore = 1;
	}
	
	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that
	 * constructs this object. The timer beans also receive it, so messages with other what values
	 * only replace bean when obj is non-null, update currentpage when arg2 is non-zero, and hide
	 * nodata. Case -44 returns early, so the failure text stays visible.
	 */
	private Handler ppHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				if (msg.what == 55) {
					bean_loadmore = (CBean) msg.obj;
				} else {
					bean = (CBean) msg.obj;
				}
			}
			if (msg.arg2 != 0) {
				currentpage = msg.arg2;
			}
			switch (msg.what) {
			case 44:
			case 444:
			case 4444:
				updateViewData("db", msg.what);
				break;
			case -44:{
				setViewFailSingle(msg.arg1 + "");
				return;
			}
			case 55:{
				setLoadMoreData("succ");
				break;
			}
			case -55:{
				setLoadMoreData("fail");
				break;
			}
			default:
				break;
			}
			nodata.setVisibility(View.GONE);
		};
	};

	/**
	 * onScroll records the end position, and onScrollStateChanged pauses image loading while the
	 * list moves and starts load-more once it stops at the end.
	 */
	class MyScrollListener implements AbsListView.OnScrollListener {
		private int _firstVisibleItem = 0;
		private int _visibleItemCount = 0;
		private int _totalItemCount = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The list has three headers and one footer. Example: 20 items make 24 rows, and at
			// the bottom firstVisibleItem 16 plus visibleItemCount 8 minus 4 gives 20, which
			// equals the adapter count and allows a page load.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 4;
			
			_firstVisibleItem = firstVisibleItem;
			_visibleItemCount = visibleItemCount;
			_totalItemCount = totalItemCount;
		}
		
		/**
		 * Limits the loader to the visible positions, starting one before the first, with the end
		 * capped at the adapter count, and then lets it load.
		 */
		public void loadImage() {
			int start = gridViewlist.getFirstVisiblePosition()-1;//因为下标从0开始计算
            int end = gridViewlist.getLastVisiblePosition();
            if(end >= gridViewBaseAdapter.getCount()){
            	end = gridViewBaseAdapter.getCount();
            }
            imageLoader.setLoadLimit(start, end);
            imageLoader.unlock();
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int lastIndex = gridViewBaseAdapter.getCount();
			if (scrollState == SCROLL_STATE_IDLE) {
				loadImage();
				
				if (visibleLastIndex == lastIndex && isLoadMore == 1 && getSize < datasize) {
					loadmore_button.setText("正在加载中. . .");
					loadmore_button_bar.setVisibility(View.VISIBLE);
					loadMoreData();
				}
			}else if(scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL){
				imageLoader.lock();
			}
		}
	}

	public MyBroadcastReciver myBroadcastReciver;
	/**
	 * Handles progress broadcasts only when packname is this app's own package name. For each
	 * visible row it looks for two progress bars, and when a bar's tag equals downurl and
	 * isPause() is true it sends mmHandler a message whose what is the broadcast's msgwhat, with
	 * the bar and the size and error values attached. A row that is not a LinearLayout or lacks
	 * the bars is skipped by the catch, and the loop moves on.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver {
		private MyBroadcastReciver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			
			if (action.equals("com.ralrino.gameSDK.action.DOWNLOAD") && bund != null) {
				int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");
				
				if(gridViewlist == null){
					return;
				}else{
					if(packname.equals(common.getThisAppPackageName(context))){
						for(int i=0; i<gridViewlist.getChildCount(); i++){
							try {
								LinearLayout listview = (LinearLayout) gridViewlist.getChildAt(i);
								RalrinoProgressBar mBar = (RalrinoProgressBar) common.getViewWithID(context, "ralrino_10_mBar", listview);
								RalrinoProgressBar mBar2 = (RalrinoProgressBar) common.getViewWithID(context, "ralrino_10_mBar2", listview);
								DownBean bo = new DownBean();
								if(mBar != null && mBar.getTag() != null){
									String url = (String) mBar.getTag();
									if(url.equals(downurl)){
										if(mBar.isPause()){
											Message msg = new Message();
											bo.setmBar(mBar);
											msg.obj = bo;
											msg.what = msgwhat;
											msg.getData().putString("downurl", downurl);
											msg.getData().putInt("downsize", downsize);
											msg.getData().putInt("filesize", filesize);
											msg.getData().putString("error", error);
											mmHandler.sendMessage(msg);
										}
									}
								}
								if(mBar2 != null && mBar2.getTag() != null){
									String url = (String) mBar2.getTag();
									if(url.equals(downurl)){
										if(mBar2.isPause()){
											Message msg = new Message();
											bo.setmBar(mBar2);
											msg.obj = bo;
											msg.what = msgwhat;
											msg.getData().putString("downurl", downurl);
											msg.getData().putInt("downsize", downsize);
											msg.getData().putInt("filesize", filesize);
											msg.getData().putString("error", error);
											mmHandler.sendMessage(msg);
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Built in the constructor with the Activity and the database accessor; it receives the
	 * progress messages sent by MyBroadcastReciver.
	 */
	private Handler mmHandler;
}
