/*
 * Builds and drives one menu tab: a list of ads with a banner header and a "load more" footer. The
 * constructor registers a download broadcast receiver. initView inflates the layout, and setView
 * then starts a background fetch through actionDB_Service. Results come back as messages on
 * ppHandler, which dispatches on msg.what to a full rebuild (setRecomAndList(String)), an in-place
 * refresh, an append (setLoadMoreData) or a failure screen (setViewFailSingle). Shared state
 * includes bean, bean_loadmore, currentpage, datasize, getSize, isLoadMore and the carousel timer
 * pair taskLB/taskBean, plus the static CConstants.ListTimeTaskBeanActive map of running carousel
 * timers. initView must run before setView and before any handler message, because those paths use
 * nodata and pListView.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.ralrino.common.CVar;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.common.download.bean.TimeTaskLBBean;
import com.ralrino.common.download.impl.TimeTaskLB;
import com.ralrino.ralrino.comp.adapter.RalrinoRecomBannerGalleryBaseAdapter;
import com.ralrino.ralrino.comp.adapter.RalrinoTabBaseAdapter;
import com.ralrino.ralrino.comp.adapter.RalrinoViewPageAdapter;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

public class RalrinoTabItemAction {

	private Activity context;
	private String menuid;
	private int menuorderno;
	private DBAccesser _dbAccesser;
	private ImageLoader imageLoader;
	private CCommon common = new CCommon();
	private ListView pListView;
	private LinearLayout pTabContent;
	private CBean bean;// 用来刷新的数据
	private CBean bean_loadmore;// 用来加载更多的数据
	/**
	 * 1 means a load-more request may start. loadMoreData sets it to 0 and setLoadMoreData sets it
	 * back to 1, so scrolling starts only one request at a time.
	 */
	private int isLoadMore = 1;
	/**
	 * Total item count used to decide whether the footer stays. It is taken from the service's
	 * datasize, or set to 1000 for database data, so the footer is kept while fewer rows than that
	 * are shown.
	 */
	private int datasize = 1000;
	private int currentpage = 1;// 页码
	/**
	 * Running count of ads loaded so far, started from the first page's size and increased on each
	 * append; compared with datasize to drop the footer.
	 */
	private int getSize = 0;
	private int visibleLastIndex = 0;// 最后可见条目索引
	private Button loadmore_button;
	private LinearLayout loadmore_button_layout;
	private RelativeLayout recomAllLayout = null;
	/**
	 * Images per banner page. 1 selects the Gallery header and anything else selects the ViewPager
	 * header. It is persisted in SharedPreferences under "imagenum" and read back when the next
	 * instance is constructed.
	 */
	private int imagenum = 1;

	private List<View> list;// viewpage
	private ProgressBar loadmore_button_bar;
	private LinearLayout viewpageLayout;
	private ActionDB_Service actionDB_Service;
	private int isFromDB_Havedata = 0;// (1:数据来源db且有数据;0:数据来源service,db无数据)

	private RalrinoTabBaseAdapter baseAdapter;// 数据适配器
	private RalrinoViewPageAdapter adapter;// viewpage的适配器
	public MyBroadcastReciver myBroadcastReciver;
	private SharedPreferences sp;

	private TextView nodata;
	/**
	 * Carousel timer and its bean from the most recent banner build. setRecomAndList(444) reuses
	 * both to restart the timer.
	 */
	private TimeTaskLB taskLB;
	private TimeTaskLBBean taskBean;
	/**
	 * Carousel interval passed to TimeTaskLB.setTimer, parsed from the first banner item's
	 * recomtime, or 2000 when that is empty.
	 */
	private int taskLB_time;

	/**
	 * Field initializers, including ppHandler, run before this body, so ppHandler is bound to the
	 * constructing thread's looper. The menuname argument is not stored.
	 */
	public RalrinoTabItemAction(Activity context, String menuid, String menuname, int menuorderno) {
		this.context = context;
		this.menuid = menuid;
		this.menuorderno = menuorderno;
		_dbAccesser = new DBAccesser(this.context);
		imageLoader = new ImageLoader(this.context);

		sp = this.context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);

		imagenum = sp.getInt("imagenum", 1);

		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");
		// The receiver is live from construction, so broadcasts can arrive before initView has set
		// pListView; onReceive checks for null.
		context.registerReceiver(myBroadcastReciver, intentFilter);

		actionDB_Service = new ActionDB_Service(context, null);
		// mmHandler receives the download-progress messages that MyBroadcastReciver forwards for
		// matching list rows.
		mmHandler = new MMHandler(context, _dbAccesser);
	}

	/**
	 * 初始化View对象
	 */
	public View initView() {
		common.print("@dev", "ssss---2--1-" + System.currentTimeMillis());
		// Must be called before setView, because the handler paths and setView's runnable
		// dereference nodata and pListView set here.
		pTabContent = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_tab_content");

		pListView = (ListView) common.getViewWithID(context, "listview", pTabContent);
		nodata = (TextView) common.getViewWithID(context, "ralrino_10_nodata", pTabContent);
		nodata.setText("正在加载数据. . .");
		nodata.setVisibility(View.GONE);

		return pTabContent;
	}

	/**
	 * 设置View对象
	 */
	public void setView() {
		// The 50 ms post puts the UI changes on ppHandler's thread. The query itself runs on a new
		// thread, and its results come back as messages to ppHandler. On the first call bean is
		// still null.
		ppHandler.postDelayed(new Runnable() {
			public void run() {
				nodata.setText("最新数据加载中. . .");
				nodata.setVisibility(View.VISIBLE);

				// 得到数据，给Handle
				new Thread() {
					public void run() {
						actionDB_Service.getADList(bean, menuid, currentpage, _dbAccesser, ppHandler);
					}
				}.start();
			}
		}, 50);

	}

	/**
	 * Codes 444 and 4444 only swap the adapter's contents in place, keeping the existing header
	 * and footer. Every other code rebuilds the header, footer and adapter from bean.
	 */
	private void updateViewData(String fromTagIsDB, int what) {
		if (what == 4444 || what == 444) {
			setRecomAndList(what);
		} else {
			setRecomAndList(fromTagIsDB);
		}
	}

	// 推荐广告
	private void setRecom(final String fromTag, final RalrinoGallery v4Gallery, final ViewGroup v4Group,
			final List<ResponseAD> recomList, int nums, String menuid, String recomTime) {

		// Only read in the non-"recom_banner" branch below. The only call shown passes
		// "recom_banner", so the timer's view size comes from recomList.
		final List<View> pageViews = new ArrayList<View>();

		// Clamps imagenum to the number of banner items before it reaches TimeTaskLB; for example,
		// imagenum 4 with 3 items becomes 3.
		if (imagenum > recomList.size()) {
			imagenum = recomList.size();
		}

		RalrinoRecomBannerGalleryBaseAdapter galleryBaseAdapter = new RalrinoRecomBannerGalleryBaseAdapter(context,
				recomList, v4Gallery);
		v4Gallery.setAdapter(galleryBaseAdapter);
		RalrinoRecomBannerGalleryBaseAdapter.ItemClickEvent itemClickEvent = galleryBaseAdapter.new ItemClickEvent();
		v4Gallery.setOnItemClickListener(itemClickEvent);
		// Touching the gallery stops every carousel timer registered for this menuid. Timer ids
		// are collected first and removed after the loop, so the shared map is not changed while
		// its entry set is being iterated.
		v4Gallery.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()) {
					TimeTaskLBBean loBean;
					List<String> timeidList = new ArrayList<String>();
					for (Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()) {
						loBean = ent.getValue();
						if (loBean != null && loBean.getmTimeTaskLB() != null) {
							String _menuid = loBean.getmMenuid();
							if (CCheckForm.isExistString(_menuid) && CCheckForm.isExistString(menuid)) {
								if (_menuid.equals(menuid)) {
									loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
									timeidList.add(loBean.getmTimerId());
								}
							}
						}
					}

					if (timeidList != null && timeidList.size() > 0) {
						for (String string : timeidList) {
							CConstants.ListTimeTaskBeanActive.remove(string);
						}
					}
				}
				// Returning false leaves the touch unconsumed, so the gallery still scrolls and
				// delivers item clicks.
				return false;
			}
		});
		CApplication.ralrinoPoint(context, common, recomList.size(), v4Gallery, v4Group);
		// A single banner hides the indicator group and starts no carousel timer.
		if (recomList.size() == 1) {
			v4Group.setVisibility(View.GONE);
		} else {

			// After 200 ms, a new thread creates the timer bean and TimeTaskLB. The results go
			// into the taskBean, taskLB and taskLB_time fields, so a later 444 message can restart
			// the same carousel.
			ppHandler.postDelayed(new Runnable() {
				public void run() {
					new Thread() {
						public void run() {
							taskBean = new TimeTaskLBBean();
							taskBean.setmActivity(context);
							taskBean.setmMenuid(menuid);

							if (fromTag.equals("recom_banner")) {
								taskBean.setmGallery(v4Gallery);
								taskBean.setmViewSize(recomList.size());
							} else {
								taskBean.setmViewSize(pageViews.size());
							}

							taskBean.setmCurrentPage(0);
							taskBean.setmHandler(ppHandler);

							if (CCheckForm.isExistString(recomTime)) {
								taskLB_time = Integer.parseInt(recomTime);
							} else {
								taskLB_time = 2000;
							}

							taskBean.setmTime(taskLB_time);

							taskLB = new TimeTaskLB(context, menuid, imagenum);
							taskBean.setmTimeTaskLB(taskLB);
							String id = taskLB.setTimer(taskBean, taskLB_time);
							taskBean.setmTimerId(id);
						}
					}.start();
				}
			}, 200);
		}
	}

	/**
	 * 推荐大图,banner刷新
	 */
	private void setRecomAndList(int what) {
		// The 444 code restarts the existing carousel timer with the stored bean and interval and
		// records the new timer id. This path relies on baseAdapter having been created by an
		// earlier full rebuild.
		if (what == 444) {
			if (taskLB != null) {
				String id = taskLB.setTimer(taskBean, taskLB_time);
				taskBean.setmTimerId(id);
			}
		}
		baseAdapter.removeAllObj();
		baseAdapter.addNews(bean.getAdList());
		baseAdapter.notifyDataSetChanged();
	}

	/**
	 * Full rebuild of the tab from bean, run for database codes 44 and service code 33.
	 */
	private void setRecomAndList(String fromTagIsDB) {
		Log.i("******", fromTagIsDB);
		nodata.setVisibility(View.GONE);

		// Service data sets datasize from bean, or to 0 when it is empty, which hides the footer.
		// Database data sets datasize to 1000 and resets currentpage to 1.
		if (fromTagIsDB.equals("service")) {
			if (CCheckForm.isExistString(bean.getDatasize())) {
				datasize = Integer.parseInt(bean.getDatasize());
			} else {
				datasize = 0;
			}
		} else if (fromTagIsDB.equals("db")) {
			datasize = 1000;
			currentpage = 1;
		}


		// Stops and unregisters this menu's carousel timers before a new banner is built, so an
		// old timer does not keep running next to the new one.
		if (CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()) {
			TimeTaskLBBean loBean;
			List<String> timeidList = new ArrayList<String>();
			for (Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()) {
				loBean = ent.getValue();
				if (loBean != null && loBean.getmTimeTaskLB() != null) {
					String _menuid = loBean.getmMenuid();
					if (CCheckForm.isExistString(_menuid)) {
						if (_menuid.equals(menuid)) {
							loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
							timeidList.add(loBean.getmTimerId());
						}
					}
				}
			}

			if (timeidList != null && timeidList.size() > 0) {
				for (String string : timeidList) {
					CConstants.ListTimeTaskBeanActive.remove(string);
				}
			}
		}

		List<ResponseAD> recomBannerList = bean.getAdRecomListBanner();
		// Reset to 1, then taken from the first banner item's recomImagenum, with values below 1
		// forced up to 1. For example, "0" gives 1 and "2" gives 2. The result is stored for the
		// next construction.
		imagenum = 1;
		if (recomBannerList != null && recomBannerList.size() != 0) {
			String numString = ((ResponseAD) recomBannerList.get(0)).getRecomImagenum();
			if (CCheckForm.isExistString(numString)) {
				imagenum = Integer.parseInt(numString);
				if (imagenum < 1) {
					imagenum = 1;
				}
			}
		}
		sp.edit().putInt("imagenum", imagenum).commit();

		// Both header types are removed because the previous build may have used the other layout.
		pListView.removeHeaderView(recomAllLayout);
		pListView.removeHeaderView(viewpageLayout);
		String recomTime;
		// Layout choice: with imagenum 1 the header is a Gallery banner. Any other value uses a
		// ViewPager whose pages hold two images each.
		if (imagenum == 1) {
			recomAllLayout = (RelativeLayout) common.getViewWithLayout(context,
					"ralrino_10_tab_content_recom_banner_layout");
			RelativeLayout recomAllLayout_layout = (RelativeLayout) common.getViewWithID(context,
					"ralrino_10_tab_content_recom_all_layout", recomAllLayout);
			RalrinoGallery v4Gallery = (RalrinoGallery) common.getViewWithID(context,
					"ralrino_10_tab_content_recom_GuidePages", recomAllLayout);
			ViewGroup v4Group = (ViewGroup) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewGroup",
					recomAllLayout);
			// Clears old indicator views before setRecom or setRecom2 adds new ones.
			v4Group.removeAllViews();

			if (recomBannerList != null && recomBannerList.size() > 0) {
				recomAllLayout_layout.setVisibility(View.VISIBLE);
				recomTime = ((ResponseAD) recomBannerList.get(0)).getRecomtime();
				setRecom("recom_banner", v4Gallery, v4Group, recomBannerList, 1, menuid, recomTime);
			} else {
				recomAllLayout_layout.setVisibility(View.GONE);
			}
			// Remove-then-add keeps exactly one copy of the header on the list.
			pListView.removeHeaderView(recomAllLayout);
			pListView.addHeaderView(recomAllLayout);
		} else {
			viewpageLayout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_viewpage_banner_layout");

			RelativeLayout recomAllLayout_layout = (RelativeLayout) common.getViewWithID(context,
					"ralrino_10_tab_content_recom_all_layout", viewpageLayout);
			ViewPager viewPager = (ViewPager) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewPage",
					viewpageLayout);
			viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, common
					.px2dip_height(context, 175.0F)));
			ViewGroup v4Group = (ViewGroup) common
					.getViewWithID(context, "ralrino_10_tab_content_recom_ViewGroup", viewpageLayout);
			v4Group.removeAllViews();
			if (recomBannerList != null && recomBannerList.size() > 0) {
				recomAllLayout_layout.setVisibility(View.VISIBLE);
				recomTime = ((ResponseAD) recomBannerList.get(0)).getRecomtime();
				setRecom2(viewPager, recomBannerList, v4Group);
			} else {
				recomAllLayout_layout.setVisibility(View.GONE);
			}
			pListView.removeHeaderView(viewpageLayout);
			pListView.addHeaderView(viewpageLayout);
		}

		final List<ResponseAD> mResponseADList = bean.getAdList();
		List<ResponseAD> mResponseADList_need = bean.getAdList();
		// The old footer is detached before a new footer layout is inflated into
		// loadmore_button_layout.
		pListView.removeFooterView(loadmore_button_layout);
		if (mResponseADList.size() > 0) {
			getSize = mResponseADList.size();

			loadmore_button_layout = (LinearLayout) common.getViewWithLayout(context,
					"ralrino_10_loadmore_button_layout");
			loadmore_button_bar = (ProgressBar) common.getViewWithID(context, "ralrino_10_loadmore_button_bar",
					loadmore_button_layout);
			loadmore_button = (Button) common.getViewWithID(context, "ralrino_10_loadmore_button",
					loadmore_button_layout);
			loadmore_button.setText("点击此处查看更多");

			// Loading more is started by scrolling to the end in MyScrollListener, not by tapping
			// this button.
			loadmore_button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
			pListView.removeFooterView(loadmore_button_layout);
			// Footer shown only while fewer rows are loaded than datasize. For example, 20 rows
			// with datasize 35 shows it, and 35 rows hides it. Database data uses datasize 1000.
			if (mResponseADList.size() < datasize) {
				pListView.addFooterView(loadmore_button_layout);
			} else {
				pListView.removeFooterView(loadmore_button_layout);
			}

			baseAdapter = new RalrinoTabBaseAdapter(context, mResponseADList_need, imageLoader);
			common.print("@dev", "---------pListView+" + pListView + "--------" + baseAdapter);

			pListView.setAdapter(baseAdapter);

			pListView.setOnItemClickListener(new OnItemClickListener() {
				// Header and footer rows arrive with id -1 and are ignored. Otherwise the id is
				// used as the index for baseAdapter.getItem, so this relies on the adapter's ids
				// matching its positions.
				public void onItemClick(final AdapterView<?> arg0, final View view, final int position, final long id) {
					int intId = (int) id;
					if (id != -1) {
						final ResponseAD ad = (ResponseAD) baseAdapter.getItem(intId);
						common.gotoADDetail(context, ad, menuid);
						// The detail screen opens for every real row, but the click report is sent
						// on a new thread only when position is not 0.
						if (position != 0) {
							new Thread() {
								public void run() {
									List<RequestAD> questList = new ArrayList<RequestAD>();
									RequestAD reqAD = new RequestAD();
									reqAD.setClicktype(menuid);
									// Setup status 3 is reported as click status "111"; any other
									// status is reported as "0".
									if (ad.getSetupstatus() == 3) {
										reqAD.setClickstatus("111");
									} else {
										reqAD.setClickstatus("0");
									}
									reqAD.setReqid(ad.getReqid());
									reqAD.setAdid(ad.getAdid());
									reqAD.setMenuid(ad.getMenuId());
									reqAD.setP_recomid(ad.getP_recomid());
									reqAD.setKeyid(ad.getKeyid());
									questList.add(reqAD);

									common.sendClickAD(context, questList);
								}
							}.start();
						}
					}
				}
			});

			MyScrollListener myScrollListener = new MyScrollListener();
			pListView.setOnScrollListener(myScrollListener);
			pListView.setVisibility(View.VISIBLE);
		} else {
			pListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 推荐大图,viewpage
	 */
	private void setRecom2(final ViewPager viewPager, final List<ResponseAD> recomBannerList, ViewGroup v4Group) {
		// Builds ViewPager pages of two images each, whatever imagenum is. Each loop pass consumes
		// two list items because i is also advanced inside the loop.
		list = new ArrayList<View>();

		// An even count that is divisible by imagenum fills every page; for example, 4 items with
		// imagenum 2 gives pages (0,1) and (2,3). Otherwise pairs are built while i < size - 1,
		// and a final page holds the last item alone. For example, 5 items give (0,1), (2,3) and
		// then item 4 with its second image hidden.
		if (recomBannerList.size() % imagenum == 0 && recomBannerList.size() % 2 == 0) {
			for (int i = 0; i < recomBannerList.size(); i++) {
				View view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");
				ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
				ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);

				setImage(iv1, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				i++;
				setImage(iv2, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));

				list.add(view);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1.getLayoutParams();
				lp.height = common.px2dip_height(context, 176.0F);
				lp.weight = 1;
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
				lp2.height = common.px2dip_height(context, 176.0F);
				lp2.weight = 1;
			}
		} else {
			for (int i = 0; i < recomBannerList.size() - 1; i++) {
				View view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");
				ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
				ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);

				setImage(iv1, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));
				i++;
				setImage(iv2, recomBannerList.get(i).getAppicon(), recomBannerList.get(i));

				list.add(view);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1.getLayoutParams();
				lp.height = common.px2dip_height(context, 176.0F);
				lp.weight = 1;
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
				lp2.height = common.px2dip_height(context, 176.0F);
				lp2.weight = 1;
			}

			View view = common.getViewWithLayout(context, "ralrino_10_pre_page_image");
			ImageView iv1 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image1", view);
			ImageView iv2 = (ImageView) common.getViewWithID(context, "ralrino_10_viewpage_image2", view);

			setImage(iv1, recomBannerList.get(recomBannerList.size() - 1).getAppicon(),
					recomBannerList.get(recomBannerList.size() - 1));
			iv2.setVisibility(View.GONE);

			list.add(view);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1.getLayoutParams();
			lp.height = common.px2dip_height(context, 176.0F);
			lp.weight = 1;
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
			lp2.height = common.px2dip_height(context, 176.0F);
			lp2.weight = 1;
		}

		// Replaces the layout params the caller set on viewPager with a fixed height derived from
		// 180.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, common
				.px2dip_height(context, 180.0F)));

		adapter = new RalrinoViewPageAdapter(context, list, recomBannerList);
		viewPager.setAdapter(adapter);
		// Unlike the gallery, touching the pager stops every registered carousel timer, whatever
		// its menu, and empties the shared map.
		viewPager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸时停止所有轮播
				if (CConstants.ListTimeTaskBeanActive != null && !CConstants.ListTimeTaskBeanActive.isEmpty()) {
					TimeTaskLBBean loBean;
					for (Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()) {
						loBean = ent.getValue();
						if (loBean != null && loBean.getmTimeTaskLB() != null) {
							loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
						}
					}
					CConstants.ListTimeTaskBeanActive.clear();
				}
				return false;
			}

		});

		// Same delayed timer setup as setRecom, except the timer gets the ViewPager and uses the
		// page count as its view size.
		ppHandler.postDelayed(new Runnable() {
			public void run() {

				new Thread() {
					public void run() {
						taskBean = new TimeTaskLBBean();
						taskBean.setmActivity(context);
						taskBean.setmMenuid(menuid);
						taskBean.setmViewPager(viewPager);
						taskBean.setmViewSize(list.size());
						taskBean.setmCurrentPage(0);
						taskBean.setmHandler(ppHandler);

						if (CCheckForm.isExistString(((ResponseAD) recomBannerList.get(0)).getRecomtime())) {
							taskLB_time = Integer.parseInt(((ResponseAD) recomBannerList.get(0)).getRecomtime());
						} else {
							taskLB_time = 2000;
						}

						taskBean.setmTime(taskLB_time);

						taskLB = new TimeTaskLB(context, menuid, imagenum);
						taskBean.setmTimeTaskLB(taskLB);
						String id = taskLB.setTimer(taskBean, taskLB_time);
						taskBean.setmTimerId(id);
					}
				}.start();

			}
		}, 200);

		// Indicator count is the banner count divided by imagenum, rounded up. For example, 5
		// items with imagenum 2 gives 5 / 2 + 1 = 3, which matches the three pages built above.
		// Nothing is added for a single banner.
		if (recomBannerList != null && recomBannerList.size() > 1) {
			int size_int = 0;
			if (recomBannerList.size() % imagenum == 0) {
				size_int = recomBannerList.size() / imagenum;
			} else {
				size_int = recomBannerList.size() / imagenum + 1;
			}

			CApplication.ralrinoPoint(context, common, size_int, viewPager, v4Group);
		}
	}

	/**
	 * Tags the view with its URL and loads the image through imageLoader, which lock() and
	 * unlock() pause and resume during scrolling.
	 */
	private void setImage(ImageView imageView, String imageUrl, final ResponseAD ad) {
		imageView.setTag(imageUrl);
		imageLoader.displayImage(imageUrl, imageView, "Icon_recomLogo");
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ad != null) {
					// Type "1" opens the ad detail. Types "3" and "5" open Ralrino30ViewActivity
					// with fromView 25 (carrying applink) or 24 (carrying menuid).
					if (CCheckForm.isExistString(ad.getAdclicktype())) {
						if (ad.getAdclicktype().equals("1")) {
							// 跳到广告详情
							common.gotoADDetail(context, ad, "301");
						}
					}

					if (CCheckForm.isExistString(ad.getAdclicktype())) {
						if (ad.getAdclicktype().equals("3")) {
							Intent i = new Intent(context, Ralrino30ViewActivity.class);
							Bundle bund = new Bundle();
							bund.putString("fromView", "25");
							bund.putString("keywords", ad.getAppname());
							bund.putString("p_recomid", ad.getP_recomid());
							bund.putString("applink", ad.getApplink());
							bund.putString("keyid", ad.getKeyid());

							i.putExtras(bund);
							context.startActivity(i);
						} else if (ad.getAdclicktype().equals("5")) {
							Intent i = new Intent(context, Ralrino30ViewActivity.class);
							Bundle bund = new Bundle();
							bund.putString("fromView", "24");
							bund.putString("keywords", ad.getAppname());
							bund.putString("p_recomid", ad.getP_recomid());
							bund.putString("menuid", ad.getMenuId());
							bund.putString("keyid", ad.getKeyid());

							i.putExtras(bund);
							context.startActivity(i);
						}
					}

					// 发请求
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
							if ("3".equals(ad.getAdclicktype())) {
								reqAD.setP_recomid(ad.getP_recomid());
								reqAD.setKeyid(ad.getKeyid());
							} else if("5".equals(ad.getAdclicktype())) {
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
	 * Message codes: 44, 444 and 4444 carry database data; -44 means the database was empty; 33
	 * carries service data; -33 is a service failure with its error code in arg1; 55 and -55
	 * report load-more success or failure. A non-zero arg2 becomes currentpage. A non-null obj
	 * replaces bean_loadmore for 55 and bean for every other code.
	 */
	private Handler ppHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg.obj != null) {
				if (msg.what == 55) {// 加载更多的数据
					bean_loadmore = (CBean) msg.obj;
				} else {// 数据库里的数据(加载缓存或更下拉刷新)
					bean = (CBean) msg.obj;
				}
			}

			if (msg.arg2 != 0) {
				currentpage = msg.arg2;
			}

			if (msg.obj != null && msg.what != 55) {
				bean = (CBean) msg.obj;
			}

			if (msg.what == 44
					|| msg.what == 444
					|| msg.what == 4444) {
				isFromDB_Havedata = 1;
				updateViewData("db", msg.what);
			} else if (msg.what == -44) {
				isFromDB_Havedata = 0;
			} else if (msg.what == 33) {
				updateViewData("service", msg.what);
			} else if (msg.what == -33) {
				nodata.setVisibility(View.GONE);
				// The failure screen appears only when no database data is already on screen.
				// currentpage is set to 0 in either case.
				if (isFromDB_Havedata == 0) {
					setViewFailSingle(msg.arg1 + "");
				}
				currentpage = 0;
			} else if (msg.what == 55) {// 成功加载更多
				setLoadMoreData("succ");
			} else if (msg.what == -55) {// 加载更多失败
				setLoadMoreData("fail");
			}
		}
	};

	boolean is = true;
	int i = 0;

	class MyScrollListener implements OnScrollListener {
		private int _firstVisibleItem = 0, _visibleItemCount = 0, _totalItemCount = 0;

		public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {
			common.print("@dev", "--------_firstVisibleItem+" + _firstVisibleItem + "--------_visibleItemCount+"
					+ _visibleItemCount + "--------_totalItemCount+" + _totalItemCount);

			// With one header row, this value equals the adapter count when the footer row is the
			// last visible position. For example, 10 ads make 12 rows; with firstVisibleItem 5 and
			// visibleItemCount 7 it gives 5 + 7 - 2 = 10, which equals the count.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 2;

			_firstVisibleItem = firstVisibleItem;
			_visibleItemCount = visibleItemCount;
			_totalItemCount = totalItemCount;
		}

		/**
		 * Sets the image load window to the visible rows, shifted back one for the header and
		 * clamped to the adapter count, then resumes loading. For example, visible positions 3..9
		 * become 2..9.
		 */
		public void loadImage() {
			// 开始位置
			int start = pListView.getFirstVisiblePosition();
			start = start - 1;
			// 结束位置
			int end = pListView.getLastVisiblePosition();
			if (end >= baseAdapter.getCount()) {
				end = baseAdapter.getCount();
			}
			imageLoader.setLoadLimit(start, end);
			imageLoader.unlock();
		}

		/**
		 * Image loading is locked while the list is dragged or flung. When the list comes to rest,
		 * visible images load, and a load-more starts if the last row is in view and no request is
		 * pending.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int lastIndex = baseAdapter.getCount();
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				loadImage();
				if (visibleLastIndex == lastIndex) {
					if (isLoadMore == 1) {
						loadmore_button.setText("正在加载中. . .");
						loadmore_button_bar.setVisibility(View.VISIBLE);
						loadMoreData();
					}
				}
			} else {
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.lock();
				}
			}

		}
	}

	/**
	 * isLoadMore is cleared first so further idle events cannot start a second request.
	 * imageLoader stays locked until setLoadMoreData unlocks it. The result returns as message 55
	 * or -55.
	 */
	private void loadMoreData() {
		isLoadMore = 0;
		imageLoader.lock();

		new Thread() {
			public void run() {
				actionDB_Service.getADListMore(bean_loadmore, menuid, currentpage, _dbAccesser, ppHandler);
			}
		}.start();
	}

	/**
	 * The message is built from top + middle + bottom parts, and a click listener is set on the
	 * whole tab content. With no network a tap opens settings; otherwise a tap repeats the
	 * first-page query on a new thread. arg1 arrives here as text, e.g. 101001 becomes "101001".
	 */
	private void setViewFailSingle(String callServiceErrTag) {
		String nextTabNodata_top = "";
		String nextTabNodata_middle = "";
		String nextTabNodata_bottom = "\n\n点击屏幕尝试重新获取数据";

		nodata.setVisibility(View.VISIBLE);

		String network = common.checkNetworkInfo(context);
		if (network.equals("_NO_NETWORK")) {
			// 设置沒有网络
			nextTabNodata_top = "\n\n网络未连接\n\n";
			nextTabNodata_middle = "";
			nextTabNodata_bottom = "点击屏幕尝试设置网络连接";
			nodata.setText(nextTabNodata_top + nextTabNodata_middle + nextTabNodata_bottom);
			pTabContent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// API level 11 and above opens the general settings screen; older versions
					// open wireless settings.
					if (Build.VERSION.SDK_INT > 10) {// 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					} else {
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});
		} else {// 有网络
			if (callServiceErrTag.equals("101001")) {
				nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
			} else if (callServiceErrTag.equals("201001")) {
				nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
			} else {
				// 正常流程
				nextTabNodata_middle = "\n\n当前加载不给力,请稍后再试";
			}
			nodata.setText(nextTabNodata_top + nextTabNodata_middle + nextTabNodata_bottom);
			pTabContent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new Thread() {
						public void run() {
							actionDB_Service.getADList(bean, menuid, currentpage, _dbAccesser, ppHandler);
						}
					}.start();
				}
			});
		}
	}

	/**
	 * Shared by success and failure, and always ends by refreshing the adapter, unlocking images
	 * after 500 ms and setting isLoadMore back to 1.
	 */
	private void setLoadMoreData(String isSucc) {
		if (isSucc.equals("succ")) {
			loadmore_button.setText("点击此处查看更多");
			loadmore_button_bar.setVisibility(View.GONE);

			if (bean_loadmore != null) {
				// Only codes "100", "200" and "300" append rows; any other code removes the
				// footer. datasize is refreshed only on pages 1 and 2.
				if (bean_loadmore.getCode().equals("100") || bean_loadmore.getCode().equals("200")
						|| bean_loadmore.getCode().equals("300")) {
					List<ResponseAD> adNewList = bean_loadmore.getAdList();
					List<ResponseAD> adNewList_need = bean_loadmore.getAdList();

					if (currentpage == 1 || currentpage == 2) {
						if (CCheckForm.isExistString(bean_loadmore.getDatasize())) {
							datasize = Integer.parseInt(bean_loadmore.getDatasize());
						}
					}
					// Accumulated count against the total. For example, 20 shown plus 15 new gives
					// 35, and with datasize 35 the footer is removed.
					getSize += adNewList.size();

					if (getSize >= datasize) {
						pListView.removeFooterView(loadmore_button_layout);

					}

					if (adNewList != null && adNewList.size() > 0) {

						// A page-1 result replaces the list: the adapter is cleared before the new
						// rows are added.
						if (currentpage == 1) {
							if (CCheckForm.isExistString(bean_loadmore.getDatasize())) {
								datasize = Integer.parseInt(bean_loadmore.getDatasize());
							}

							baseAdapter.removeAllObj();
							baseAdapter.notifyDataSetChanged();
						}
						baseAdapter.addNews(adNewList_need);
					}
				} else {
					pListView.removeFooterView(loadmore_button_layout);
				}
			}
		} else if (isSucc.equals("fail")) {

			String network = common.checkNetworkInfo(context);
			if (network.equals("_NO_NETWORK")) {
				// 设置沒有网络
				loadmore_button.setText("网络未连接,点击此处设置网络连接");
				loadmore_button_bar.setVisibility(View.GONE);
				loadmore_button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT > 10) {// 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						} else {
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
			} else {// 有网络
				// Error codes are read from bean_loadmore, which still holds the last successful
				// load-more bean, or is null if none has arrived yet.
				if (bean_loadmore != null && bean_loadmore.getCode().equals("101001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
				} else if (bean_loadmore != null && bean_loadmore.getCode().equals("201001")) {
					loadmore_button.setText("服务器网络繁忙,请稍后再试");
				} else {
					// 正常流程
					loadmore_button.setText("当前加载不给力,请稍后再试");
				}
				loadmore_button_bar.setVisibility(View.GONE);

			}

		}

		baseAdapter.notifyDataSetChanged();
		ppHandler.postDelayed(new Runnable() {
			public void run() {
				imageLoader.unlock();
			}
		}, 500);

		isLoadMore = 1;

	}

	public class MyBroadcastReciver extends BroadcastReceiver {

		/**
		 * The private constructor means only this class can create the receiver; the instance is
		 * exposed through the public myBroadcastReciver field.
		 */
		private MyBroadcastReciver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();

			if (action.equals("com.ralrino.gameSDK.action.DOWNLOAD")) {

				if (bund == null) {
					return;
				}
				int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");

				if (pListView != null && packname.equals(common.getThisAppPackageName(context))) {
					for (int i = 0; i < pListView.getChildCount(); i++) {
						// Rows that fail the LinearLayout cast or the lookups, such as a
						// RelativeLayout header, throw and are skipped by the catch.
						try {
							LinearLayout listview = (LinearLayout) pListView.getChildAt(i);
							RalrinoProgressBar mBar = (RalrinoProgressBar) common.getViewWithID(context,
									"ralrino_10_mBar", listview);
							RalrinoDownStateButton mButton = (RalrinoDownStateButton) common.getViewWithID(context,
									"ralrino_10_downState", listview);
							DownBean bo = new DownBean();
							bo.setmBar(mBar);
							bo.setmButton(mButton);

							if (mBar != null && mBar.getTag() != null) {
								String url = (String) mBar.getTag();
								if (url.equals(downurl)) {
									if (mBar.isPause()) {
										Message msg = new Message();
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
							continue;
						}
					}

				}
			}
		}
	}

	Message ms;
	private Handler mmHandler;

}
