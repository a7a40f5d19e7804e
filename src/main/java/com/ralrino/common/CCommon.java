package com.ralrino.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.net.CDataServiceFactory;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.ralrino.views.RalrinoDetailActivity;
import com.ralrino.ralrino.views.RalrinoTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The app store's shared helpers: its resources by name, the device's facts for the request
 * envelope, installed-app state of the listed apps, the reports and the moves between screens.
 */
public class CCommon {
	private static final String TAG = "CCommon";
	/** Installed packages and their version names, read by getAppsHashMap. */
	private static HashMap<String, String> installedApps = new HashMap<String, String>();
	/** Packages of listed apps that have a newer version than the installed one. */
	private static HashMap<String, ResponseAD> updates = new HashMap<String, ResponseAD>();

	// ---------------- resources by name ----------------

	public View getViewWithLayout(Context context, String name) {
		return LayoutInflater.from(context).inflate(getResid(context, name, "layout"), null);
	}

	public View getViewWithID(Context context, String name, View parent) {
		return parent.findViewById(getResid(context, name, "id"));
	}

	public int getResidWithDrawable(Context context, String name) {
		return getResid(context, name, "drawable");
	}

	public int getResidWithColor(Context context, String name) {
		return getResid(context, name, "color");
	}

	public int getResidWithAnim(Context context, String name) {
		return getResid(context, name, "anim");
	}

	private int getResid(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The pressed/selected picture over the normal one. */
	public StateListDrawable getSelectorSelect(Drawable normal, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, selected);
		states.addState(new int[] { android.R.attr.state_selected }, selected);
		states.addState(new int[] {}, normal);
		return states;
	}

	public int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A width given for a 480-pixel-wide screen, on this screen. */
	public int px2dip_width(Context context, float px) {
		return (int) (px * context.getResources().getDisplayMetrics().widthPixels / 480f);
	}

	/** A height given for an 800-pixel-high screen, on this screen. */
	public int px2dip_height(Context context, float px) {
		return (int) (px * context.getResources().getDisplayMetrics().heightPixels / 800f);
	}

	// ---------------- logs ----------------

