/*
 * Shows one menu's banners and apps, loaded off the main thread: onCreateView starts AdLoadThread,
 * loadData fills banners and apps from the cache and then the server and posts status codes to the
 * handler, and report lists what both fields hold. A menu of type "interest" shows an InterestPage
 * instead and loads nothing.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One menu's page of the pager: its banners and apps, first from the cache and then from the
 * server. A menu of type "interest" shows the interest groups instead.
 */
public class AdFragment extends Fragment {

	/** The connection each menu's last request went out on. */
	static class StatusStore {
		private final Map<String, String> status = new HashMap<String, String>();

		/**
		 * A menu with no entry gives an empty string, never null.
		 */
		String getStatus(String menuId) {
			String value = status.get(menuId);
			return value == null ? "" : value;
		}
	}

	private final Activity activity;
	final String menuId;
	private final String type;
	int cacheState;
	int requestState;
	View contentView;
	View noNetView;
	View progressView;
	final StatusStore store = new StatusStore();
	private View rootView;
	private InterestPage interestPage;
	private List<ItemInfo> banners = new ArrayList<ItemInfo>();
	private List<ItemInfo> apps = new ArrayList<ItemInfo>();
	private final ResourceHelper resourceHelper = new ResourceHelper();
	private final DataBaseHelper cache;
	private final Handler handler = new AdHandler(this);

	public AdFragment(Activity activity, String menuId, int orderNo, String type, boolean fromHost, int level) {
		this.activity = activity;
		this.menuId = menuId;
		this.type = type;
		this.cache = new DataBaseHelper(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The interest page leaves contentView, noNetView and progressView null, so report must
		// not run for it.
		if ("interest".equals(type)) {
			interestPage = new InterestPage(activity);
			rootView = interestPage.createView();
			interestPage.initViews();
			return rootView;
		}
		rootView = resourceHelper.inflateLayout(activity, "jzad_30_tab_content");
		contentView = resourceHelper.findView(activity, "jzad_30_content", rootView);
		noNetView = resourceHelper.findView(activity, "jzad_30_no_net_view", rootView);
		progressView = resourceHelper.findView(activity, "jzad_30_loading_view", rootView);
		// 1 marks a server request in flight; report sets it to 0 only when the server's data is
		// shown.
		requestState = 1;
		new AdLoadThread(this).start();
		return rootView;
	}

	/** Runs on its own thread: 44 or -44 say whether the cache held apps, 33 or -33 how the server answered. */
	void loadData() {
		// The network type is stored before the request, so it names the connection this request
		// went out on.
		store.status.put(menuId, resourceHelper.getNetworkType(activity));
		List<ItemInfo> kept = cache.loadAppList(menuId, "list");
		// An empty cache keeps the current list, which is empty on first load.
		if (!kept.isEmpty()) {
			apps = kept;
		}
		handler.sendEmptyMessage(kept.isEmpty() ? -44 : 44);
		try {
			PageData page = ApiFactory.getClient(activity).getMenuApps(menuId);
			// Only code "100" counts; a null page (no answer), any other code or an exception all
			// end in -33.
			if (page != null && "100".equals(page.getCode())) {
				// Only the apps are cached; the banners come from the server alone.
				cache.saveAppList(page.getAppList(), menuId, "list");
				banners = page.getBannerList();
				apps = page.getAppList();
				handler.sendEmptyMessage(33);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(-33);
	}

	/** Shows the banners and apps last loaded, from "db" or "service". */
	void report(String source, int what) {
		progressView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		// Banners come first: 2 banners and 10 apps give 12 rows, with the banners at 0 and 1.
		List<ItemInfo> rows = new ArrayList<ItemInfo>(banners);
		rows.addAll(apps);
		ItemAdapter adapter = new ItemAdapter(activity, rows);
		ListView list = (ListView) resourceHelper.findView(activity, "jzad_30_2_SearchList", rootView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		if ("service".equals(source)) {
			requestState = 0;
		}
	}

	void reportResult(String result) {
		Log.d("AdFragment", "menu " + menuId + " report " + result);
	}

	public void release() {
		// Drops queued 44/33 messages so none reach the views after release.
		handler.removeCallbacksAndMessages(null);
		cache.close();
		if (interestPage != null) {
			interestPage.release();
		}
	}
}
