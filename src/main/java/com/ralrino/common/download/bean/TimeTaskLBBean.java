/*
 * Mutable holder for what one TimeTaskLB timer works with: the views it may drive (gallery,
 * horizontal scroll view, grid view, view pager), a timer id and interval, the current page and
 * page count, and an Activity and Handler for main-thread work. The class has no logic of its own.
 * Reference fields start null and int fields start at 0 until set.
 */
package com.ralrino.common.download.bean;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.common.download.impl.TimeTaskLB;

public class TimeTaskLBBean {
	
	private RalrinoGallery mGallery;
	private HorizontalScrollView recomAllLayout;
	private GridView gridView; //演示的GridView
	private TimeTaskLB mTimeTaskLB;
	private String mTimerId;//定时器ID
	private int mTime;  //时间间隔
	/**
	 * Starts at 0; nothing here checks it against mViewSize, so callers must keep it in range.
	 */
	private int mCurrentPage;
	private Activity mActivity;//主线程交互
	private Handler mHandler; //主线程交互
	private String mMenuid;
	private ViewPager mViewPager;//滑动播放页面
	private int mViewSize;//播放页面大小

	public RalrinoGallery getmGallery() {
		return mGallery;
	}

	public void setmGallery(RalrinoGallery mGallery) {
		this.mGallery = mGallery;
	}

	public HorizontalScrollView getRecomAllLayout() {
		return recomAllLayout;
	}

	public void setRecomAllLayout(HorizontalScrollView recomAllLayout) {
		this.recomAllLayout = recomAllLayout;
	}

	/**
	 * The accessors for gridView are named getmGridView and setmGridView, not getGridView.
	 */
	public GridView getmGridView() {
		return gridView;
	}

	public void setmGridView(GridView _gridView) {
		this.gridView = _gridView;
	}

	public TimeTaskLB getmTimeTaskLB() {
		return mTimeTaskLB;
	}

	public void setmTimeTaskLB(TimeTaskLB mTimeTaskLB) {
		this.mTimeTaskLB = mTimeTaskLB;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public String getmTimerId() {
		return mTimerId;
	}

	public void setmTimerId(String mTimerId) {
		this.mTimerId = mTimerId;
	}

	public String getmMenuid() {
		return mMenuid;
	}

	public void setmMenuid(String mMenuid) {
		this.mMenuid = mMenuid;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(int mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

	public int getmViewSize() {
		return mViewSize;
	}

	public void setmViewSize(int mViewSize) {
		this.mViewSize = mViewSize;
	}

	public int getmTime() {
		return mTime;
	}

	public void setmTime(int mTime) {
		this.mTime = mTime;
	}
	
}
