/*
 * Mutable parameter object for one download task, built in one of two ways: by package name with
 * an install count, or by download URL with the ad response and source page. Fields the chosen
 * constructor does not set keep their defaults. isPause and failNums change only through their
 * setters.
 */
package com.ralrino.common.download.bean;

import android.content.Context;

import com.ralrino.common.bean.ResponseAD;

/**
 * 下载带的参数
 */
public class ThreadBean {
	private Context mActivity;
	private ResponseAD resAD;//下载的广告json
	/**
	 * Starts true, so a new task counts as paused until setPause(false) is called.
	 */
	private boolean isPause = true; // 是否暂停
	private String packname = ""; //包名
	private int mSetupnums = 4; //装机数
	private String fromView = "21"; //下载来源页面 
	private String clicktype = "5";//点击类型 
	private String downurl ;
	/**
	 * Starts at 0 and changes only through setFailNums.
	 */
	private int failNums = 0 ;
	
	
	/**
	 * Leaves downurl and resAD null and fromView at its default of "21".
	 */
	public ThreadBean(Context _activity, String _pkg, int _setupnums, String _clicktype) {
		mActivity = _activity;
		packname = _pkg;
		mSetupnums = _setupnums;
		clicktype = _clicktype;
	}
	
	/**
	 * Leaves packname empty and mSetupnums at its default of 4.
	 */
	public ThreadBean(Context _activity, String _downurl,
			ResponseAD _resAD, String _fromView, String _clicktype) {
		mActivity = _activity;
		downurl =  _downurl ;
		resAD = _resAD;
		fromView = _fromView;
		clicktype = _clicktype;
	}

	public int getmSetupnums() {
		return mSetupnums;
	}

	public int getFailNums() {
		return failNums;
	}

	public void setFailNums(int failNums) {
		this.failNums = failNums;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public void setmSetupnums(int mSetupnums) {
		this.mSetupnums = mSetupnums;
	}

	public Context getmActivity() {
		return mActivity;
	}

	public void setmActivity(Context mActivity) {
		this.mActivity = mActivity;
	}

	public ResponseAD getResAD() {
		return resAD;
	}

	public void setResAD(ResponseAD resAD) {
		this.resAD = resAD;
	}

	public String getFromView() {
		return fromView;
	}

	public void setFromView(String fromView) {
		this.fromView = fromView;
	}

	public String getClicktype() {
		return clicktype;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	
	

}
