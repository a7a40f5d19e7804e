/*
 * Process-wide static registries used by the download and image code. They hold string-keyed maps
 * of active downloads, download requests and timer tasks, plus timestamps per key and the shared
 * apkDownload instance. They also hold bitmap caches per image category and references to the two
 * main store activities and one ad. Every class that reads these fields shares the same objects.
 */
package com.ralrino.common;

import android.graphics.Bitmap;

import com.ralrino.common.bean.RequestDown;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.common.download.bean.TimeTaskLBBean;
import com.ralrino.common.download.newImpl.apkDownload;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.ralrino.views.RalrinoTabItemActivity;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.HashMap;

public class CConstants {

    public static HashMap<String, ThreadBean> listThreadBeansActive = new HashMap<String, ThreadBean>();

    public static HashMap<String, RequestDown> listThreadBeansRequest = new HashMap<String, RequestDown>();

	/**
	 * Unlike the maps around it, this one is not created here and stays null until something
	 * assigns it.
	 */
	public  static  HashMap<String,TimeTaskLBBean> ListTimeTaskBeanActive;

    public static HashMap<String, Timestamp> mTimestampMap = new HashMap<String, Timestamp>();

	public static apkDownload mMulThread;

    /**
     * Bitmaps are held through WeakReference, so an entry can outlive its image: get() returns
     * null once the bitmap has been collected.
     */
    public static HashMap<String, WeakReference<Bitmap>> imageSR_Logo = new HashMap<String, WeakReference<Bitmap>>();

    public static HashMap<String, WeakReference<Bitmap>> imageSR_uxBannerLogo = new HashMap<String, WeakReference<Bitmap>>();

	public static HashMap<String, WeakReference<Bitmap>> imageSR_bigImg = new HashMap<String, WeakReference<Bitmap>>();

    public static HashMap<String, WeakReference<Bitmap>> imageSR_tabLogo = new HashMap<String, WeakReference<Bitmap>>();

	public static HashMap<String, WeakReference<Bitmap>> imageSR_recomLogo = new HashMap<String, WeakReference<Bitmap>>();

	public static RalrinoTabItemActivity ralrinoTabItemActivity;

	public static Ralrino30ViewActivity ralrino30ViewActivity;


	public static ResponseAD mBp;
}
