/*
 * Shows one page of at most twelve download entries. Each row has an app icon, a name, an update
 * marker and a RalrinoProgressBar, and the entry's key string decides which of these are visible
 * and how far the bar is filled. The constructor copies only the requested page from the full
 * list. getView calls the static imageLoader without checking it, so setImageLoader has to run
 * before the first row is drawn. One RalrinoBarClickListener per bind is shared by the bar and the
 * whole row.
 */
package com.ralrino.ralrino.comp.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.Downapp;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoBarClickListener;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {
	public static final int APP_PAGE_SIZE = 12;
	private PackageManager pm;
	private static ImageLoader imageLoader;
	private Context mContext;
	private List<Downapp> mList; // 解析以后的list
	private CCommon common = new CCommon();

	// int page：第几页（page*12）即为截取list的起始位置
	public AppAdapter(Context context, List<Downapp> downlist, int page) {
		mContext = context;
		pm = mContext.getPackageManager();
		mList = new ArrayList<Downapp>();

		// Copies indexes from page*12 up to (page+1)*12-1 and stops early at the end of the list.
		// For example, page 1 of 20 entries gives indexes 12 to 19, which is eight items. A page
		// past the end gives an empty adapter.
		for (int i = page * APP_PAGE_SIZE; i < downlist.size()
				&& i < (page + 1) * APP_PAGE_SIZE; i++) {
			mList.add(downlist.get(i));
		}
	}

	/**
	 * 设置imageLoader处理core逻辑 ，设置静态的，限制imageLoader只能被创建一次
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		// The field is static, so the first non-null loader passed to any instance serves every
		// AppAdapter, and later calls do nothing.
		if (AppAdapter.imageLoader == null) {
			AppAdapter.imageLoader = imageLoader;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// 当前显示的状态
		String key = mList.get(position).key;
		// A new row inflates the layout and keeps its four child views in a HolderView stored as
		// the tag. A recycled row reuses that holder, so every property below must be set on each
		// bind; that is why each visibility check has an else branch.
		if (convertView == null) {
			holder = new HolderView();
			convertView = common.getViewWithLayout(mContext,"ralrino_10_down_icon");
			holder.appicon = (ImageView) common.getViewWithID(mContext,"ralrino_10_icon",convertView);
			holder.iconbiao= (ImageView)common.getViewWithID(mContext, "ralrino_10_iconbiao",convertView);
			holder.bar = (RalrinoProgressBar)common.getViewWithID(mContext,"ralrino_10_mBar",convertView);
			holder.appname = (TextView) common.getViewWithID(mContext,"ralrino_10_text", convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ResponseAD resAd = mList.get(position).ad;
		imageLoader.displayImage(resAd.getAppicon(), holder.appicon,
				"Icon_logo");
		holder.appname.setText(resAd.getAppname());
		if (key.equals("12")) {
			holder.iconbiao.setVisibility(View.VISIBLE);
		}else{
			holder.iconbiao.setVisibility(View.GONE);
		}
		// The bar starts visible only for "00". Key "10" makes it visible again further down.
		if (key.equals("00")) {
			holder.bar.setVisibility(View.VISIBLE);
		} else{
			holder.bar.setVisibility(View.GONE);
		} 
		holder.bar.setTag(resAd.getApplink());
		holder.bar.setApppackagename(resAd.getApppackagename());
		holder.bar.setShowlabel(false);
		// The bar's drawable and display flags are reapplied on each bind because the view may
		// have come from another entry.
		holder.bar.setIndeterminateDrawable(mContext.getResources().getDrawable(common.getResidWithDrawable(mContext,"ralrino_10_progress_full")));
		holder.bar.setShowPercent(false);
		holder.bar.setShowPercentSize(false);
		holder.bar.setShowImg(false);
		// A new listener is built on each bind so that it carries this row's ad and bar rather
		// than those of a recycled row.
		RalrinoBarClickListener uga = new RalrinoBarClickListener(
				mContext, holder.bar, resAd,"26",
				"306",null,null);
		holder.bar.setOnClickListener(uga);
		convertView.setOnClickListener(uga);
		// Only "10" fills the bar to its maximum. Every other key, including "12" and "11", resets
		// progress to 0 so that a recycled bar does not keep old progress.
		if (key.equals("12")) {
			holder.bar.setProgress(0);
		} else if (key.equals("10")) {
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.setProgress(holder.bar.getMax());
		}else if(key.equals("11")){
			holder.bar.setProgress(0);
		}else{
			holder.bar.setProgress(0);
		}
		return convertView;
	}

	class HolderView {
		ImageView appicon; // app图标
		RalrinoProgressBar bar; // 下载进度条
		ImageView iconbiao;//更新图标
		TextView appname; // app名字
	}
}
