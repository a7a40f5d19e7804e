/*
 * Resolves the SDK's resources by their names at run time, so its layouts, ids and pictures need
 * only exist in the host app's package. The same lookup serves views, layouts, animations and
 * drawables. The other methods build press selectors, convert sizes, report the connection, drop
 * installed apps from a list, start the SDK's page activity with its extras, and send statistics
 * records as one JSON array.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.jalmetix.appshop.views.JZADCateFragActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the SDK's views, layouts, pictures and animations by name, opens its pages and sends its
 * statistics.
 */
public class ResourceHelper {

	int id(Activity activity, String name, String type) {
		// getIdentifier returns 0 when no resource has this name and type.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	public View findView(Activity activity, String name, View root) {
		return root.findViewById(id(activity, name, "id"));
	}

	public View inflateLayout(Activity activity, String name) {
		return activity.getLayoutInflater().inflate(id(activity, name, "layout"), null);
	}

	public int getAnimId(Activity activity, String name) {
		return id(activity, name, "anim");
	}

	public int getDrawableId(Activity activity, String name) {
		return id(activity, name, "drawable");
	}

	/** The pressed picture over the normal one. */
	public StateListDrawable createSelector(Activity activity, int normal, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, activity.getResources().getDrawable(pressed));
		// The empty state set matches every state, so it is added after the pressed one;
		// StateListDrawable takes the first match.
		drawable.addState(new int[0], activity.getResources().getDrawable(normal));
		return drawable;
	}

	public int dip2px(Activity activity, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// and plus 0.5 it gives 5.
		return (int) (dip * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** "_NO_NETWORK" when the phone has no connection. */
	public String getNetworkType(Activity activity) {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "_NO_NETWORK";
		}
		// Any connected type other than Wi-Fi counts as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "_WIFI_NETWORK" : "_MOBILE_NETWORK";
	}

	/** The apps that this phone does not have yet. */
	public List filterAppList(Activity activity, List apps, String menuId) {
		List<ItemInfo> left = new ArrayList<ItemInfo>();
		for (ItemInfo app : (List<ItemInfo>) apps) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// so only those apps are kept.
				activity.getPackageManager().getPackageInfo(app.json.optString("packagename"), 0);
			} catch (PackageManager.NameNotFoundException notInstalled) {
				left.add(app);
			}
		}
		return left;
	}

	/** Opens an SDK page: "28" is the search page. */
	public void openPage(Activity activity, String page) {
		activity.startActivity(new Intent(activity, JZADCateFragActivity.class).putExtra("fromView", page));
	}

	/** Opens page "29", the apps of one category. */
	public void openListPage(Activity activity, String page, String name, String code, String sourceId) {
		// The category name, code and source id go as extras beside the page number.
		activity.startActivity(new Intent(activity, JZADCateFragActivity.class).putExtra("fromView", page)
				.putExtra("catename", name).putExtra("catecode", code).putExtra("sourceid", sourceId));
	}

	public void uploadStats(Activity activity, List stats) {
		JSONArray array = new JSONArray();
		for (StatInfo stat : (List<StatInfo>) stats) {
			array.put(stat.json);
		}
		ApiFactory.getClient(activity).post("stats", array.toString());
	}
}
