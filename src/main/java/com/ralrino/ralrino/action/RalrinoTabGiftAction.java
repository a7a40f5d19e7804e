/*
 * Shows one tab's gift list. initView inflates the tab content and a load-more footer, and setView
 * starts a background read through ActionDB_Service after a 200 ms delay; the result comes back as
 * a Message to ppHandler. The handler stores the CBean and sends codes 11 and -11 to setViewList,
 * which builds the ListView and adapter or shows a network or server hint. Codes 55 and -55 go to
 * setLoadMoreData, which appends items or reports the failure on the footer. MyScrollListener
 * shares visibleLastIndex, isLoadMore, getSize and datasize with these methods to decide when to
 * fetch the next page and when to pause image loading, and initView must run before setView
 * because every later step uses the views it finds.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.ralrino.comp.adapter.RalrinoTabGiftAdapter;
import com.ralrino.ralrino.comp.handler.GiftHandler;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.List;

public class RalrinoTabGiftAction {
	// 下面这句一定要注意，不然好多方法是无法正常使用的
	private CCommon common = new CCommon();
	
	private Activity context;		//传递进来的ugame页面context;
	private LinearLayout pTabContent;;		//节目列表那个页面
	private ListView pListView;		//每个分类里面各自的列表
	private GiftHandler gift ; 
	private RalrinoTabGiftAdapter baseAdapter;
	private TextView nodata;
	private LinearLayout viewpageLayout;
	
	private String menuid;
	private int menuorderno; 
	
	/**
	 * Result of the first page read, also passed back into each later getGiftList call.
	 */
	private CBean bean;
	private CBean bean_loadmore;
	/**
	 * 1 when a scroll may start a page load; loadMoreData sets it to 0 and setLoadMoreData sets it
	 * back to 1, so a second load cannot start while one is pending.
	 */
	private int isLoadMore = 1;
	/**
	 * Total item count; it stays 1000 until the first successful reply sets it.
	 */
	private int datasize = 1000;
	/**
	 * Page index handed to getGiftList; ppHandler replaces it with any non-zero arg2 of a reply.
	 */
	private int currentpage = 0;
	/**
	 * Running count of items received over all pages, compared with datasize to decide whether the
	 * footer stays.
	 */
	private int getSize = 0;
	private LinearLayout loadmore_button_layout;
	private Button loadmore_button;
	/**
	 * Written by MyScrollListener.onScroll and read when scrolling stops.
	 */
	private int visibleLastIndex = 0;
	private ProgressBar loadmore_button_bar;
	
	private DBAccesser _dbAccesser;
	private LinearLayout recomAllLayout=null;
	private ImageLoader imageLoader;
	private SharedPreferences sp;
	private int imagenum=1;
	/**
	 * 判断当前是数据从数据库读取还是从网络读取
	 */
	private int isFromDB_Havedata=0;
	private ActionDB_Service actionDB_Service;
	Message ms;
	boolean is = true;
	int i = 0;
	
	//tabhost每个页面的消息循环定义
	private Handler ppHandler = new Handler() {

		// A Handler built without a Looper argument binds to the constructing thread, so replies
		// posted from the loader threads are handled there, where the views can be changed.
		@Override
		public void handleMessage(Message msg) {
				
			if(msg.obj!=null){
				// Codes 55 and -55 fill bean_loadmore; every other code replaces bean.
				if(msg.what==55 || msg.what==-55){				//loadmore的数据
					bean_loadmore=(CBean) msg.obj;
				}else{
					bean=(CBean) msg.obj;
				}
			}
			// A zero arg2 leaves the page index unchanged.
			if(msg.arg2!=0){currentpage=msg.arg2;}
			
			switch (msg.what) {
			case 11:
				// Records that the first read brought data; code -11 resets it to 0.
				isFromDB_Havedata=1;
				setViewList("succ");
				break;
			case 55:			//loadmore的正确情况
				setLoadMoreData("succ");
				break;
			case -11:
				isFromDB_Havedata=0;
				setViewList("fail");
				break;
			case -55:			//loadmore的失败情况
				setLoadMoreData("fail");				
				break;
			}
			return;
		}
	};

	public RalrinoTabGiftAction(Activity act, String _menuid, String _menuname,int _menuorderno) {
		context = act;
		menuid=_menuid;
		menuorderno=_menuorderno;
		_dbAccesser = new DBAccesser(act);
		imageLoader = new ImageLoader(act);
		// Reads the "imagenum" setting from the "userLogin" preferences, defaulting to 1 when it
		// was never stored.
		sp=context.getSharedPreferences("userLogin", 0);
		imagenum=sp.getInt("imagenum",1);
		actionDB_Service = new ActionDB_Service(context, null);
	}
	/**
	 * 初始化显示layout部分
	 * 用户信息，正在加载数据返回的layout
	 */
	public View initView() {
		pTabContent = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_tab_content");
		nodata =(TextView)common.getViewWithID(context, "ralrino_10_nodata", pTabContent);
		nodata.setText("正在加载数据. . .");
		// 8 is View.GONE, so the loading text stays hidden until setView shows it.
		nodata.setVisibility(8);
		loadmore_button_layout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_loadmore_button_layout");
		loadmore_button_bar = (ProgressBar) common.getViewWithID(context, "ralrino_10_loadmore_button_bar", loadmore_button_layout);
		loadmore_button = (Button) common.getViewWithID(context, "ralrino_10_loadmore_button", loadmore_button_layout);
		return pTabContent;		
	}

	/**
	 * 点击tab页面 开始填充数据获取数据
	 */
	public void setView() {	
		// A menuorderno of 0 skips the load, so that tab stays empty here.
		if (menuorderno != 0) {
			ppHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					nodata.setText("最新数据加载中. . .");
					// 0 is View.VISIBLE.
					nodata.setVisibility(0);
					new Thread() {
						/**
						 * 创建新线程,读取数据
						 */
					      public void run() {
					    	  // Runs off the UI thread; the reply reaches the views only through
					    	  // ppHandler.
					    	  actionDB_Service.getGiftList(bean, menuid,currentpage,_dbAccesser, ppHandler);
					      }
					}.start();

				}		
			}, 200);
		}

	}
	/**
	 * 切换到tab页之后填充数据
	 * @param tag
	 */
	public void setViewList(String tag){
		//如果是succ
		if (tag.equals("succ")){
			// Prefers the server's total; without it the size of this first page becomes the
			// total, so no footer is added.
			if(CCheckForm.isExistString(bean.getDatasize())){
				datasize=Integer.parseInt(bean.getDatasize());
			}else{
				datasize=bean.getAdList().size();
			}
			if(bean!=null && bean.getAdList().size()>0){
				nodata.setVisibility(8);
				
				pListView = (ListView) common.getViewWithID(context, "listview", pTabContent);
				pListView.setWillNotCacheDrawing(true);
				gift = new GiftHandler(pListView, context);				
				pListView.setVisibility(View.VISIBLE);
				
				MyScrollListener myScrollListener = new MyScrollListener();
				pListView.setOnScrollListener(myScrollListener);
					
				if (CCheckForm.isExistString(bean.getDatasize())){
					datasize = Integer.parseInt(bean.getDatasize());
				}
				// Example: datasize 50 and a first page of 20 items gives getSize 20, below 50, so
				// the footer is added; a page of 50 leaves it off.
				getSize += bean.getAdList().size();
				if (getSize <= datasize) {
					// Removing an earlier footer first keeps repeated successes from stacking a
					// second one.
					if (pListView.getFooterViewsCount() > 0) {
						pListView.removeFooterView(loadmore_button_layout);
					}
					if (getSize < datasize) {
						loadmore_button.setText("点击此处查看更多");
						loadmore_button_bar.setVisibility(View.GONE);
						loadmore_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {}
						});
						pListView.addFooterView(loadmore_button_layout);					}
					
					// The footer is added before setAdapter, the order older ListView versions
					// require for footers.
					baseAdapter = new RalrinoTabGiftAdapter(context, bean.getAdList(),gift,imageLoader);
					pListView.setAdapter(baseAdapter);
				}			
			}					
		}else{			//失败之后,网络未连接的提示
			nodata.setVisibility(0);
			// Without network the hint text becomes tappable and opens system settings; otherwise
			// the reply's code picks the message.
			if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
				nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				nodata.setOnClickListener(new View.OnClickListener() {
					// API levels above 10 open the general settings screen, older ones the
					// wireless settings screen.
					public void onClick(View v) {
						//判断设置的版本号 调用不同的系统设置
						if(android.os.Build.VERSION.SDK_INT > 10 ){
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						}else{
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						} 
					}
				});
			} else {
				// An empty string when the reply carries no code, so setViewFailSingle falls
				// through to the generic message.
				setViewFailSingle(bean != null && bean.getCode() != null ? bean.getCode() : "");
			}
		}
	}

	/**
	 * 向上硬滚加载更多数据
	 */
	private void loadMoreData(){
		// Blocks further scroll-triggered loads until setLoadMoreData restores the flag.
		isLoadMore = 0;
		// Pauses image loading during the fetch; setLoadMoreData unlocks it 500 ms after the
		// reply.
		imageLoader.lock();
		// 更新数据adapter
		new Thread() {
			/**
			 * 创建新线程,读取数据
			 */
			public void run() {
				// Uses the same bean, menu id and current page index as the first read; the reply
				// goes through ppHandler, where codes 55 and -55 reach setLoadMoreData.
				actionDB_Service.getGiftList(bean, menuid,currentpage,_dbAccesser, ppHandler);
			}
		}.start();
	}
	
	/**
	 * 错误显示单个页面
	 */
	private void setViewFailSingle(String callServiceErrTag){
		//错误之后，网络未连接的提示
		nodata.setVisibility(0);
		if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
			nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
			pTabContent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//判断设置的版本号 调用不同的系统设置
					if(android.os.Build.VERSION.SDK_INT > 10 ){
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}else{
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					} 
				}
			});
		//如果网络连接上了，继续判断是服务器忙,还是没返回正确的参数
		} else {
			String nextTabNodata_middle ="";
			// Codes 101001 and 201001 get the server-busy text; any other code, including the
			// empty string, gets the generic retry text.
			if (callServiceErrTag.equals("101001") || callServiceErrTag.equals("201001")) {
				nextTabNodata_middle ="\n\n服务器网络繁忙,请稍后再试";
			}else{
				nextTabNodata_middle ="\n\n当前加载不给力,请稍后再试";
			}
			nodata.setText(nextTabNodata_middle + "\n\n点击屏幕尝试重新获取数据");	
			// Tapping the page starts a new read through getADList with the same bean, menu id and
			// page.
			pTabContent.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new Thread() {
						public void run() {
							actionDB_Service.getADList(bean, menuid, currentpage,_dbAccesser, ppHandler);
						}
					}.start();
					
				}
			});
		}
	}
	
	/**
	 * 加载更多数据
	 * @param tag：成功或失败标记
	 */
	private void setLoadMoreData(String tag) {
		if (tag.equals("succ")) {
			loadmore_button.setText("点击此处查看更多");
			loadmore_button_bar.setVisibility(View.GONE);
			// Example: datasize 50, getSize 40 and a page of 10 raise getSize to 50, so the footer
			// is removed because nothing remains to fetch.
			getSize += bean_loadmore.getAdList().size();
			if (getSize >= datasize) {
				pListView.removeFooterView(loadmore_button_layout);
			}
			//往list里添加数据
			if(bean_loadmore.getAdList() != null && bean_loadmore.getAdList().size()>0){
				// The adapter receives the list common.compare returns for this menu id, not the
				// raw page.
				List<ResponseAD> mResponseADList_new = common.compare(context, bean_loadmore.getAdList(),menuid);
				baseAdapter.addNews(mResponseADList_new);
			}else{
				// An empty page removes the footer even when getSize is still below datasize.
				pListView.removeFooterView(loadmore_button_layout);
			}
		}
		else if (tag.equals("fail")) {
			//如果网络没有连接上
			if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
				loadmore_button.setText("网络未连接,点击此处设置网络连接");
				loadmore_button_bar.setVisibility(View.GONE);
				loadmore_button_layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						//判断设置的版本号 调用不同的系统设置
						if(android.os.Build.VERSION.SDK_INT > 10 ){
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						}else{
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
			} else {
				// 如果网络连上了
				//服务器忙
				if (bean_loadmore.getCode().equals("101001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				} else if (bean_loadmore.getCode().equals("201001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				} else {
					loadmore_button.setText("当前加载不给力,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				}
			}
		}
		// Runs for both outcomes; then the image loader is unlocked after 500 ms and isLoadMore
		// returns to 1 so the next scroll can load again.
		baseAdapter.notifyDataSetChanged();
		ppHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageLoader.unlock();
			}
		},500);
		isLoadMore = 1;
	}
	
	/**
	 * 监听滚动条
	 */
	class MyScrollListener implements AbsListView.OnScrollListener{
		private int _firstVisibleItem = 0, _visibleItemCount = 0, _totalItemCount = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: firstVisibleItem 10 and visibleItemCount 8 give 16; onScrollStateChanged
			// starts a load only when this equals the adapter's item count.
			visibleLastIndex = firstVisibleItem + visibleItemCount -2;
			this._firstVisibleItem = firstVisibleItem;
			this._visibleItemCount = visibleItemCount;
			this._totalItemCount = totalItemCount;
		}
		
		/**
		 * 根据滚动视图 显示范围来做决定显示背影还是显示图片
		 */
		public void loadImage() {
			// Widens the image window one row above the first visible row and caps its end at the
			// adapter's count; rows 5 to 12 visible with 10 items give the limit 4 to 10.
			int start = pListView.getFirstVisiblePosition();
			start--;
			int end = pListView.getLastVisiblePosition();
			
			if (end >= baseAdapter.getCount()) {
				end = baseAdapter.getCount() ;
			}
			
			imageLoader.setLoadLimit(start ,end );
			imageLoader.unlock();
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int lastIndex = baseAdapter.getCount();
			
			//stop
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				this.loadImage();
				//硬滚加载更多
				if (visibleLastIndex == lastIndex && isLoadMore == 1) {
					// Reached only when scrolling has stopped, the computed last index equals the
					// adapter count and no load is pending.
					loadmore_button.setText("正在加载中. . .");
					loadmore_button_bar.setVisibility(View.VISIBLE);
					loadMoreData();
				}
			//touch scroll fling
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				// Touch scrolling and flings lock the image loader; the next idle state unlocks it
				// through loadImage.
				imageLoader.lock();
			}
		}
	}
}
