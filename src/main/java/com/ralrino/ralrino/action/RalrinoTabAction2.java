/*
 * Builds and manages the tab bar of a tabbed screen whose tabs each host a child activity, picking
 * its tab set from the menu name it was created with. The caller constructs it, calls initView to
 * inflate the TabHost, then setView, which sets up the title and a placeholder tab before building
 * the real tabs. Names not matched in setView2 get one hidden "home" tab. Failure and retry go
 * through a single-tab error page whose tap re-requests data on a worker thread. Results return
 * through ppHandler, which rebuilds the tabs or redraws the error page. The ActionDB_Service
 * callback setTitleNum updates the download count in the title.
 */
package com.ralrino.ralrino.action;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.ralrino.views.RalrinoTabHomeActivity;
import com.ralrino.ralrino.views.RalrinoTabItemActivity;
import com.ralrino.util.image.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Passes itself to ActionDB_Service as its title-count listener, so that service can call
 * setTitleNum.
 */
public class RalrinoTabAction2 implements ActionDB_Service.OnTitleNum {
	private DBAccesser _dbAccesser;
	private TabActivity context;
	private ImageLoader imageLoader;
	public TabHost pTabHost;
	private CCommon common = new CCommon();
	private String menuid;
	private LinearLayout topSelect;
	private int currentpage = 1;
	String menuname;
	private ActionDB_Service actionDB_Service;
	HashMap<String, String> tabmap;
	String fathermenutype;
	int menuorderno;
	/**
	 * Set to 1 once a successful reply has rebuilt the tabs, and back to 0 on failure; while it is
	 * 1, ppHandler drops every message, including title refreshes.
	 */
	private int isSetView_Havedo = 0;
	private int mCurSelectTabIndex = 0;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so replies
	 * posted from the retry thread are handled there.
	 */
	private Handler ppHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive before initView has created pTabHost are ignored.
			if (pTabHost != null && isSetView_Havedo != 1) {
				if (msg.obj != null) {
					isSetView_Havedo = 1;

					setView2();
				} else {
					// Clearing tabmap and the flag lets a later successful reply rebuild the tabs;
					// arg1 carries the service error code shown by getTabView.
					tabmap = null;
					isSetView_Havedo = 0;
					setViewFail("fail", msg.arg1 + "");
				}

				// -2: refresh the download count in the title
				if (msg.what == -2) {
					setTitleNum(common.getUpdateNum(context));
				}
			}
		}
	};

	/**
	 * Only stores state and creates helpers; no views exist until initView is called.
	 */
	public RalrinoTabAction2(TabActivity context, String menuid, String menuname,
			String fathermenutype) {
		this.context = context;
		common.getAppsHashMap(context);
		this.menuid = menuid;
		this.menuname = menuname;
		this.fathermenutype = fathermenutype;
		this.menuorderno = 1;
		_dbAccesser = new DBAccesser(context);

		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		actionDB_Service = new ActionDB_Service(context, this);
	}

	/**
	 * Must run before setView, setViewFail or any handler message, since they all dereference
	 * pTabHost.
	 */
	public View initView() {
		common.print("@hzy", menuid + "ssss---2---" + System.currentTimeMillis());
		pTabHost = (TabHost) common.getViewWithLayout(context,
				"ralrino_10_3_tabhost2");
		return pTabHost;
	}

	public void setView() {
		CApplication.ralrinoTitle(context, common, pTabHost);
		
		common.print("@hzy", "ssss---1---" + System.currentTimeMillis());
		// Shows a placeholder tab without the failure text before setView2 replaces it with the
		// real tabs.
		setViewFail("start", "0");
		setView2();
	}

	private void setView2() {
		common.print("@hzy", "@@@@@@@@@@@@@time0="
				+ System.currentTimeMillis());
		RelativeLayout pTabWidget = null;
		TextView pTabWidgetText = null;
		TabHost.TabSpec pTabSpec = null;
		// A LinkedHashMap keeps insertion order, so the tabs appear in the order they are put; for
		// example "网游" gives keys 93, 94, 95 at indexes 0, 1, 2.
		tabmap = new LinkedHashMap<String, String>();
		if (menuname.equals("推荐")) {
		} else if (menuname.equals("网游")) {
			tabmap.put("93", "精品");
			tabmap.put("94", "最新");
			tabmap.put("95", "礼包");
		} else if (menuname.equals("休闲")) {
			tabmap.put("96", "精品");
			tabmap.put("97", "最新");
			tabmap.put("98", "专题");
		}
		common.print("@hzy", "size=" + tabmap.size() + "  " + menuname);
		CApplication.setRalrinoTitle(context, common, pTabHost, menuname);	
		CApplication.setRalrinoTitle_Down(context, common, pTabHost, 0);
		// The title badge is first reset to 0 and only set again when the count is positive.
		int downnum = common.getUpdateNum(context);
		common.print("@hzy", "downnum=" + downnum);
		if(downnum > 0) {
			CApplication.setRalrinoTitle_Down(context, common, pTabHost, downnum);
		}
		// An empty map, such as for "推荐" or any unmatched name, gives a single home tab with its
		// tab bar hidden.
		if (tabmap.size() == 0) {
			pTabHost.clearAllTabs();
			pTabSpec = pTabHost.newTabSpec("home");
			pTabSpec.setIndicator("home");
			intentSetting(pTabSpec, menuid, menuname, menuorderno, "home");
			pTabHost.getTabWidget().setVisibility(View.GONE);
		}
		if (tabmap.size() > 0) {
			pTabHost.clearAllTabs();
			int i = 0;
			Iterator iter = tabmap.keySet().iterator();
			while (iter.hasNext()) {
				String tabId = (String) iter.next();

				// Tab tags are the loop index as a string, which the change listener below parses
				// back into a child index.
				pTabSpec = pTabHost.newTabSpec(i + "");
				pTabWidget = (RelativeLayout) common.getViewWithLayout(context,
						"ralrino_10_3_tab_widget");
				pTabWidget.setClickable(false);
				ImageView pTabWidgetImg = (ImageView) common.getViewWithID(
						context, "ralrino_10_tab_widget_img", pTabWidget);
				pTabWidgetImg.setVisibility(View.GONE);

				pTabWidgetText = (TextView) common.getViewWithID(context,
						"ralrino_10_tab_widget_text", pTabWidget);
				pTabWidgetText.setTextSize(15);
				/* ---------底线-START---------- */
				View bline = common.getViewWithID(context,
						"ralrino_10_tab_bottom_line", pTabWidget);
				// Selector that shows an orange underline for the selected state and nothing
				// otherwise.
				StateListDrawable stDraw = common.getSelectorSelect(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0xFFFF6702));
				bline.setBackgroundDrawable(stDraw);
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bline
						.getLayoutParams();
				mlp.bottomMargin = 0;
				/* ---------底线-END---------- */

				/* ---------分隔线位置-START---------- */
				View line = common.getViewWithID(context,
						"ralrino_10_tab_line", pTabWidget);
				line.setBackgroundResource(common.getResidWithDrawable(context,
						"ralrino_10_tab_line"));
				mlp = (ViewGroup.MarginLayoutParams) line
						.getLayoutParams();
				mlp.topMargin = 6;
				mlp.bottomMargin = 6;
				/* ---------分隔线位置-END---------- */
				pTabWidgetText.setText(tabmap.get(tabId));

				pTabSpec.setIndicator(pTabWidget);

				pTabWidget.setTag(tabmap.get(tabId));
				// intent to RalrinoTabItemActivity
				intentSetting(pTabSpec, tabId, tabmap.get(tabId), menuorderno, "list");
				i++;
			}
			// setCurrentTab runs before the listener is attached, so the first tab's colour is set
			// by hand just below.
			pTabHost.setCurrentTab(0);

			RelativeLayout rlstart = (RelativeLayout) pTabHost.getTabWidget()
					.getChildAt(0);
			TextView text = (TextView) common.getViewWithID(context,
					"ralrino_10_tab_widget_text", rlstart);
			text.setTextColor(0xFFFF6702);

			// The last tab has no right neighbour, so its separator line is hidden; with three
			// tabs this is child 2.
			RelativeLayout rllast = (RelativeLayout) pTabHost.getTabWidget()
					.getChildAt(tabmap.size() - 1);
			View rline = common.getViewWithID(context, "ralrino_10_tab_line",
					rllast); // 右边的竖线
			rline.setVisibility(View.GONE);
			pTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					// The tag is the tab index, so child j matches tab j; the selected one turns
					// orange and the rest gray.
					int x = Integer.valueOf(tabId);
					for (int j = 0; j < pTabHost.getTabWidget()
							.getChildCount(); j++) {
						RelativeLayout rl = (RelativeLayout) pTabHost
								.getTabWidget().getChildAt(j);
						TextView text = (TextView) common.getViewWithID(
								context, "ralrino_10_tab_widget_text", rl);
						text.setTextColor(j == x ? 0xFFFF6702 : 0xFF808080);

					}
				}
			});
		}
		common.print("@hzy", "@@@@@@@@@@@@@time1="
				+ System.currentTimeMillis());
	}

	/**
	 * The tab is added here, so callers must not add it again. "list" opens RalrinoTabItemActivity,
	 * and anything else opens RalrinoTabHomeActivity.
	 */
	private void intentSetting(TabHost.TabSpec pTabSpec, String tabid, String name,
			int menuorderno, String type) {
		Intent intent = null;
		if (type.equals("list"))
			intent = new Intent(context, RalrinoTabItemActivity.class);
		else
			intent = new Intent(context, RalrinoTabHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("menuid", tabid);
		bundle.putString("menuname", name);
		bundle.putInt("menuorderno", menuorderno);
		intent.putExtras(bundle);
		pTabSpec.setContent(intent);

		pTabHost.addTab(pTabSpec);
	}

	private void setViewFail(String fromTagIsSucc, String callServiceErrTag) {
		// The listener is removed before clearing so the tab change does not reach a listener that
		// expects the old widgets.
		pTabHost.setOnTabChangedListener(null);
		pTabHost.clearAllTabs();
		// "0000" parses to index 0, though no change listener is set while this tab is shown.
		TabHost.TabSpec pTabSpec = pTabHost.newTabSpec("0000");
		LinearLayout pTabWidget = (LinearLayout) common.getViewWithLayout(
				context, "ralrino_10_tab_widget");
		TextView pTabWidgetText = (TextView) common.getViewWithID(context,
				"ralrino_10_tab_widget_text", pTabWidget);
		// 加载失败时显示"加载失败"
		if (!fromTagIsSucc.equals("start"))
			pTabWidgetText.setText("加载失败");
		pTabSpec.setIndicator(pTabWidget);
		ResponseAD ad = new ResponseAD();
		ad.setMenuName("");
		// Index 0 with "fail" produces the error page; "start" gets the plain content layout with
		// no message or click handler.
		final LinearLayout _pTabContent = getTabView(ad, 0, fromTagIsSucc, pTabWidget, "",
				callServiceErrTag);
		pTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return _pTabContent;
			}
		});
		pTabHost.addTab(pTabSpec);
		pTabHost.setCurrentTab(0);
	}

	private LinearLayout getTabView(final ResponseAD ad, final int i,
			final String fromTagIsSucc, final LinearLayout pTabWidget,
			final String fromTagIsDB, final String callServiceErrTag) {
		LinearLayout pTabContent = (LinearLayout) common.getViewWithLayout(
				context, "ralrino_10_tab_content");
		// Only the first tab of a failed load shows the error message and becomes tappable.
		if (i == 0 && fromTagIsSucc.equals("fail")) {
			final TextView nodata = (TextView) common.getViewWithID(context,
					"ralrino_10_nodata", pTabContent);
			nodata.setVisibility(View.VISIBLE);
			String checkNetworkInfo = common.checkNetworkInfo(context);
			if (checkNetworkInfo.equals("_NO_NETWORK")) {
				nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				pTabContent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Opens the general settings screen on API levels above 10 and the
						// wireless settings screen on older ones.
						if (Build.VERSION.SDK_INT > 10) {
							context.startActivity(new Intent(
									android.provider.Settings.ACTION_SETTINGS));
						} else {
							context.startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}

				});
			} else {
				String nextTabNodata_middle = null;
				// Error codes 101001 and 201001 show a server-busy message; any other code,
				// including "0", shows the generic slow-loading message.
				if (callServiceErrTag.equals("101001")) {
					nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
				} else if (callServiceErrTag.equals("201001")) {
					nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
				} else {
					nextTabNodata_middle = "\n\n当前加载不给力,请稍后再试";
				}
				nodata.setText(nextTabNodata_middle + "\n\n点击屏幕尝试重新获取数据");
				pTabContent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 重新加载数据
						new Thread() {
							public void run() {
								actionDB_Service.getMenuList(currentpage,
										"90", _dbAccesser,
										ppHandler);
							}
						}.start();
					}
				});
			}
		}
		return pTabContent;
	}

	@Override
	public void setTitleNum(int num) {
		common.print("@@@@@@@@@", "menuid----"+menuid+"--------RalrinoTabAction2----" + num);
		// Any count of zero or below is shown as 0, so a negative count clears the badge.
		if (num > 0) {
			CApplication.setRalrinoTitle_Down(context, common, pTabHost, num);
		} else {
			CApplication.setRalrinoTitle_Down(context, common, pTabHost, 0);
		}
	}

}
