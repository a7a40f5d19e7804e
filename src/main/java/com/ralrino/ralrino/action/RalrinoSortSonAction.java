/*
 * Shows one special-topic page: a header banner image above a paged list of ads, plus a
 * download-count badge in the title bar. setView builds the views and starts a background fetch
 * through ActionDB_Service, which reports back to ppHandler; that handler saves the returned CBean
 * and calls setViewList for the first page or setLoadMoreData for later pages. MyScrollListener
 * pauses image loading while the list moves and asks for the next page when the footer row scrolls
 * into view. Download-progress broadcasts are sent on to MMHandler so the rows shown on screen can
 * update. initView must run before setView, because setView2 looks up its views inside the layout
 * that initView inflates.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.ralrino.comp.adapter.RalrinoTabBaseAdapter;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the OnTitleNum listener for its own ActionDB_Service, so badge counts come back
 * through setTitleNum.
 */
public class RalrinoSortSonAction implements ActionDB_Service.OnTitleNum{
	private String clicktype;
	private Activity context;
	private DBAccesser _dbAccesser;
	private ImageLoader imageLoader;
	private TextView nodata;
	private LinearLayout specialPageLayout;
	private ListView specialList;
	public RalrinoTabBaseAdapter specialListBaseAdapter;
	private LinearLayout loadmore_button_layout;
	private ProgressBar loadmore_button_bar;
	private Button loadmore_button;
	/**
	 * Guard for paging: 1 means idle and 0 means a load-more request is in flight, so a scroll
	 * stop does not start a second fetch.
	 */
	private int isLoadMore = 1;
	private CBean bean,bean_loadmore;
	private ActionDB_Service actionDB_Service;
	private CCommon common = new CCommon();
	private ImageView specialicon;
	private String keyid,keywords,p_recomid;
	/**
	 * Total item count the server reports; 1000 is used until a bean carries a datasize.
	 */
	private int datasize = 1000;
	private int currentpage = 0;
	/**
	 * Running count of ads received so far, across the first page and every load-more page,
	 * checked against datasize to decide whether the footer stays.
	 */
	private int getSize=0;
	/**
	 * Filled in by onScroll as first visible position plus visible count minus 2, then compared
	 * with the adapter count to spot the footer.
	 */
	private int visibleLastIndex = 0;// 当前显示的最后一条数据
	public MyBroadcastReciver myBroadcastReciver;
	private Handler mmHandler;
	/**
	 * keyid and p_recomid are only kept when CCheckForm accepts them; otherwise they stay null.
	 */
	public RalrinoSortSonAction(Activity context,String click,String keyid,String p_recomid) {
		this.context = context;
		if(CCheckForm.isExistString(keyid))
			this.keyid = keyid;
		if(CCheckForm.isExistString(p_recomid))
			this.p_recomid = p_recomid;
		this.clicktype = click;
		imageLoader = new ImageLoader(context);
		_dbAccesser = new DBAccesser(context);
		// 注册广播
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");// 下载
		// The receiver is registered on the Activity here, so it keeps receiving download
		// broadcasts for as long as that registration lasts.
		context.registerReceiver(myBroadcastReciver, intentFilter);
		// Passing this makes the service call back into setTitleNum.
		actionDB_Service = new ActionDB_Service(context,this);
		mmHandler = new MMHandler(context,_dbAccesser);
	}
	/**
	 * Returns the page root; setView2 searches it for the title, the empty-state text and the
	 * list.
	 */
	public View initView() {
		specialPageLayout = (LinearLayout) common.getViewWithLayout(context,"ralrino_10_special");
		return specialPageLayout;
	}
	/**
	 * keyid is turned into an empty string only after setView2 runs and before the thread starts,
	 * so the fetch never receives null.
	 */
	public void setView(String _keyid,String _keywords) {
		this.keyid = _keyid;
		this.keywords = _keywords;
		setView2();
		if(keyid==null)
			keyid="";
		// The query runs off the UI thread; its result comes back as a message to ppHandler, and
		// that is where the views are updated.
		new Thread() {
			@Override
			public void run() {
				actionDB_Service.getspecialList(bean,keyid,currentpage,_dbAccesser,ppHandler);
			}
		}.start();
	}
	/**
	 * Inflates the load-more footer and the banner header separately. The header is added here,
	 * once, so it takes list position 0, and every position-based calculation later subtracts it.
	 */
	public void setView2() {
		CApplication.ralrinoTitle(context,common,specialPageLayout);
		nodata = (TextView) common.getViewWithID(context,"ralrino_10_nodata",specialPageLayout);
		nodata.setText("\n\n正在加载数据. . .");
		loadmore_button_layout = (LinearLayout) common.getViewWithLayout(context,"ralrino_10_loadmore_button_layout");// 加载更多
		loadmore_button_bar = (ProgressBar) common.getViewWithID(context,"ralrino_10_loadmore_button_bar",loadmore_button_layout);
		loadmore_button = (Button) common.getViewWithID(context,"ralrino_10_loadmore_button",loadmore_button_layout);
		LinearLayout ls = (LinearLayout)common.getViewWithLayout(context,"ralrino_10_tab_content_recom_banner_item");// 图片布局
		specialicon =  (ImageView) common.getViewWithID(context,"ralrino_10_appicon",ls);
		// Sets the banner height from a fixed 232 size, converted by common.px2dip_height.
		specialicon.getLayoutParams().height = common.px2dip_height(context, 232.0F);
		CApplication.setRalrinoTitle(context,common,specialPageLayout,"今日美女推荐");
		CApplication.setRalrinoTitle_Down(context,common,specialPageLayout,0);
		specialList = (ListView) common.getViewWithID(context,"ralrino_10_2_specialList",specialPageLayout);
		specialList.addHeaderView(ls);// 图片布局
	}
	/**
	 * tag is "succ" or "fail" and comes from the first-page messages in ppHandler.
	 */
	public void setViewList(String tag) {
		if (tag.equals("succ")) {
			if (bean != null) {
				if (bean.getSpecialicon() != null) {
					specialicon.setTag(bean.getSpecialicon());
					specialicon.setImageResource(common.getResidWithDrawable(context,"ralrino_10_icon"));
					setImage(specialicon, bean.getSpecialicon());
					specialicon.setVisibility(View.VISIBLE);
				}
				if(bean.getAdList() != null && bean.getAdList().size() > 0) {
					// Refreshes the download badge, showing 0 when there are no pending updates.
					int downnum = common.getUpdateNum(context);
					if(downnum > 0) {
						CApplication.setRalrinoTitle_Down(context,common,specialPageLayout,downnum);
					}else
						CApplication.setRalrinoTitle_Down(context,common,specialPageLayout,0);
					nodata.setVisibility(View.GONE);
					specialList.setVisibility(View.VISIBLE);
					MyScrollListener myScrollListener = new MyScrollListener();
					specialList.setOnScrollListener(myScrollListener);
					// datasize comes through Integer.parseInt, so it must hold digits whenever
					// CCheckForm accepts it.
					if (CCheckForm.isExistString(bean.getDatasize()))
						datasize = Integer.parseInt(bean.getDatasize());
					// Example: datasize 30 and a first page of 10 gives getSize 10, which is below
					// 30, so the footer is added. If getSize were already above datasize, the
					// block below is skipped and no new adapter is set.
					getSize = getSize+bean.getAdList().size();
					common.print("@hzy", "datasize="+datasize);
					// Any old footer is removed first so that the footer is never added twice.
					if (getSize<=datasize) {
						if (specialList.getFooterViewsCount()>0)
							specialList.removeFooterView(loadmore_button_layout);
						if (getSize<datasize) {
							loadmore_button.setText("点击此处查看更多");
							loadmore_button_bar.setVisibility(View.GONE);
							loadmore_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
							specialList.addFooterView(loadmore_button_layout);
						}
						// A new adapter replaces the list contents with this bean's ads.
						specialListBaseAdapter = new RalrinoTabBaseAdapter(context,bean.getAdList(),imageLoader);
						specialList.setAdapter(specialListBaseAdapter);
						specialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								int index = (int) id;
								// A header row reports id -1, so clicks on the banner are ignored;
								// for ad rows the id is used as the index into the adapter.
								if(id != -1) {// 跳过listview上的临时头部
									final ResponseAD ad= (ResponseAD) specialListBaseAdapter.getItem(index);
									common.gotoADDetail(context,ad,clicktype);
									// Opens the detail page first, then sends the click report on
									// a background thread with click status "0" and the current
									// keyid and p_recomid.
									new Thread() {
										@Override
										public void run() {
											List<RequestAD> questList = new ArrayList<RequestAD>();
											RequestAD reqAD = new RequestAD();
											reqAD.setClicktype(clicktype);
											reqAD.setClickstatus("0");
											reqAD.setReqid(ad.getReqid());
											reqAD.setAdid(ad.getAdid());
											reqAD.setMenuid(ad.getMenuId());
											reqAD.setP_recomid(p_recomid);
											reqAD.setKeyid(keyid);
											questList.add(reqAD);
											common.sendClickAD(context,questList);
										}
									}.start();
								}
							}
						});
					}
				}
			}
		}else {
			nodata.setVisibility(View.VISIBLE);
			if (common.checkNetworkInfo(context)
					.equals("_NO_NETWORK")) {
				nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				// Tapping the empty-state text opens system settings. SDK_INT above 10 opens the
				// general settings screen; older versions open wireless settings.
				nodata.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 调用系统设置网络
						if (android.os.Build.VERSION.SDK_INT>10) {
							context.startActivity(new Intent(Settings.ACTION_SETTINGS));
				        } else {
				        	context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				        }
					}
				});
			}
		}
	}
	/**
	 * Pages through currentpage, which ppHandler updates from each reply's arg2.
	 */
	private void loadMoreData() {
		isLoadMore = 0;
		// Image loading is locked while the page loads; setLoadMoreData unlocks it after a delay.
		imageLoader.lock();
		new Thread() {
			@Override
			public void run() {
				actionDB_Service.getspecialList(bean,keyid,currentpage,_dbAccesser,ppHandler);
			}
		}.start();
	}
	/**
	 * Called by ppHandler for codes 55 and -55. It always finishes by unlocking images and setting
	 * isLoadMore back to 1, whatever the result.
	 */
	private void setLoadMoreData(String isSucc) {
		if (isSucc.equals("succ")) {
			loadmore_button.setText("点击此处查看更多");
			loadmore_button_bar.setVisibility(View.GONE);
			if (bean_loadmore.getAdList() != null)
				getSize = getSize+bean_loadmore.getAdList().size();
			// Example: datasize 30, getSize 20 before and a page of 10 makes 30, so the footer is
			// removed and no more loads are triggered.
			if (getSize>=datasize)
				specialList.removeFooterView(loadmore_button_layout);
			if (bean_loadmore.getAdList() != null && bean_loadmore.getAdList().size() > 0) {
				// New ads pass through common.compare with keyid before the adapter appends them.
				List<ResponseAD> mResponseADList_new = common.compare(context,bean_loadmore.getAdList(),keyid);
				specialListBaseAdapter.addNews(mResponseADList_new);
			} else {
				// An empty page removes the footer even if getSize is still below datasize.
				specialList.removeFooterView(loadmore_button_layout);
			}
		} else if (isSucc.equals("fail")) {
			if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
				loadmore_button.setText("网络未连接,点击此处设置网络连接");
				loadmore_button_bar.setVisibility(View.GONE);
				loadmore_button_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 调用系统设置网络
						if (android.os.Build.VERSION.SDK_INT>10) {
							context.startActivity(new Intent(Settings.ACTION_SETTINGS));
				        } else {
				        	context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				        }
					}
				});
			} else {
				// Both codes show the same busy message; any other failure while the network is up
				// shows the generic retry text.
				if (bean_loadmore!=null && bean_loadmore.getCode().equals("101001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				}else if (bean_loadmore!=null && bean_loadmore.getCode().equals("201001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				} else {
					loadmore_button.setText("当前加载不给力,请稍后再试");
					loadmore_button_bar.setVisibility(View.GONE);
				}
			}
		}
		specialListBaseAdapter.notifyDataSetChanged();
		// The unlock is posted 500 ms later, which gives the list time to lay out the new rows
		// before images load again.
		ppHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageLoader.unlock();
			}
		}, 500);
		isLoadMore = 1;
	}
	/**
	 * Keeps image decoding off while the list is moving and triggers load-more when it stops at
	 * the footer.
	 */
	class MyScrollListener implements android.widget.AbsListView.OnScrollListener {
		private int _firstVisibleItem = 0;
		private int _visibleItemCount = 0;
		private int _totalItemCount = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With the header at position 0 and the footer at count+1, showing the footer last
			// gives first+visible-1 = count+1. For example, with 20 ads and the footer visible
			// last, visibleLastIndex is 20, which equals the adapter count.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 2;
			_firstVisibleItem = firstVisibleItem;
			_visibleItemCount = visibleItemCount;
			_totalItemCount = totalItemCount;
		}
		public void loadImage() {
			// Subtracts 1 so the range uses adapter indices rather than list positions that
			// include the header; end is capped at the adapter count.
			int start = specialList.getFirstVisiblePosition()-1;
			int end = specialList.getLastVisiblePosition();
			if (end >= specialListBaseAdapter.getCount()) {
				end = specialListBaseAdapter.getCount();
			}
			imageLoader.setLoadLimit(start, end);
			imageLoader.unlock();
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// lastIndex is the adapter count, which excludes the header and footer.
			int lastIndex = specialListBaseAdapter.getCount();
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 如果停止滚动则加载图片
				loadImage();
				if (visibleLastIndex == lastIndex) {
					// This check stops a second request while one is still running; loadMoreData
					// clears the flag and setLoadMoreData sets it again.
					if (isLoadMore == 1) {
						loadmore_button.setText("正在加载中. . .");
						loadmore_button_bar.setVisibility(View.VISIBLE);
						loadMoreData();
					}
				}
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				// Touch or fling scrolling locks image loading; the next idle state unlocks it
				// through loadImage.
				imageLoader.lock();
			}
		}
	}
	/**
	 * Shows the cached bitmap straight away, or the large placeholder drawable until the callback
	 * delivers the image.
	 */
	private void setImage(ImageView text, String imageUrl) {
		Bitmap cachedImage = imageLoader.loadBitmap(imageUrl,"Icon_bigImg",new ImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(final Bitmap imageBitmap, String imageUrl) {
				ImageView imageViewByTag = (ImageView) text;
				if (imageViewByTag != null && imageBitmap != null && !imageBitmap.isRecycled()) {
					imageViewByTag.setImageBitmap(imageBitmap);
				}
			}
		});
		if (cachedImage == null) {
			int r_icon = common.getResidWithDrawable(context,"ralrino_10_icon_bigimg");
			text.setImageResource(r_icon);
		} else {
			text.setImageBitmap(cachedImage);
		}
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that builds this object; every
	 * view change from the background fetches goes through it.
	 */
	private Handler ppHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) 
	    {  
            if (msg.what == -2) {
    			int num = common.getUpdateNum(context);
    			setTitleNum(num);
    		}
	    	// Only code 55 fills bean_loadmore; any other message that carries an object replaces
	    	// bean.
	    	if(msg.obj!=null){
		       	if (msg.what == 55) {
		       		bean_loadmore = (CBean)msg.obj;
				} else {
					bean = (CBean)msg.obj;
				}
	    	}
			// Codes 0 and -2 and an arg2 of -1 leave the page number alone. The failure codes -11
			// and -55 then step it back by one, so the next request asks for the same page again.
			if(msg.arg2!=-1 && msg.what!=0 && msg.what!=-2)
				currentpage = msg.arg2;
			switch(msg.what){
		    	case 11://请求数据且接口返回数据成功
		    		setViewList("succ");
		    		break;
		    	case -11:
		    		setViewList("fail");
		    		currentpage--;
		    		break;
		    	case 55:
		    		setLoadMoreData("succ");
		    		break;
		    	case -55:
		    		setLoadMoreData("fail");
		    		currentpage--;
		    		break;
		    	case 0:
		    		if (msg.arg1>0)
						CApplication.setRalrinoTitle_Down(context,common,specialPageLayout,msg.arg1);
					else
						CApplication.setRalrinoTitle_Down(context,common,specialPageLayout,0);
		    		break;
		    	default:
		    		break;
	    	}
	    }
	};
	/**
	 * May be called from a background thread, so it only posts code 0 and lets ppHandler update
	 * the badge.
	 */
	@Override
	public void setTitleNum(int num) {
		common.print("@@@@@@@@@", "RalrinoSortSonAction----"+num);
		Message msg = Message.obtain(ppHandler);
		msg.what = 0;
	    msg.arg1 = num;
	    msg.sendToTarget();
	}
	
	/**
	 * Forwards download progress to MMHandler for rows shown on screen only; rows that have
	 * scrolled away get nothing.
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
				// Broadcasts whose package name is not this app's package are ignored.
				if (null != specialList && packname.equals(common.getThisAppPackageName(context))) {
					for (int i = 0; i < specialList.getChildCount(); i++) {
						try {
							LinearLayout listview = (LinearLayout) specialList.getChildAt(i);
							RalrinoProgressBar mBar = (RalrinoProgressBar) common.getViewWithID(context,"ralrino_10_mBar",listview);
							RalrinoDownStateButton mButton = (RalrinoDownStateButton) common.getViewWithID(context, "ralrino_10_downState",listview);
							DownBean bo = new DownBean();
							bo.setmBar(mBar);
							bo.setmButton(mButton);
							// A row matches when its progress bar's tag equals the broadcast's
							// download URL and the bar reports isPause. The broadcast fields go
							// into the message data, with the row's bar and button attached as
							// obj.
							if (mBar != null && mBar.getTag() != null) {
								String url = (String) mBar.getTag();
								if (url.equals(downurl) && mBar.isPause()) {
									Message msg=new Message();
									msg.obj=bo;
									msg.what=msgwhat;
									msg.getData().putString("downurl", downurl);
									msg.getData().putInt("downsize", downsize);
									msg.getData().putInt("filesize", filesize);
									msg.getData().putString("error", error);
									// A row that fails the casts or view lookups is skipped by the
									// empty catch, and the loop moves on to the next row.
									mmHandler.sendMessage(msg);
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