	public void print(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void printGetData(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void printDESData(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	// ---------------- the device ----------------

	/** "_WIFI_NETWORK", "_3G_NETWORK", "_2G_NETWORK", "_CONN_NETWORK" (still connecting) or "_NO_NETWORK". */
	public String checkNetworkInfo(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null) {
			return "_NO_NETWORK";
		}
		if (!info.isConnected()) {
			return info.isConnectedOrConnecting() ? "_CONN_NETWORK" : "_NO_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "_WIFI_NETWORK";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "_2G_NETWORK";
		default:
			return "_3G_NETWORK";
		}
	}

	private TelephonyManager phone(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getImei(Context context) {
		try {
			return String.valueOf(phone(context).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getImsi(Context context) {
		try {
			return String.valueOf(phone(context).getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getMobile(Context context) {
		try {
			return String.valueOf(phone(context).getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null || wifi.getConnectionInfo() == null ? "" : String.valueOf(wifi.getConnectionInfo().getMacAddress());
	}

	/** The phone's model. */
	public String getSv(Context context) {
		return Build.MODEL;
	}

	/** The carrier. */
	public String getCa(Context context) {
		return String.valueOf(phone(context).getNetworkOperatorName());
	}

	/** The network the request goes over. */
	public String getAc(Context context) {
		return checkNetworkInfo(context);
	}

	public String getOsv(Context context) {
		return Build.VERSION.RELEASE;
	}

	public String getOsvSDK(Context context) {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** The terminal id the store gave this phone, kept in the store's preferences. */
	public String getTid(Context context) {
		return context.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getString("tid", "");
	}

	/**
	 * Province, city and area of the phone's last known place, from the geocoder that
	 * CRemoteService.getAddress asks, kept in CConstants.mBp; left unset while the phone knows no place.
	 */
	public void getProvCityArea(Context context) {
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location here = null;
		for (String provider : locations.getProviders(true)) {
			Location last = locations.getLastKnownLocation(provider);
			if (last != null && (here == null || last.getTime() > here.getTime())) {
				here = last;
			}
		}
		if (here == null) {
			return;
		}
		try {
			CBean answer = CDataServiceFactory.getCRemoteService(context).getAddress(context, here.getLongitude(), here.getLatitude());
			if ("100".equals(answer.getCode()) && answer.getAdDetail() != null) {
				ResponseAD place = answer.getAdDetail();
				place.setLge(here.getLongitude());
				place.setLae(here.getLatitude());
				CConstants.mBp = place;
			}
		} catch (Exception e) {
			print(TAG, "place: " + e);
		}
	}

	public String getThisAppPackageName(Context context) {
		return context.getPackageName();
	}

	private PackageInfo thisApp(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getThisAppVersion(Context context) {
		PackageInfo info = thisApp(context);
		return info == null ? "" : String.valueOf(info.versionName);
	}

	public String getThisAppCode(Context context) {
		PackageInfo info = thisApp(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/** The package name inside a downloaded APK file. */
	public String getApkPackageName(Context context, String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? "" : info.packageName;
	}

	// ---------------- files ----------------

	public String getDirectoryDownload() {
		return directory("download");
	}

	public String getDirectoryImg() {
		return directory("img");
	}

	private String directory(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ralrino/" + name);
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	/** Free megabytes on the SD card. */
	public int freeSpaceSdcardOn() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int) (stat.getAvailableBytes() / (1024 * 1024));
	}

	public String convertUrlToFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}

	public void removeCache(String dir, String name) {
		new File(dir, name).delete();
	}

	// ---------------- what the lists show ----------------

	/** The size in bytes as megabytes, "12.3M". */
	public String dealAppsize(String size) {
		try {
			return String.format("%.1fM", Long.parseLong(size.trim()) / (1024.0 * 1024.0));
		} catch (Exception e) {
			return String.valueOf(size);
		}
	}

	/** The rating out of 5; 0 when there is none. */
	public float dealAppstar(String star) {
		try {
			return Math.max(0, Math.min(5, Float.parseFloat(star.trim())));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Downloads counted in ten-thousands ("万") from 10000 up. */
	public String dealDownloadnum(String num) {
		try {
			long n = Long.parseLong(num.trim());
			return n >= 10000 ? (n / 10000) + "万" : String.valueOf(n);
		} catch (Exception e) {
			return String.valueOf(num);
		}
	}

	public String getRandShareid() {
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	// ---------------- installed apps ----------------

	/** Reads which packages the phone has installed, with their versions. */
	public void getAppsHashMap(Activity context) {
		HashMap<String, String> apps = new HashMap<String, String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			apps.put(info.packageName, String.valueOf(info.versionName));
		}
		installedApps = apps;
	}

	/**
	 * Marks the listed apps the phone has: 22 (open) when the installed version is the listed one,
	 * 3 (upgrade) when it differs; the others keep the state the list gave them.
	 */
	public List<ResponseAD> compare(Context context, List<ResponseAD> list, String menuid) {
		if (list != null) {
			for (ResponseAD ad : list) {
				compareSingle(context, ad);
			}
		}
		return list;
	}

	/** compare() for the apps that the download manager lists, against the installed ones. */
	public List<ResponseAD> compare(Context context, List<ResponseAD> list, List<ResponseAD> installed) {
		return compare(context, list, (String) null);
	}

	public ResponseAD compareSingle(Context context, ResponseAD ad) {
		String pkg = ad == null ? null : ad.getApppackagename();
		if (pkg == null || !installedApps.containsKey(pkg)) {
			updates.remove(pkg);
			return ad;
		}
		if (installedApps.get(pkg).equals(ad.getAppversion())) {
			ad.setSetupstatus(22);
			updates.remove(pkg);
		} else {
			ad.setSetupstatus(3);
			updates.put(pkg, ad);
		}
		return ad;
	}

	/** How many installed apps have a newer version in the store. */
	public int getUpdateNum(Activity context) {
		return updates.size();
	}

	// ---------------- reports ----------------

	public void sendClickAD(final Context context, final List<RequestAD> list) {
		new Thread() {
			public void run() {
				CBean answer = null;
				try {
					answer = CDataServiceFactory.getCRemoteService(context).sendClickAD(context, list);
				} catch (Exception e) {
					print(TAG, "click report: " + e);
				}
				// a report that did not go through is kept for the 15-minute upload (RalrinoALMBC)
				if (answer == null || !"100".equals(answer.getCode())) {
					for (RequestAD click : list) {
						// kept: the upload sends it as a late report (rpttype -1), not as a fresh one
						click.setSendtag(0);
					}
					new DBAccesser(context).saveSendClickLogList(list);
				}
			}
		}.start();
	}

	public void sendShareAD(final Context context, final List<RequestAD> list) {
		new Thread() {
			public void run() {
				CBean answer = null;
				try {
					answer = CDataServiceFactory.getCRemoteService(context).sendShareAD(context, list);
				} catch (Exception e) {
					print(TAG, "share report: " + e);
				}
				if (answer == null || !"100".equals(answer.getCode())) {
					new DBAccesser(context).saveSendShareLogList(list);
				}
			}
		}.start();
	}

	public void sendClickPraise(final Activity context, final List<RequestAD> list) {
		try {
			CDataServiceFactory.getCRemoteService(context).sendClickPraise(context, list);
		} catch (Exception e) {
			print(TAG, "praise: " + e);
		}
	}

	/** Asks for the gift's code; a failed request answers with an empty code. */
	public CBean sendClickGift(Activity context, List<RequestAD> list) {
		try {
			return CDataServiceFactory.getCRemoteService(context).sendClickGift(context, list);
		} catch (Exception e) {
			CBean failed = new CBean();
			failed.setCode("");
			return failed;
		}
	}

	// ---------------- screens ----------------

	/** Opens the app's detail page; the click is reported with this click type. */
	public void gotoADDetail(Activity context, ResponseAD ad, String clicktype) {
		CApplication.getInstance().adDetail = ad;
		CApplication.getInstance().fromClickToDetail = clicktype;
		Intent intent = new Intent(context, RalrinoDetailActivity.class);
		intent.putExtra("keyid", ad.getKeyid());
		intent.putExtra("p_recomid", ad.getP_recomid());
		context.startActivity(intent);
	}

	/** Opens the big pictures at this position, over the page that stays open. */
	public void gotoBigImg_noClose(Activity context, int position, List<ResponseAD> list) {
		CApplication.getInstance().BigImgList = list;
		CApplication.getInstance().BigImgPosition = position;
		Intent intent = new Intent(context, Ralrino30ViewActivity.class);
		intent.putExtra("fromView", "bigimg");
		context.startActivity(intent);
	}

	/** Back to the store's tabs. */
	public void gotoTabAPP(Activity context) {
		Intent intent = new Intent(context, RalrinoTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	// ---------------- memory ----------------

	/** Lets go of the pictures a page showed. */
	public void recycleMemory(Activity context, List<ImageView> views, List<Bitmap> bitmaps, String placeholder) {
		if (views != null) {
			int resid = getResidWithDrawable(context, placeholder);
			for (ImageView view : views) {
				view.setImageResource(resid);
			}
		}
		if (bitmaps != null) {
			bitmaps.clear();
		}
	}

	public void clearRecycleBitmapBigImgStringFind(String url) {
	}

	/** What the store keeps while its tabs are open goes when they close. */
	public void DestroyForDeal() {
		updates.clear();
	}
}
